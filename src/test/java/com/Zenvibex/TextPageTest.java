/*
 * Checks the JavaScript bridge "boxconnect" on the first page view: showtext opens TextPage for
 * that box, unless the page strip is open.
 */
package com.Zenvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TextPageTest extends EpaperTest {
	static SecondPage.BoxInterface box(SecondPage viewer) {
		// Reads the object that SecondPage registered on wv[0] under the name boxconnect.
		return (SecondPage.BoxInterface) shadowOf(viewer.wv[0]).getJavascriptInterface("boxconnect");
	}

	@Test
	public void tappedArticleOpensWithItsTitleAndText() throws InterruptedException {
		SecondPage viewer = openLoaded(0);
		// The id is passed as a string, which TextPage parses back to an int.
		box(viewer).showtext("1");
		Intent intent = shadowOf(viewer).getNextStartedActivity();
		TextPage page = Robolectric.buildActivity(TextPage.class, intent).setup().get();
		assertEquals("Market prices fall", page.title.getText().toString());
		assertEquals("Vegetable prices fell for the third week in a row.", page.text.getText().toString());
	}

	@Test
	public void tapWhileThePageStripIsOpenStartsNothing() throws InterruptedException {
		SecondPage viewer = open(0);
		// Opens the strip first, so the same tap must start no activity.
		touch(viewer.ll2.getChildAt(0));
		box(viewer).showtext("1");
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}
}
