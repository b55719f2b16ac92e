/*
 * Serves the page pager from Global.webcontainer: the count is the array's length, and each
 * position adds and returns the same prebuilt container, so the array must be filled before the
 * adapter is used.
 */
package com.Zenvibex;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** The page pager's pages: one page container of Global.webcontainer a page. */
public class PageAdapter extends PagerAdapter {
	private Global g = Global.getInstance();

	public PageAdapter(Context context) {
	}

	@Override
	public int getCount() {
		return g.webcontainer.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(g.webcontainer[position]);
		return g.webcontainer[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
