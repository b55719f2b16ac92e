/*
 * Drives SecondPage through the test catalog: loading an edition's page images and article files,
 * a page without articles, the page strip, swiping, text mode, the first-start hint, back steps,
 * offline pages and teardown. One test checks directly that Parser refuses broken page XML. Most
 * tests use open, which does not wait for downloads; only those that check loaded pages use
 * openLoaded.
 */
package com.Zenvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParserException;

public class SecondPageTest extends EpaperTest {
	static String loaded(android.webkit.WebView view) {
		// Call only after the view has had a loadDataWithBaseURL, or the shadow has no data to
		// return.
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	static int color(View view) {
		// Expects the view's background to be a ColorDrawable.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void opensAnEditionAndLoadsItsPages() throws InterruptedException {
		SecondPage viewer = openLoaded(0);
		assertEquals(2, viewer.hp2.getAdapter().getCount());
		// The page containers from Global are the children that the page pager adds.
		assertSame(viewer.hp2, g.webcontainer[0].getParent());
		// Page files are stored under the directory that SecondPage.getDir gives for the issue's
		// date and edition.
		File dir = new File(viewer.getDir("/18122026/CityEdition"));
		assertTrue(new File(dir, "2.png").length() > 0);
		assertTrue(new File(dir, "2.xml").length() > 0);
		assertEquals("Downloading 100%", viewer.proghint[1].getText().toString());

		String page = loaded(viewer.wv[1]);
		assertTrue(page.contains("<img src=" + new File(dir, "2.png")));
		// Three clickable boxes on page 2, counted by the connectit( calls in their onclick
		// attributes.
		assertEquals(3, page.split("onclick='connectit\\(").length - 1);
		assertTrue(page.contains("top:240.0pt;left:15.0pt;z-index: 1;height:128.0pt;width:231.0pt;"));
		// The article with an empty title has a box on the page but no text
		String text = loaded(viewer.textWebViews[1]);
		assertTrue(text.contains("<b>1. Library extends hours</b>"));
		assertTrue(text.contains("<b>2. Rain expected</b>"));
		// The text view numbers from 1 only the articles that have titles.
		assertFalse(text.contains("masthead"));
		// The last downloads' connections are closed
		for (InputStream in : new InputStream[] { viewer.stream, viewer.stream2 }) {
			try {
				// available on a closed stream must throw IOException; reaching fail means a
				// connection was left open.
				in.available();
				fail();
			} catch (IOException closed) {
			}
		}
	}

	@Test
	public void pageWithoutArticleFileShowsItsImageAndNoText() throws InterruptedException {
		// Row 1 is the other City Edition issue, and its page 2 has no article file.
		SecondPage viewer = openLoaded(1);
		assertEquals("Downloading 100%", viewer.proghint[1].getText().toString());
		String page = loaded(viewer.wv[1]);
		assertTrue(page.contains("2.png"));
		assertFalse(page.contains("onclick="));
		assertNull(shadowOf(viewer.textWebViews[1]).getLastLoadDataWithBaseURL());
	}

	@Test
	public void malformedPageXmlIsRefused() throws IOException {
		File file = File.createTempFile("page", ".xml");
		try (FileWriter out = new FileWriter(file)) {
			// The title element is closed by a text end tag, so the XML is not well formed.
			out.write("<page><box><title>Cut off</text></box></page>");
		}
		try {
			new Parser().pageParsing(file.getPath());
			fail();
		} catch (XmlPullParserException expected) {
		}
	}

	@Test
	public void swipeShowsThePageNumberAndMovesTheTextPager() throws InterruptedException {
		SecondPage viewer = open(0);
		// Setting the page pager in code, with no touch, is enough to show the page toast and move
		// the text pager.
		viewer.hp2.setCurrentItem(1);
		assertEquals("Page 2", ShadowToast.getTextOfLatestToast());
		assertEquals(1, viewer.hp.currentScreen);
		// The strip entry of the shown page takes pagercolor, and the other entries turn
		// transparent.
		assertEquals(Color.parseColor(g.pagercolor), color(viewer.supermain2in[1]));
		assertEquals(Color.TRANSPARENT, color(viewer.supermain2in[0]));
	}

	@Test
	public void pageStripOpensJumpsAndCloses() throws InterruptedException {
		SecondPage viewer = open(0);
		// Touching the first child of ll2 opens the strip and hides ll2; tapping a strip entry
		// moves both pagers and closes the strip again.
		touch(viewer.ll2.getChildAt(0));
		assertTrue(viewer.popupflag);
		assertEquals(View.GONE, viewer.ll2.getVisibility());
		viewer.supermain2in[1].performClick();
		assertEquals(1, viewer.hp2.getCurrentItem());
		assertEquals(1, viewer.hp.currentScreen);
		assertFalse(viewer.popupflag);
		assertEquals(View.VISIBLE, viewer.ll2.getVisibility());

		touch(viewer.ll2.getChildAt(0));
		// Touching the first child of ll3 closes the strip; the idle lets the flipper return to
		// child 0.
		touch(viewer.ll3.getChildAt(0));
		idle(1000);
		assertFalse(viewer.popupflag);
		assertEquals(View.VISIBLE, viewer.ll2.getVisibility());
		assertEquals(0, viewer.vf.getDisplayedChild());
	}

	@Test
	public void textButtonFlipsToTextPagesWhereADragTurnsThePage() throws InterruptedException {
		SecondPage viewer = open(0);
		viewer.iv3.performClick();
		idle(1000);
		assertTrue(viewer.tview);
		assertEquals(R.drawable.ig, shadowOf(viewer.iv3.getDrawable()).getCreatedFromResId());
		assertSame(viewer.hp.getParent(), viewer.vf2.getCurrentView());
		int width = viewer.hp.getWidth();
		assertTrue(width > 0);
		// A drag from 90% to 10% of the width gives dx = -0.8 × width, past the -width/3
		// threshold, so HorizontalPager moves to screen 1 and the page pager follows.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			float x = action == MotionEvent.ACTION_DOWN ? width * 0.9f : width * 0.1f;
			viewer.hp.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
		}
		assertEquals(1, viewer.hp.currentScreen);
		assertEquals(1, viewer.hp2.getCurrentItem());
	}

