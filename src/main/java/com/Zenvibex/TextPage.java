/*
 * Shows one article box from Global.pagedata as a bold title above its text, black on white, in a
 * scrolling column set in the bundled Times font. The intent gives the page index as int "pageno"
 * and the box index as string "boxid", which picks the same position in the titles list [0] and
 * the texts list [1].
 */
package com.Zenvibex;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/** The article that was tapped on a page of SecondPage: its title and its text. */
public class TextPage extends Activity {
	private Global g = Global.getInstance();
	TextView title;
	TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// boxid must parse to an int below the page's box count.
		int boxid = Integer.parseInt(getIntent().getStringExtra("boxid"));
		ArrayList<ArrayList<String>> pagedata = g.pagedata.get(getIntent().getIntExtra("pageno", 0));
		Typeface face = Typeface.createFromAsset(getAssets(), "TimesNewRoman.ttf");
		// Twelve density-independent pixels rounded up, e.g. density 1.5 gives 18 px.
		int padding = (int) Math.ceil(12 * g.density);

		title = new TextView(this);
		title.setText(pagedata.get(0).get(boxid));
		title.setTypeface(face, Typeface.BOLD);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, g.fontsize);
		text = new TextView(this);
		text.setText(pagedata.get(1).get(boxid));
		text.setTypeface(face);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, g.fontsize - 2);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(padding, padding, padding, padding);
		for (TextView tv : new TextView[] { title, text }) {
			tv.setTextColor(Color.BLACK);
			tv.setPadding(0, 0, 0, padding);
			ll.addView(tv);
		}
		ScrollView sv = new ScrollView(this);
		sv.setBackgroundColor(Color.WHITE);
		sv.addView(ll);
		setContentView(sv);
	}
}
