/*
 * Checks the news-by-topic screen against stubs/data/news.json. readData loads each section's
 * items newest first into data, and sectionRows and row build from them the rows the list must
 * show. The tests cover the first load and the files it saves, which item a tap opens, and
 * starting on a saved cache that an update then tops up. They also cover short and empty sections
 * and the network and server failure dialogs. startOnCache writes the cache files and runs the
 * application's onCreate again, so it must come before the launcher starts.
 */
package com.talrolin.Sustainableshipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolin.PMLibs.News.PMNewsxSectionDataProvider;
import com.talrolin.PMLibs.Objects.News;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.PMApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** News by topic, from the options menu of the launcher. */
public class TopicsTest extends NewsTestBase {
	/**
	 * readData checks that this matches the order of news.json's sections, and every section index
	 * in the tests counts in this order.
	 */
	private static final List<String> SECTIONS = Arrays.asList("Regulation", "Emissions", "Bunker Fuels", "Ports");

	/** Each section's items in the data folder, newest first: [itemid, headline, standfirst]. */
	private final Map<String, List<String[]>> data = new HashMap<String, List<String[]>>();

	@Before
	public void readData() throws Exception {
		// A relative path, so it resolves against the working directory, which must be the project
		// root.
		JSONObject news = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/news.json").toPath()), StandardCharsets.UTF_8));
		// Turns the JSON text ["Regulation","Emissions",...] into [Regulation, Emissions, ...] so
		// that it compares with List.toString.
		assertEquals(SECTIONS.toString(), news.getJSONArray("sections").toString().replace("\"", "").replace(",", ", "));
		JSONArray items = news.getJSONArray("items");
		for (String s : SECTIONS) {
			data.put(s, new ArrayList<String[]>());
		}
		// Walking the items from the end puts each section's newest item first, provided news.json
		// lists them oldest first.
		for (int i = items.length() - 1; i >= 0; i--) {
			JSONObject o = items.getJSONObject(i);
			// A section missing from SECTIONS gives null here and throws a NullPointerException.
			data.get(o.getString("section")).add(new String[] { String.valueOf(o.getInt("itemid")), o.getString("headline"), o.getString("standfirst") });
		}
		for (String s : SECTIONS) {
			// sectionRows(0, 5) takes five items from every section.
			assertTrue(s + " has at least 5 items", data.get(s).size() >= 5);
		}
	}

	private String row(String[] item) {
		return item[1] + " | " + item[2];
	}

	/** Each section under its separator, with its items from..to-1 of the data. */
	private List<String> sectionRows(int from, int to) {
		// With 4 sections and 0..5 this gives 4 × (1 separator + 5 items) = 24 rows, the count the
		// retry tests expect.
		List<String> rows = new ArrayList<String>();
		for (String s : SECTIONS) {
			rows.add(s);
			for (String[] item : data.get(s).subList(from, to)) {
				rows.add(row(item));
			}
		}
		return rows;
	}

	/**
	 * The app's files directory, where the provider's .ser files are written and read.
	 */
	private String files() {
		return RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
	}

	private List<Integer> ids(List<News> items) {
		List<Integer> ids = new ArrayList<Integer>();
		for (News n : items) {
			ids.add(n.getItemId());
		}
		return ids;
	}

