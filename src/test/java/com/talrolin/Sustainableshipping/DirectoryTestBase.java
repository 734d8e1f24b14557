/*
 * Shared steps for the directory tests, built on AppTestBase. Before each test, emptyCaches
 * replaces the process-wide company and person managers so no state carries over. directory() then
 * reaches the Directory the way a user does, from the launcher menu after the news has loaded.
 * search() and open() cover typing a query and tapping rows.
 */
package com.talrolin.Sustainableshipping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talrolin.PMLibs.Directory.CompanyMapManager;
import com.talrolin.PMLibs.Directory.PersonMapManager;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.PMApplication;

import org.junit.Before;

import java.lang.reflect.Field;

/** Helpers for the directory screens: open the Directory from the menu, search, open rows. */
public abstract class DirectoryTestBase extends AppTestBase {

	/** Each test runs as a new start of the app, so the process-wide company and person caches start empty. */
	@Before
	public void emptyCaches() throws Exception {
		// The managers are held in static "instance" fields. Setting these to null makes the next
		// getInstance build new, empty managers.
		for (Class<?> c : new Class<?>[] { CompanyMapManager.class, PersonMapManager.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// The delegate still points at the old managers, so it is given the new ones.
		AppDelegate delegate = PMApplication.getInstance().getAppDelegate();
		delegate.setCompanyManager(CompanyMapManager.getInstance());
		delegate.setPersonManager(PersonMapManager.getInstance());
	}

	/** The Directory, opened from the launcher's options menu once the latest news is in. */
	protected Activity directory() throws Exception {
		final Activity main = startLauncher();
		// The menu is used only after the news has loaded, so the launcher's own request has
		// finished first.
		latestNews(main);
		// The menu click only records an intent; follow starts the activity it names.
		shadowOf(main).clickMenuItem(com.talrolin.Sustainableshipping.R.id.directorybutton);
		return follow(main);
	}

	/** Types the text into search_str, presses Enter and waits for the list to be rebuilt. */
	protected ListView search(Activity dir, String text) throws Exception {
		final ListView list = list(dir);
		// The search counts as done when the list has a different adapter object. A search that
		// kept the adapter would only end when waitUntil gives up.
		final ListAdapter before = list.getAdapter();
		EditText field = (EditText) dir.findViewById(R.id.search_str);
		field.setText(text);
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitUntil(() -> list.getAdapter() != before);
		return list;
	}

	/** Taps the row and starts the activity it asked for. */
	protected Activity open(Activity from, int row) throws Exception {
		// The tap records an intent, and follow starts the activity it names from this screen.
		clickRow(list(from), row);
		return follow(from);
	}
}
