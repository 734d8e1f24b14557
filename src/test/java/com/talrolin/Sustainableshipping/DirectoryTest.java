/*
 * Checks the Directory search screen and its recently seen companies against the stub server. Each
 * test opens the Directory through DirectoryTestBase, searches or taps rows, and reads the list
 * back as trimmed row strings. Results come in three sections (companies, ports, people), each
 * with a heading row. When there is no search, or a search has failed, the same list shows the
 * recently seen companies instead. Subscription state and server availability are switched per
 * test to reach the sign-in, error-dialog and offline-cache paths.
 */
package com.talrolin.Sustainableshipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.talrolin.PMLibs.Account.SignInActivity;
import com.talrolin.PMLibs.Adapters.DirectoryAdapter;
import com.talrolin.PMLibs.Directory.MainContactActivity;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.PMApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Searching the directory, and the recently seen companies. */
public class DirectoryTest extends DirectoryTestBase {
	/**
	 * The single row each empty section shows under its heading.
	 */
	private static final String NONE = "No results found | Please refine your search";

	@Test
	public void searchListsCompaniesPortsAndPeopleAndOpensTheTappedRow() throws Exception {
		server.subscribe("alice", "directory");
		signIn("alice", "bunker123");
		Activity dir = directory();
		// A word with no match still yields all three headings, each followed by the empty row.
		assertEquals(Arrays.asList("Companies", NONE, "Ports", NONE, "People", NONE), trimmed(rows(search(dir, "zeppelin"))));

		ListView list = search(dir, "port");
		List<String> rows = trimmed(rows(list));
		// 17 rows: a heading plus the 10-row cap for companies (11), then a heading and 2 ports
		// (14), then a heading and 2 people (17). This puts ports and people at indices 11 to 16.
		assertEquals(17, rows.size());
		assertEquals("Companies", rows.get(0));
		assertEquals("Nordic Transport Fuels A/S | Bunker supplier, Trader", rows.get(1));
		assertEquals(Arrays.asList("Ports", "Port Said | Mediterranean", "Port Klang | Far East", "People",
				"James Porter | Bunker Trader | Nordic Transport Fuels A/S", "Elena Portelli | Sales Manager | Piraeus Fuel Oil Trading SA"),
				rows.subList(11, 17));
		// The flag URL is set on the tag at once, but the bitmap loads in the background. The wait
		// checks that it arrives scaled to the adapter's image size.
		final ImageView flag = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.flagImg);
		assertEquals(server.url() + "images/flag_dk.png", flag.getTag());
		waitUntil(() -> ((BitmapDrawable) flag.getDrawable()).getBitmap().getWidth() == DirectoryAdapter.img_width
				&& ((BitmapDrawable) flag.getDrawable()).getBitmap().getHeight() == DirectoryAdapter.img_height);

		// Each section shows at most 10 rows, so the last row is the second person of the 2.
		clickRow(list, 16);
		Intent person = shadowOf(dir).getNextStartedActivity();
		assertEquals(MainContactActivity.class.getName(), person.getComponent().getClassName());
		assertEquals(9005, person.getIntExtra("pid", 0));
		// Row 2 is the second company, whose id travels as "cid".
		clickRow(list, 2);
		Intent company = shadowOf(dir).getNextStartedActivity();
		assertEquals(SSCompanyDetailsActivity.class.getName(), company.getComponent().getClassName());
		assertEquals(502, company.getIntExtra("cid", 0));

