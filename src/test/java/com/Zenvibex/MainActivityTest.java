/*
 * Checks the start list against the test catalog, and checks the offline case.
 */
package com.Zenvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends EpaperTest {
	@Test
	public void listsEveryIssueAndOpensTheTappedOne() throws InterruptedException {
		ListAdapter rows = startMain().list.getAdapter();
		// Three rows: two City Edition issues and then one State Edition issue, in catalog order.
		assertEquals(3, rows.getCount());
		assertEquals("City Edition 18/12/2026", rows.getItem(0));
		assertEquals("City Edition 17/12/2026", rows.getItem(1));
		assertEquals("State Edition 18/12/2026", rows.getItem(2));

		SecondPage viewer = open(2);
		// Row 2 is the first issue of the second edition, so the indexes are 1 and 0.
		assertEquals(1, g.gridindex);
		assertEquals(0, g.pdfindex);
		assertEquals(2, viewer.supermain2in.length);
		assertEquals("Page 2", ((TextView) viewer.supermain2in[1].getChildAt(1)).getText().toString());
	}

	@Test
	public void noConnectionGivesTheToastAndNoRows() throws InterruptedException {
		disconnect();
		// Disconnecting before the start leaves the list empty.
		assertEquals(0, startMain().list.getAdapter().getCount());
		assertEquals("Sorry No Internet Connection!!!", ShadowToast.getTextOfLatestToast());
	}
}
