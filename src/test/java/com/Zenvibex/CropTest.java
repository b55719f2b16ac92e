/*
 * Follows crop-and-share from start to end: the crop icon does nothing until the page has finished
 * loading, then hands the page's saved image to CropImage, whose saved result comes back to the
 * viewer as a share chooser.
 */
package com.Zenvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class CropTest extends EpaperTest {
	@Test
	public void cropIconCropsThePageAndSharesIt() throws InterruptedException {
		SecondPage viewer = openLoaded(0);
		View crop = viewer.llp.getChildAt(2);
		crop.performClick();
		// Before onPageFinished is reported for the first page view, the click starts nothing.
		assertNull(shadowOf(viewer).getNextStartedActivityForResult());

		shadowOf(viewer.wv[0]).getWebViewClient().onPageFinished(viewer.wv[0], "file:///");
		crop.performClick();
		Intent cropIntent = shadowOf(viewer).getNextStartedActivityForResult().intent;
		String path = cropIntent.getStringExtra("image-path");
		File page = new File(viewer.getDir("/18122026/CityEdition"), "1.png");
		// The image handed to the crop has the same size in bytes as page 1's downloaded image.
		assertEquals(page.length(), new File(path).length());

		CropImage cropper = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
		ViewGroup content = (ViewGroup) cropper.findViewById(android.R.id.content);
		// The crop's root is a vertical layout whose child 1 is the button row; Cancel is added
		// first, so child 1 of that row is Save.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
		buttons.getChildAt(1).performClick();
		ShadowActivity result = shadowOf(cropper);
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		// Save keeps the middle half, so a page 348 px wide becomes 174 px.
		assertEquals(348 / 2, BitmapFactory.decodeFile(path).getWidth());

		shadowOf(viewer).receiveResult(cropIntent, Activity.RESULT_OK, result.getResultIntent());
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("file://" + path), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
