package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the crop library's CropImage activity, which no registry here
 * serves: it shows the image at "image-path" with Save and Cancel. Save crops
 * it to its middle (half its width and height, centred; there are no handles
 * to move the rectangle), writes the result over "image-path" as PNG and
 * returns RESULT_OK with "image-path"; Cancel returns RESULT_CANCELED.
 */
public class CropImage extends Activity {
	Bitmap bitmap;
	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		path = getIntent().getStringExtra("image-path");
		bitmap = BitmapFactory.decodeFile(path);
		ImageView image = new ImageView(this);
		image.setImageBitmap(bitmap);
		image.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1));
		Button save = new Button(this);
		save.setText("Save");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		Button cancel = new Button(this);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		LinearLayout buttons = new LinearLayout(this);
		buttons.addView(cancel);
		buttons.addView(save);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(image);
		ll.addView(buttons);
		setContentView(ll);
	}

	void save() {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap cropped = Bitmap.createBitmap(bitmap, w / 4, h / 4, w / 2, h / 2);
		try (FileOutputStream out = new FileOutputStream(path)) {
			cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("image-path", path));
		finish();
	}
}
