/*
 * Shows one child at a time by scrolling its own content: each child is sized to the pager and
 * laid out side by side, and currentScreen picks the one at scroll x = index × width. A sideways
 * drag past the touch slop is intercepted and followed with the finger. On release the Scroller
 * snaps to the neighbour if the drag passed a third of the width, or back otherwise, and
 * computeScroll steps that snap frame by frame.
 */
package com.Zenvibex;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, each as wide as the pager, and shows one at
 * a time; a horizontal drag of more than a third of its width moves to the
 * next or previous child.
 */
public class HorizontalPager extends ViewGroup {
	public interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}

	int currentScreen = 0;
	private Scroller scroller;
	private int touchSlop;
	private float downX;
	private boolean dragging = false;
	private OnScreenSwitchListener listener;

	public HorizontalPager(Context context) {
		super(context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
		listener = onScreenSwitchListener;
	}

	public void setCurrentScreen(int screen, boolean animate) {
		// Clamps to 0..childCount-1; with no children min gives -1 and max brings it back to 0.
		currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		scroller.forceFinished(true);
		int x = currentScreen * getWidth();
		if (animate) {
			scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
			invalidate();
		} else {
			scrollTo(x, 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans i*width to (i+1)*width, e.g. width 480 puts child 2 at 960..1440.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (changed) {
			scrollTo(currentScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			// Stays set until the next ACTION_DOWN, so the rest of the gesture goes to
			// onTouchEvent.
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - downX;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollTo((int) (currentScreen * getWidth() - dx), 0);
			break;
		case MotionEvent.ACTION_UP:
			int before = currentScreen;
			// Width 900: dx -400 passes -300 and goes to the next screen, while dx 200 stays; the
			// clamp keeps the first and last screens at the ends.
			setCurrentScreen(dx < -getWidth() / 3f ? before + 1 : dx > getWidth() / 3f ? before - 1 : before, true);
			// Uses the index after clamping, so a swipe past either end fires no event.
			if (currentScreen != before && listener != null) {
				listener.onScreenSwitched(currentScreen);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setCurrentScreen(currentScreen, true);
			break;
		}
		return true;
	}
}