	@Test
	public void hintShowsOnTheFirstStartOnly() throws InterruptedException {
		SecondPage viewer = open(0);
		assertEquals(View.VISIBLE, viewer.apphint.getVisibility());
		touch(viewer.apphint);
		assertEquals(View.GONE, viewer.apphint.getVisibility());
		closeViewer();
		assertEquals(View.GONE, open(0).apphint.getVisibility());
	}

	@Test
	public void backStepsOutOfHintZoomTextModeAndStripThenFinishes() throws InterruptedException {
		SecondPage viewer = open(0);
		// Each back press undoes one state in turn (hint, zoom, text mode, strip), and only the
		// press after that finishes the viewer.
		viewer.onBackPressed();
		assertEquals(View.GONE, viewer.apphint.getVisibility());
		g.iszoom = true;
		viewer.onBackPressed();
		assertFalse(g.iszoom);
		viewer.iv3.performClick();
		viewer.onBackPressed();
		assertFalse(viewer.tview);
		assertEquals(R.drawable.ta, shadowOf(viewer.iv3.getDrawable()).getCreatedFromResId());
		touch(viewer.ll2.getChildAt(0));
		viewer.onBackPressed();
		assertFalse(viewer.popupflag);
		assertFalse(viewer.isFinishing());
		viewer.onBackPressed();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void backIconStepsOutOfTextModeThenFinishes() throws InterruptedException {
		SecondPage viewer = open(0);
		View back = viewer.llp.getChildAt(0);
		back.performClick();
		assertEquals(View.GONE, viewer.apphint.getVisibility());
		viewer.iv3.performClick();
		back.performClick();
		assertFalse(viewer.tview);
		assertFalse(viewer.isFinishing());
		back.performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void withoutConnectionThePageSaysSo() throws InterruptedException {
		MainActivity main = startMain();
		disconnect();
		// Disconnecting after the catalog has loaded lets the viewer open but not download pages.
		SecondPage viewer = open(main, 0);
		viewer.hp2.setCurrentItem(1);
		assertEquals("No Internet Connection", viewer.proghint[1].getText().toString());
		// The real sleep and the 3.1 s idle give the download thread time to try, and page 1 must
		// still have no HTML.
		Thread.sleep(300);
		idle(3100);
		assertNull(shadowOf(viewer.wv[0]).getLastLoadDataWithBaseURL());
	}

	@Test
	public void leavingStopsTheDownloadAndEmptiesTheMemoryCache() throws InterruptedException {
		MainActivity main = startMain();
		disconnect();
		SecondPage viewer = open(main, 0);
		// A thumbnail put in the memory cache must be gone after destroy.
		SecondPage.imageLoader.getMemoryCache().put("thumb", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		Thread.sleep(500);
		this.viewer.pause().stop().destroy();
		// The download thread must end within 5 s of destroy.
		viewer.t1.join(5000);
		assertFalse(viewer.t1.isAlive());
		assertTrue(SecondPage.imageLoader.getMemoryCache().keys().isEmpty());
	}
}
