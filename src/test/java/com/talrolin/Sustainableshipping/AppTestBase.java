/*
 * Base for the Robolectric tests. Before each test it starts a new ReplacementServer and points
 * the app at it. Its helpers start activities from the intents the app fires, drive the main
 * looper while background requests run, and turn lists and dialogs into plain strings and objects
 * for assertions.
 */
package com.talrolin.Sustainableshipping;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolin.PMLibs.Account.SignInActivity;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.PMApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import replacement.ReplacementServer;

/**
 * Starts the replacement server on stubs/data for each test and points the app at it with
 * PMApplication.setHost, as a run of the app does. Helpers wait for the app's background requests
 * and read what its screens show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ReplacementServer server;

	@Before
	public void startServer() throws Exception {
		server = new ReplacementServer(new File("stubs/data"));
		server.start(0);
		// Set after start, since the URL is read from the started server.
		PMApplication.getInstance().setHost(server.url());
	}

	@After
	public void stopServer() {
		// JUnit runs this even when the test fails, so the server does not outlive its test.
		server.stop();
	}

	/** The launcher activity that the manifest names, as a home screen would start it. */
	protected Activity startLauncher() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Asking the package manager finds the manifest's launcher instead of naming its class
		// here. The first match is taken, and a package without one fails at get(0).
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, main).setup().get();
	}

	/** Starts the activity that the given one asked for last, with that intent. */
	protected Activity follow(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", next);
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Runs the main looper until the condition holds, while background requests go on. */
	protected void waitUntil(Callable<Boolean> condition) throws Exception {
		// A 15 second deadline, after which the test fails rather than hangs.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Idling runs whatever background threads have posted to the main looper, such as
			// finished requests, before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The short sleep gives those threads time to progress between idles.
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}

	/** The shown dialog with this title, or null. */
	protected AlertDialog dialogTitled(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// String.valueOf turns a missing title into "null", so an untitled dialog never
			// matches a real title.
			if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	protected void waitForDialog(final String title) throws Exception {
		waitUntil(() -> dialogTitled(title) != null);
	}

	/** The texts of every row of the list, each row's TextViews joined with " | ". */
	protected List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// A list that has no adapter yet reads as having no rows.
		if (list.getAdapter() == null) {
			return rows;
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with no view to recycle, so rows off the screen are read
			// too.
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	protected String texts(View v) {
		// Buttons and EditTexts are TextViews too, so their text counts as well.
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				if (t.length() > 0) {
					// Empty parts are dropped so separators never double: a row with a title, an
					// empty TextView and a subtitle reads "Title | Subtitle".
					sb.append(sb.length() > 0 ? " | " : "").append(t);
				}
			}
		}
		return sb.toString();
	}

	/** Signs in through the app's own sign-in screen and waits until it closes. */
	protected void signIn(String username, String password) throws Exception {
		// Built without an intent. What the sign-in stores outlives this activity in the app's
		// shared session.
		final Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
		((EditText) signIn.findViewById(R.id.username)).setText(username);
		((EditText) signIn.findViewById(R.id.pass)).setText(password);
		signIn.findViewById(R.id.submit_btn).performClick();
		waitUntil(() -> signIn.isFinishing());
	}

	/** Taps the row with its own view, which a row off the screen has no child view for. */
	protected void clickRow(ListView list, int position) {
		// The item id is taken from the list, so listeners that use it get the adapter's id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	protected ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.myListView);
	}

	protected String header(Activity a) {
		return ((TextView) a.findViewById(R.id.header)).getText().toString();
	}

	/** The activity's list, once it has rows (after its request, if it makes one). */
	protected ListView loaded(Activity a) throws Exception {
		final ListView list = list(a);
		// An empty answer never fills the list, so it ends in a timeout here.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** The list of a news screen, once its answer has come ("Last updated : ..."). */
	protected ListView latestNews(final Activity a) throws Exception {
		waitUntil(() -> header(a).startsWith("Last updated : "));
		return list(a);
	}
}