		// Dismiss empties the search field.
		dir.findViewById(R.id.dismiss_button).performClick();
		assertEquals("", ((EditText) dir.findViewById(R.id.search_str)).getText().toString());
	}

	@Test
	public void withoutDirectorySubscriptionPeopleAreACountThatOpensSignIn() throws Exception {
		Activity dir = directory();
		ListView list = search(dir, "port");
		// Index 14 is the People heading, so index 15 is the count row that replaces the names
		// without a subscription.
		assertEquals("There are 2 personnel search results found | To view full details, please subscribe", rows(list).get(15));
		clickRow(list, 15);
		assertEquals(SignInActivity.class.getName(), shadowOf(dir).getNextStartedActivity().getComponent().getClassName());

		// A company's People row shows the same count in place of names.
		Activity people = open(loadedCompany(dir, 2), 0);
		assertEquals(Arrays.asList("People", "There are 2 personnel contact listings | To view full details please subscribe"), rows(loaded(people)));
		clickRow(list(people), 1);
		assertEquals(SignInActivity.class.getName(), shadowOf(people).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedSearchShowsServerProblemsAndTryAgainSearchesAgain() throws Exception {
		Activity dir = directory();
		// The server stops before Enter is pressed, so the search request itself fails.
		server.stop();
		EditText field = (EditText) dir.findViewById(R.id.search_str);
		field.setText("port");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitForDialog("Server Problems!");
		// A failed search leaves the recently seen list in place.
		assertEquals("Recently Seen Companies", rows(list(dir)).get(0));

		// The server restarts on the same port so the host the app was given reaches it again.
		server.start(server.port());
		// Pressing "Try again" sends the search again. Its results replace the list, so the
		// Companies heading comes back.
		dialogTitled("Server Problems!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> rows(list(dir)).get(0).trim().equals("Companies"));
	}

	@Test
	public void aRecentlySeenCompanyOpensItselfWhileASearchHasFailed() throws Exception {
		Activity dir = directory();
		ListView list = search(dir, "port");
		// Opening a company adds it to the recently seen list.
		loadedCompany(dir, 2);
		// Tapping row 0, the Companies heading, brings back the recently seen list.
		clickRow(list, 0);
		assertEquals("Recently Seen Companies", rows(list(dir)).get(0).trim());
		server.stop();
		EditText field = (EditText) dir.findViewById(R.id.search_str);
		field.setText("port");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitForDialog("Server Problems!");

		// Row 1 is the one recently seen company. It opens even though the last search failed, and
		// it is marked itemtype 1.
		clickRow(list(dir), 1);
		Intent company = shadowOf(dir).getNextStartedActivity();
		assertEquals(502, company.getIntExtra("cid", 0));
		assertEquals(1, company.getIntExtra("itemtype", -1));
	}

	@Test
	public void recentlySeenListsTheLastFiveCompaniesOpenedNewestFirstAndOpensThemFromTheCache() throws Exception {
		Activity dir = directory();
		assertEquals(Arrays.asList("Recently Seen Companies", "Start searching in the sustainableshipping Directory | Search for companies and/or people"),
				rows(list(dir)));
		List<String> found = rows(search(dir, "port"));
		// Six companies are opened, one more than the list keeps, so the first opened must drop
		// out.
		for (int row = 1; row <= 6; row++) {
			loadedCompany(dir, row);
		}
		// The list is written to the app's files as it changes.
		assertTrue(new File(dir.getFilesDir(), "RecentlySeen.ser").exists());

		// A new start of the app reads the list from its files; then the server goes away.
		((SSApplication) RuntimeEnvironment.getApplication()).onCreate();
		PMApplication.getInstance().setHost(server.url());
		emptyCaches();
		dir = directory();
		server.stop();
		// found holds the heading at 0, so indices 2 to 6 are companies 2 to 6, the last five
		// opened. Reversing them puts company 6 first.
		List<String> seen = new ArrayList<String>(found.subList(2, 7));
		Collections.reverse(seen);
		seen.add(0, "Recently Seen Companies");
		assertEquals(seen, trimmed(rows(list(dir))));

		// Row 1 is the newest, company 6. Its details load from the cache while the server is
		// down, so no error dialog appears.
		Activity company = open(dir, 1);
		assertEquals("Solent Port Fuels Ltd", texts(company.findViewById(R.id.header)));
		List<String> details = rows(loaded(company));
		assertNull(dialogTitled("Server Problems!"));
		// The detail screens are told which list the company came from (1: recently seen).
		clickRow(list(company), details.indexOf("Supply Ports"));
		assertEquals(1, shadowOf(company).getNextStartedActivity().getIntExtra("itemtype", -1));
	}

	/**
	 * Opens a result row and waits for that company's detail list, so its visit has been recorded
	 * before the caller goes on.
	 */
	private Activity loadedCompany(Activity dir, int row) throws Exception {
		Activity company = open(dir, row);
		loaded(company);
		return company;
	}

	/**
	 * Rows are compared without their surrounding whitespace, since some rows carry padding.
	 */
	private static List<String> trimmed(List<String> rows) {
		List<String> out = new ArrayList<String>();
		for (String r : rows) {
			out.add(r.trim());
		}
		return out;
	}
}
