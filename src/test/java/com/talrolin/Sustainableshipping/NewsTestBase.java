/*
 * Helpers for the news tests, on top of AppTestBase. Screens are started with Robolectric's
 * buildActivity().setup() from the intents that taps and menu items record. The article pager is
 * settled by drawing frames until it is at rest. swipe feeds timed touch events through the window
 * and then settles again, and shownPage finds the visible page by its offset. HeldRequests
 * replaces the AsyncTask executor so requests wait in a queue until the test calls release.
 */
package com.talrolin.Sustainableshipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talrolin.PMLibs.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Helpers for the news screens: opening the topics screen and the article pager from the app's
 * own start, swiping the pager with touch events, and drawing frames.
 *
 * Robolectric draws no frames by itself (its windows have no surface), and a ViewPager moves
 * only when drawn: a swipe or a page change starts its Scroller, and each draw's computeScroll
 * advances it until the page settles and the pager fills in the pages next to the new one. So
 * the tests draw the window once per 16 ms frame, as the screen would, until the pager stops.
 */
public abstract class NewsTestBase extends AppTestBase {

	/** The launcher, its latest news loaded. */
	protected Activity startLoadedLauncher() throws Exception {
		Activity a = startLauncher();
		latestNews(a);
		return a;
	}

	/** The intent the activity started last, checked for its class. */
	protected Intent started(Activity from, Class<?> expected) {
		// This takes the recorded intent out of the queue, so each started activity can be checked
		// only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Starts an activity for the intent, through setup (create, start, resume, visible). */
	protected <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Opens the topics screen from the options menu of an activity that has the app menu. */
	protected ActivityController<SSTopicsActivity> openTopics(Activity from) {
		shadowOf(from).clickMenuItem(com.talrolin.Sustainableshipping.R.id.topicsbutton);
		return open(SSTopicsActivity.class, started(from, SSTopicsActivity.class));
	}

	/** Taps a row of a list screen and opens the article pager it asks for. */
	protected ActivityController<SSNewsItemDetail> openArticle(Activity list, int row) {
		clickRow((ListView) list.findViewById(R.id.myListView), row);
		// The pager is settled before returning, so its pages exist and shownPage can find one.
		ActivityController<SSNewsItemDetail> c = open(SSNewsItemDetail.class, started(list, SSNewsItemDetail.class));
		settle(c.get());
		return c;
	}

	protected ViewPager pager(Activity detail) {
		return (ViewPager) detail.findViewById(R.id.pageviewer);
	}

	/** Draws the activity's window once per 16 ms frame until its pager is at rest on a page. */
	protected void settle(Activity a) {
		ViewPager pager = pager(a);
		View decor = a.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, which a window has before layout, so each
		// side is at least 1.
		Bitmap screen = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		// The loop is capped at 300 frames, about 4.8 s of simulated time, before the pager counts
		// as stuck.
		for (int frame = 0; frame < 300; frame++) {
			// Each pass moves the main looper's clock on by one frame and runs what fell due, so
			// the pager's Scroller sees time pass.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			decor.draw(new Canvas(screen));
			// At rest, scrollX is the page index times (width + margin): page 2 of a 480 px pager
			// with a 0 margin gives 960. The first three frames are skipped so a scroll that has
			// not started yet is not taken for rest.
			if (frame > 2 && pager.getScrollX() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin())) {
				// A final idle runs whatever the last draw posted, such as filling in the
				// neighbouring pages.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("the pager did not settle");
	}

	/**
	 * A finger drawn across the middle of the pager, from fromX to toX (fractions of its width),
	 * through the activity's window as a touch screen sends it; then the frames until it settles.
	 */
	protected void swipe(Activity a, float fromX, float toX) {
		ViewPager pager = pager(a);
		int[] at = new int[2];
		pager.getLocationInWindow(at);
		// Fractions of the width become window x positions by adding the pager's left edge.
		float x0 = at[0] + pager.getWidth() * fromX;
		float x1 = at[0] + pager.getWidth() * toX;
		float y = at[1] + pager.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		touch(a, down, down, MotionEvent.ACTION_DOWN, x0, y);
		// Ten moves 16 ms apart. For a pager 480 px wide at x 0, going from 0.9 to 0.1 runs from
		// 432 to 48 in steps of 38.4 px, with the lift at 176 ms.
		int steps = 10;
		for (int i = 1; i <= steps; i++) {
			touch(a, down, down + i * 16, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y);
		}
		touch(a, down, down + (steps + 1) * 16, MotionEvent.ACTION_UP, x1, y);
		settle(a);
	}

	private void touch(Activity a, long down, long when, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, when, action, x, y, 0);
		// Dispatching through the activity lets the whole view tree route the event as a real
		// touch. recycle then returns it to MotionEvent's pool.
		a.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Swipes to the next page (the finger goes right to left). */
	protected void swipeToNext(Activity a) {
		swipe(a, 0.9f, 0.1f);
	}

	protected void swipeToPrevious(Activity a) {
		swipe(a, 0.1f, 0.9f);
	}

	/** The page the pager shows now. */
	protected View shownPage(Activity a) {
		ViewPager pager = pager(a);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The shown page is the child whose left edge equals the pager's scroll. This only
			// holds once the pager has settled.
			if (page.getLeft() == pager.getScrollX()) {
				return page;
			}
		}
		throw new AssertionError("no page is shown");
	}

	/** Requests of the app's AsyncTasks, held back until released, so a test sees what shows meanwhile. */
	protected static final class HeldRequests implements Executor {
		private final List<Runnable> held = new ArrayList<Runnable>();

		public synchronized void execute(Runnable r) {
			held.add(r);
		}

		public synchronized int count() {
			return held.size();
		}

		/** Sends the held requests, and any later ones, as usual. */
		public void release() {
			List<Runnable> go;
			synchronized (this) {
				// The list is copied and cleared under the lock, and the tasks run outside it.
				go = new ArrayList<Runnable>(held);
				held.clear();
			}
			// The normal executor is restored first, so tasks started later, including those
			// started by the released ones, are not held.
			ShadowPausedAsyncTask.overrideExecutor(null);
			for (Runnable r : go) {
				AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
			}
		}
	}

	protected HeldRequests holdRequests() {
		HeldRequests h = new HeldRequests();
		// From here until release, every AsyncTask the app runs is queued here.
		ShadowPausedAsyncTask.overrideExecutor(h);
		return h;
	}
}
