/*
 * Drives the port page under Robolectric, from a directory search or a company's Supply Ports.
 * Each test chains open, which taps a row by its leading text and follows the screen it starts,
 * with opened, which waits for that screen's list before anything is checked. The tests cover the
 * rows each port shows, suppliers and news, the price history graph, the map pin, and the My
 * Directory button for signed-in subscribers. Server Problems retries are forced by stopping the
 * server and starting it again on the same port, and the last tests send ports through a Parcel
 * and back.
 */
package com.talrolin.Sustainableshipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.talrolin.PMLibs.Directory.MapViewActivity;
import com.talrolin.PMLibs.Directory.PortMapManager;
import com.talrolin.PMLibs.News.NewsItemDetailActivity;
import com.talrolin.PMLibs.Objects.Company;
import com.talrolin.PMLibs.Objects.Port;
import com.talrolin.PMLibs.Prices.PriceHistoryActivity;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.PMApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The port page, reached from the directory's search results and a company's Supply Ports. */
public class PortsTest extends DirectoryTestBase {

	/** Starting an activity that the manifest does not declare fails, as on a device. */
	@Before
	public void checkActivities() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	/** Taps the first row that starts with the text and starts the screen the app asked for. */
	private Activity open(Activity a, String start) throws Exception {
		// Rows are read once, so index i must still point at the same row when list(a) is fetched
		// again for the click.
		List<String> rows = rows(list(a));
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).startsWith(start)) {
				// Returning inside the loop means only the first match is tapped, so a prefix such
				// as "Port" picks whichever port row comes first.
				clickRow(list(a), i);
				return follow(a);
			}
		}
		// Lists every row read, so a failure shows what the screen offered instead.
		throw new AssertionError("no row " + start + " in " + rows);
	}

	/** The screen, once its list has rows. */
	private Activity opened(Activity a) throws Exception {
		// Returns the same activity so that calls can nest as opened(open(...)).
		loaded(a);
		return a;
	}

	/** Searches the directory, opened from the launcher's menu, and waits for the results. */
	private Activity search(String text) throws Exception {
		// The two-argument search is the inherited one; this overload only opens the directory
		// first and hands it back for open.
		Activity dir = directory();
		search(dir, text);
		return dir;
	}

	@Test
	public void portRowsOfSearchResultsAndSupplyPortsOpenThePortPage() throws Exception {
		// Nobody has signed in here, and Port Klang reached from the search shows no Price History
		// row and no visible btn_action.
		Activity port = opened(open(search("port"), "Port Klang"));
		assertTrue(port instanceof SSPortDetailsActivity);
		assertEquals("Port Klang", header(port));
		assertEquals(Arrays.asList("Companies", "Related News", "Map"), rows(list(port)));
		assertEquals(View.GONE, port.findViewById(R.id.btn_action).getVisibility());

		// Reads inside out: search Nordic, open the company, then its Supply Ports list, each
		// screen waited on before the next tap.
		Activity supplyPorts = opened(open(opened(open(search("Nordic"), "Nordic Transport Fuels")), "Supply Ports"));
		port = opened(open(supplyPorts, "Rotterdam"));
		assertTrue(port instanceof SSPortDetailsActivity);
		assertEquals("Rotterdam", header(port));
		// Rotterdam's page adds Price History between Related News and Map, so the row set differs
		// from port to port.
		assertEquals(Arrays.asList("Companies", "Related News", "Price History", "Map"), rows(list(port)));
	}

	@Test
	public void suppliersOpenTheCompanyAndNewsOpensTheNewsPager() throws Exception {
		Activity port = opened(open(search("port"), "Port Klang"));
		Activity suppliers = opened(open(port, "Companies"));
		assertEquals(Arrays.asList("Suppliers", "Straits Port Services Pte Ltd | Singapore", "Klang Port Energy Sdn Bhd | Malaysia",
				"Lion City Bunkers Pte Ltd | Singapore"), rows(list(suppliers)));
		// Row 0 "Suppliers" is a heading, and tapping it must start nothing, which a null
		// getNextStartedActivity proves.
		clickRow(list(suppliers), 0);
		assertNull(shadowOf(suppliers).getNextStartedActivity());
		// Rows read "name | country", so a prefix of the name alone is enough to find the row.
		Activity company = opened(open(suppliers, "Klang Port Energy"));
		assertTrue(company instanceof SSCompanyDetailsActivity);
		assertEquals("Klang Port Energy Sdn Bhd", header(company));

		Activity news = opened(open(port, "Related News"));
		// The news list also opens with a heading row, so its only item sits at index 1.
		assertEquals(Arrays.asList("Port news", "Port Klang upgrades barge jetty | Bunker barges gain two new loading points."), rows(list(news)));
		clickRow(list(news), 1);
		// The article screen is not followed; only the Intent's target class, provider and label
		// (port name plus heading) are checked.
		Intent item = shadowOf(news).getNextStartedActivity();
		assertEquals(NewsItemDetailActivity.class.getName(), item.getComponent().getClassName());
		assertEquals(5, item.getIntExtra("provider", 0));
		assertEquals("Port Klang (Port news)", item.getStringExtra("label"));
	}

	@Test
	public void priceHistoryListsEachGradeAndARowOpensThatGradesGraph() throws Exception {
		Activity prices = opened(open(opened(open(search("Rotterdam"), "Rotterdam")), "Price History"));
		assertTrue(prices instanceof PriceHistoryActivity);
		assertEquals("Rotterdam -  Prices", header(prices));
		List<String> rows = rows(list(prices));
		// Two grades of 8 rows each: the grade name at 0 and 8, an empty row after it, and the
		// 28-day spread line closing each grade at 7 and 15.
		assertEquals(16, rows.size());
		assertEquals(Arrays.asList("IFO 380cst", "", "04 Mar 2024 | 455.50 | +3.50 | 468.00 | 441.50"), rows.subList(0, 3));
		assertEquals("28-Day spread $21.25 | 28-Day volatility 4.6%", rows.get(7));
		assertEquals(Arrays.asList("MGO 0.1%", "", "04 Mar 2024 | 744.50 | +2.50 | 761.00 | 728.00"), rows.subList(8, 11));
		assertEquals("28-Day spread $27.25 | 28-Day volatility 3.7%", rows.get(15));
		// The first three dated IFO rows, list positions 2, 3 and 4, must show the firm, steady
		// and soft arrows in that order, checked by the resource each drawable was made from.
		int[] arrows = { R.drawable.arrow_firm, R.drawable.arrow_steady, R.drawable.arrow_soft };
		for (int i = 0; i < 3; i++) {
			// getView is called with a null convertView, so each row is built afresh rather than
			// read from what is on screen.
			ImageView trend = (ImageView) list(prices).getAdapter().getView(2 + i, null, list(prices)).findViewById(R.id.trend);
			assertEquals(arrows[i], shadowOf(trend.getDrawable()).getCreatedFromResId());
		}

		// Row 10 is MGO's first dated row (8 is its name, 9 the empty row), so the graph URL must
		// carry grade=MGO and Rotterdam's code NLRTM.
		clickRow(list(prices), 10);
		WebView graph = (WebView) prices.findViewById(R.id.webview);
		// Only the prefix is compared, because the uuid that follows it is not fixed.
		assertTrue(shadowOf(graph).getLastLoadedUrl().startsWith(server.url() + "minigraphprices?tcp_code=NLRTM&grade=MGO&uuid="));
		assertTrue(graph.isShown());
		prices.findViewById(R.id.close_img_button).performClick();
		assertFalse(graph.isShown());
	}

	@Test
	public void mapShowsThePortLocationAtZoomSix() throws Exception {
		// The map screen is taken straight from open and not passed through opened.
		Activity map = open(opened(open(search("Rotterdam"), "Rotterdam")), "Map");
		assertTrue(map instanceof MapViewActivity);
		MapView view = (MapView) map.findViewById(R.id.mapview);
		// The centre is in microdegrees: 51950000 is 51.95 degrees, and the longitude must be
		// exactly 4139999, not 4140000, so any change in how the app converts degrees shows up
		// here.
		assertEquals(51950000, view.getMapCenter().getLatitudeE6());
		assertEquals(4139999, view.getMapCenter().getLongitudeE6());
		assertEquals(6, view.getZoomLevel());
		// The port's pin must be item 0 of the first overlay on the map.
		OverlayItem pin = ((ItemizedOverlay<?>) view.getOverlays().get(0)).getItem(0);
		assertEquals("Port Location", pin.getTitle());
		assertEquals("Rotterdam", pin.getSnippet());
	}

	@Test
	public void subscriberAddsThePortToMyDirectoryAndRemovesIt() throws Exception {
		// Giving alice the directory subscription before she signs in is what makes btn_action
		// visible.
		server.subscribe("alice", "directory");
		signIn("alice", "bunker123");
		final Button button = (Button) opened(open(search("port"), "Port Said")).findViewById(R.id.btn_action);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals("Add to My Directory", button.getText().toString());
		button.performClick();
		// The label changes only after the server answers, so the test waits instead of asserting
		// at once.
		waitUntil(() -> button.getText().toString().equals("Remove From My Directory"));

		// A fresh search and a fresh page must show the port as already added, so the addition
		// outlives the first page.
		final Button again = (Button) opened(open(search("port"), "Port Said")).findViewById(R.id.btn_action);
		assertEquals("Remove From My Directory", again.getText().toString());
		again.performClick();
		waitUntil(() -> again.getText().toString().equals("Add to My Directory"));
	}

	@Test
	public void withoutTheDirectorySubscriptionThereIsNoMyDirectoryButton() throws Exception {
		server.subscribe("bob", "news");
		signIn("bob", "harbour456");
		Activity port = opened(open(search("port"), "Port Said"));
		assertEquals(View.GONE, port.findViewById(R.id.btn_action).getVisibility());
	}

	@Test
	public void aFailedLoadOfMyDirectoryOffersTryAgainWhichAddsThePort() throws Exception {
		server.subscribe("alice", "directory");
		signIn("alice", "bunker123");
		final Button button = (Button) opened(open(search("port"), "Port Said")).findViewById(R.id.btn_action);
		// Stopping the server after the page has loaded makes only the button's request fail.
		server.stop();
		button.performClick();
		waitForDialog("Server Problems!");
		// Restarting on the same port keeps the host URL the app already holds valid.
		server.start(server.port());
		// One retry must both load My Directory and add the port, so the label ends on Remove.
		dialogTitled("Server Problems!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> button.getText().toString().equals("Remove From My Directory"));
	}

	@Test
	public void portsGoThroughAParcelAndThroughOneAgainWhole() throws Exception {
		Activity dir = search("port");
		// Taken before the page opens: the first entry of the search's Ports list, Port Said,
		// which has no details or news groups yet.
		Port listed = (Port) PMApplication.getInstance().getAppDelegate().getDirectoryItemsMap().get("Ports").get(0);
		opened(open(dir, "Port Klang"));
		// After the page has loaded, PortMapManager holds MYPKG with its companies, details and
		// news groups filled in.
		Port klang = PortMapManager.getInstance().portMapGet("MYPKG");
		// Two passes check that a Port made from a parcel also writes itself out whole, not only
		// that the first copy reads back.
		Port copy = parcelled(parcelled(klang));
		assertEquals(Arrays.asList("Straits Port Services Pte Ltd", "Klang Port Energy Sdn Bhd", "Lion City Bunkers Pte Ltd"), names(copy));
		assertEquals(names(klang), names(copy));
		assertEquals(klang.getPdetails(), copy.getPdetails());
		assertEquals(klang.getPnews_groups(), copy.getPnews_groups());
		// A delta of 0 means the coordinates must come back exactly.
		assertEquals(klang.getLatitude(), copy.getLatitude(), 0);
		assertEquals(klang.getLongitude(), copy.getLongitude(), 0);
		assertEquals(klang.getPaccess_code(), copy.getPaccess_code());

		// A port that only the search filled must survive too, and its empty details and news
		// groups must come back as empty lists, since size() is called on them.
		copy = parcelled(parcelled(listed));
		assertEquals("Port Said", copy.getPname());
		assertEquals(0, copy.getPdetails().size());
		assertEquals(0, copy.getPnews_groups().size());
	}

	private static Port parcelled(Port port) {
		Parcel parcel = Parcel.obtain();
		port.writeToParcel(parcel, 0);
		// Rewinds after writing; without this, createFromParcel would start reading at the end of
		// the data.
		parcel.setDataPosition(0);
		Port copy = Port.CREATOR.createFromParcel(parcel);
		// The parcel goes back to the pool only once the copy has been built from it.
		parcel.recycle();
		return copy;
	}

	private static List<String> names(Port port) {
		List<String> names = new ArrayList<String>();
		// Keeps getPcompanies order, so the list comparisons also check that order.
		for (Company c : port.getPcompanies()) {
			names.add(c.getCname());
		}
		return names;
	}

	@Test
	public void serverFailuresOnThePageAndOnTheButtonOfferTryAgain() throws Exception {
		server.subscribe("carol", "directory");
		signIn("carol", "tanker789");
		Activity dir = search("port");
		// Stopped before the tap, so the page's own load fails and its list stays empty until the
		// retry.
		server.stop();
		Activity port = open(dir, "Port Klang");
		waitForDialog("Server Problems!");
		assertEquals(0, list(port).getCount());
		server.start(server.port());
		dialogTitled("Server Problems!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// opened now waits for the list that the retry filled.
		final Button button = (Button) opened(port).findViewById(R.id.btn_action);
		assertEquals(Arrays.asList("Companies", "Related News", "Map"), rows(list(port)));

		button.performClick();
		waitUntil(() -> button.getText().toString().equals("Remove From My Directory"));
		// The second failure hits the removal, and the retry that follows finishes it.
		server.stop();
		button.performClick();
		waitForDialog("Server Problems!");
		server.start(server.port());
		dialogTitled("Server Problems!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> button.getText().toString().equals("Add to My Directory"));
	}
}
