/*
 * Base of the Robolectric tests. Its helpers start MainActivity, wait for its catalog task, tap a
 * row and build SecondPage from the intent that the tap starts, keeping the controller in viewer.
 * Global and the image loader live for the whole process, so closeViewer tears the viewer down and
 * resets them after each test.
 */
package com.Zenvibex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as a user does, against the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public abstract class EpaperTest {
	Global g = Global.getInstance();
	ActivityController<SecondPage> viewer;

	@After
	public void closeViewer() throws InterruptedException {
		// Skips the lifecycle calls when a test has already destroyed the viewer itself.
		if (viewer != null && !viewer.get().isDestroyed()) {
			viewer.pause().stop().destroy();
		}
		if (viewer != null) {
			// Waits up to 10 s for the viewer's t1 thread so it cannot run on into the next test.
			viewer.get().t1.join(10000);
		}
		if (SecondPage.imageLoader != null) {
			SecondPage.imageLoader.destroy();
			SecondPage.imageLoader = null;
		}
		g.iszoom = false;
	}

	static void idle(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms for up to 20 s, running pending main-looper tasks each time so that
		// results such as onPostExecute get delivered.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static void touch(View view) {
		// A single ACTION_DOWN at (1,1) with no up event.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	static void disconnect() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, MainActivity's task returns false at once.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static MainActivity startMain() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> main.dtask.getStatus() == AsyncTask.Status.FINISHED);
		return main;
	}

	/** Taps the row of the start's list and builds the viewer from the intent it starts */
	SecondPage open(int row) throws InterruptedException {
		return open(startMain(), row);
	}

	SecondPage open(MainActivity main, int row) {
		main.list.performItemClick(null, row, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Clearing the started intents means later calls to getNextStartedActivity see only what
		// the viewer starts.
		shadowOf(main).clearNextStartedActivities();
		viewer = Robolectric.buildActivity(SecondPage.class, intent).setup();
		return viewer.get();
	}

	/** Opens the row's edition and waits until all its pages have been shown */
	SecondPage openLoaded(int row) throws InterruptedException {
		SecondPage viewer = open(row);
		viewer.t1.join(20000);
		// Then advances the main looper by 3.1 s so that posted work, delayed work included, runs
		// before the checks.
		idle(3100);
		return viewer;
	}
}