	private List<Integer> dataIds(String section, int from, int to) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String[] item : data.get(section).subList(from, to)) {
			ids.add(Integer.valueOf(item[0]));
		}
		return ids;
	}

	@Test
	public void topicsMenuListsEachSectionUnderItsSeparatorAndSavesThem() throws Exception {
		Activity launcher = startLoadedLauncher();
		Activity t = openTopics(launcher).get();
		ListView list = latestNews(t);
		assertEquals("sustainableshipping", ((TextView) t.findViewById(R.id.nav)).getText().toString());

		// Every section shows its 5 newest items under its separator.
		List<String> expected = sectionRows(0, 5);
		assertEquals(expected, rows(list));

		PMNewsxSectionDataProvider provider = new PMNewsxSectionDataProvider();
		// The first load saves both the items and the section names under these file names.
		assertTrue(new File(files(), "NewsxSection.ser").exists());
		assertTrue(new File(files(), "SectionNames.ser").exists());
		assertEquals(SECTIONS, provider.readSectionsFromFile(files()));
		Map<String, ArrayList<News>> saved = provider.readData(files());
		assertEquals(4, saved.size());
		for (String s : SECTIONS) {
			// The saved cache holds every item of each section, not only the five shown.
			assertEquals(dataIds(s, 0, data.get(s).size()), ids(saved.get(s)));
		}
	}

	@Test
	public void tappingAnItemOpensTheArticleWithItsSectionAndPosition() throws Exception {
		Activity t = openTopics(startLoadedLauncher()).get();
		ListView list = latestNews(t);
		// Each tap is {row, section, position}. Separators sit at rows 0, 6, 12 and 18, so row 8
		// is position 1 of section 1 and row 23 is position 4 of section 3.
		Object[][] taps = { { 1, 0, 0 }, { 5, 0, 4 }, { 8, 1, 1 }, { 13, 2, 0 }, { 23, 3, 4 } };
		for (Object[] tap : taps) {
			clickRow(list, (Integer) tap[0]);
			Intent i = started(t, SSNewsItemDetail.class);
			Bundle b = i.getExtras();
			int section = (Integer) tap[1];
			assertEquals(2, b.getInt("provider"));
			assertEquals(section, b.getInt("section"));
			assertEquals(tap[2], b.getInt("position"));
			assertEquals(SECTIONS.get(section), b.getString("label"));
			// the row tapped is the item the pager will open on
			assertEquals(rows(list).get((Integer) tap[0]), row(data.get(SECTIONS.get(section)).get((Integer) tap[2])));
		}
		for (int separator : new int[] { 0, 6, 12, 18 }) {
			clickRow(list, separator);
			assertNull(shadowOf(t).getNextStartedActivity());
		}
	}

	/** A cache from an earlier run, each section its items from[i]..to[i]-1 of the data; the app starts anew on it. */
	private void startOnCache(int[] from, int[] to) throws Exception {
		// from[s] and to[s] index section s in SECTIONS order, and each cached News keeps only its
		// id, headline and standfirst.
		Map<String, ArrayList<News>> cached = new HashMap<String, ArrayList<News>>();
		for (int s = 0; s < SECTIONS.size(); s++) {
			ArrayList<News> items = new ArrayList<News>();
			for (String[] item : data.get(SECTIONS.get(s)).subList(from[s], to[s])) {
				News n = new News();
				n.setItemId(Integer.parseInt(item[0]));
				n.setHeadLine(item[1]);
				n.setStandFirst(item[2]);
				items.add(n);
			}
			cached.put(SECTIONS.get(s), items);
		}
		PMNewsxSectionDataProvider provider = new PMNewsxSectionDataProvider();
		// Both files are written before onCreate runs again, so the restart finds them.
		provider.writeData(cached, files());
		provider.writeSectionsToFile(new ArrayList<String>(SECTIONS), files());
		// A new start of the app reads the cache from its files.
		((SSApplication) RuntimeEnvironment.getApplication()).onCreate();
		// Set after onCreate, so requests go to the test server rather than to whatever host
		// onCreate set.
		PMApplication.getInstance().setHost(server.url());
	}

	@Test
	public void cachedTopicsShowAndTakeOnlyTheNewerItemsOfEachSection() throws Exception {
		// Each section without its newest item, 5 items long.
		startOnCache(new int[] { 1, 1, 1, 1 }, new int[] { 6, 6, 6, 6 });
		PMNewsxSectionDataProvider provider = new PMNewsxSectionDataProvider();

		Activity launcher = startLoadedLauncher();
		// Holds the update request unanswered until release, so the cached rows can be checked
		// first.
		HeldRequests update = holdRequests();
		Activity t = openTopics(launcher).get();
		ListView list = list(t);
		// The cached list shows at once, while the update is on its way.
		assertEquals(1, update.count());
		// The cache holds items 1 to 5 of each section.
		List<String> cachedRows = sectionRows(1, 6);
		assertEquals(cachedRows, rows(list));
		update.release();

		// topics_services_update answers each section with its one newer item; it goes in front
		// and the section keeps its length.
		latestNews(t);
		// The newest item has gone in front and the oldest cached one has dropped off, which gives
		// items 0 to 4 again.
		List<String> expected = sectionRows(0, 5);
		assertEquals(expected, rows(list));
		Map<String, ArrayList<News>> saved = provider.readData(files());
		for (String s : SECTIONS) {
			assertEquals(dataIds(s, 0, 5), ids(saved.get(s)));
		}
	}

	@Test
	public void shortAndEmptySectionsKeepTheLaterSectionsInPlace() throws Exception {
		// Regulation has 2 items, Emissions none, the other two 5 each.
		startOnCache(new int[] { 0, 0, 0, 0 }, new int[] { 2, 0, 5, 5 });
		Activity launcher = startLoadedLauncher();
		// The held requests are never released, so the list shows only the cache.
		holdRequests();
		Activity t = openTopics(launcher).get();
		ListView list = list(t);
		List<String> rows = rows(list);
		// 2 + 0 + 5 + 5 items plus 4 separators make 16 rows.
		assertEquals(16, rows.size());
		// The empty Emissions section adds only its separator, at 3, so Bunker Fuels' separator
		// follows at 4.
		assertEquals(Arrays.asList("Emissions", "Bunker Fuels", row(data.get("Bunker Fuels").get(0))), rows.subList(3, 6));
		// Ports' separator sits at 10: 4 + 1 separator + 5 items.
		assertEquals(Arrays.asList("Ports", row(data.get("Ports").get(0))), rows.subList(10, 12));
		assertEquals(row(data.get("Ports").get(4)), rows.get(15));

		// Row 7 is Bunker Fuels' third item (rows 5, 6, 7), so section 2, position 2: positions
		// count from each section's own separator.
		clickRow(list, 7);
		Bundle b = started(t, SSNewsItemDetail.class).getExtras();
		assertEquals(2, b.getInt("section"));
		assertEquals(2, b.getInt("position"));
	}

	@Test
	public void withoutNetworkTopicsOfferTryAgain() throws Exception {
		Activity launcher = startLoadedLauncher();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the connection can be put back before the retry.
		NetworkInfo connected = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity t = openTopics(launcher).get();
		waitForDialog("Network problems!");
		assertEquals(0, list(t).getCount());

		shadowOf(cm).setActiveNetworkInfo(connected);
		dialogTitled("Network problems!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 24 rows = 4 sections × (separator + 5 items).
		assertEquals(24, rows(latestNews(t)).size());
	}

	@Test
	public void serverFailureShowsServerProblemsAndTryAgainRequestsAgain() throws Exception {
		Activity launcher = startLoadedLauncher();
		// Stopped before the screen opens, so its header stays empty as well as its list.
		server.stop();
		Activity t = openTopics(launcher).get();
		waitForDialog("Server Problems!");
		assertEquals(0, list(t).getCount());
		assertEquals("", header(t));

		server.start(server.port());
		dialogTitled("Server Problems!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(24, rows(latestNews(t)).size());
	}
}
