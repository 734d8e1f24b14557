/*
 * Checks the company detail screens reached from a directory search for "port". Each test opens a
 * result row through the shared helpers and waits for the detail list to load. It then compares
 * the flattened list rows and the intents that taps on those rows start. Robolectric's activity
 * shadow records each started intent, so a tap's target can be inspected without running it. open
 * from the base class taps a row and also follows the intent. The stub server returns fixed data,
 * so row positions, ids and texts are part of every expected result.
 */
package com.talrolin.Sustainableshipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.maps.MapView;
import com.talrolin.PMLibs.Directory.MainContactActivity;
import com.talrolin.PMLibs.Directory.MapViewActivity;
import com.talrolin.PMLibs.News.NewsItemDetailActivity;
import com.talrolin.PMLibs.R;

import org.junit.Test;

import java.util.Arrays;

/** A company's profile, its people, related news, offices, contact cards and maps. */
public class CompanyTest extends DirectoryTestBase {
	/**
	 * Header texts of the companies at rows 1 and 2 of the "port" results. They are reused in
	 * composed strings such as "name - office" and "name (group)".
	 */
	private static final String NORDIC = "Nordic Transport Fuels A/S";
	private static final String PORTSIDE = "Portside Bunkering BV";

	/** The profile of the company on this row of the results for "port" (1: 501, 2: 502), once loaded. */
	private Activity company(int row) throws Exception {
		// Every call starts a new launcher and Directory, so two calls in one test each walk the
		// whole way from the menu again.
		Activity dir = directory();
		search(dir, "port");
		Activity company = open(dir, row);
		// The caller reads rows right away, so the detail list must be filled before this returns.
		loaded(company);
		return company;
	}

	@Test
	public void profileShowsMainDetailsAndOneMainContactOrTheOffices() throws Exception {
		Activity nordic = company(1);
		assertEquals(NORDIC, texts(nordic.findViewById(R.id.header)));
		// A company with offices lists one row per office after the "Offices" heading at index 3,
		// and it hides btn_action.
		assertEquals(Arrays.asList("People", "Related News", "Supply Ports", "Offices", "Head office | Amaliegade 12, 1256 Copenhagen K, Denmark",
				"Singapore branch | 10 Anson Road, #22-04 International Plaza, Singapore 079903, Singapore"), rows(list(nordic)));
		assertEquals(View.GONE, nordic.findViewById(R.id.btn_action).getVisibility());

		Activity portside = company(2);
		assertEquals(PORTSIDE, texts(portside.findViewById(R.id.header)));
		// A company without offices has a single "Main Contact" row at index 3 instead of an
		// office list.
		assertEquals(Arrays.asList("People", "Related News", "Supply Ports", "Main Contact"), rows(list(portside)));
		clickRow(list(portside), 3);
		// getNextStartedActivity takes the intent the tap recorded, so the contact screen is
		// checked but never created.
		Intent contact = shadowOf(portside).getNextStartedActivity();
		assertEquals(MainContactActivity.class.getName(), contact.getComponent().getClassName());
		assertEquals(502, contact.getIntExtra("cid", 0));
		// The company id travels as "cid" with is_office true, so the contact screen shows the
		// company rather than a person.
		assertTrue(contact.getBooleanExtra("is_office", false));
	}

	@Test
	public void peopleListsTheStaffAndOpensTheTappedPersonForADirectorySubscriber() throws Exception {
		// Without the directory subscription, People shows only a count row that opens sign-in, as
		// DirectoryTest checks.
		server.subscribe("bob", "directory");
		signIn("bob", "harbour456");
		// Row 0 of the profile is "People".
		Activity people = open(company(2), 0);
		assertEquals(PORTSIDE, texts(people.findViewById(R.id.header)));
		assertEquals(Arrays.asList("People", "Anna de Vries | Operations Manager", "Pieter Bakker | Barge Scheduler"), rows(loaded(people)));
		// Row 1 is the first person under the heading, and the intent carries that person's id as
		// "pid".
		clickRow(list(people), 1);
		Intent person = shadowOf(people).getNextStartedActivity();
		assertEquals(MainContactActivity.class.getName(), person.getComponent().getClassName());
		assertEquals(9003, person.getIntExtra("pid", 0));
	}

	@Test
	public void relatedNewsListsTheGroupsAndOpensTheArticlePager() throws Exception {
		// Row 1 of the profile is "Related News".
		Activity news = open(company(2), 1);
		assertEquals(Arrays.asList("Company news", "Biofuel blend trials expand in Rotterdam | More owners test B24 and B30 blends.",
				"Rotterdam extends shore power berths | Two more cruise and ferry berths get grid connections."), rows(loaded(news)));
		// Row 2 is the second article because row 0 is the group heading, so the pager opens at
		// item 1.
		Activity pager = open(news, 2);
		assertTrue(pager instanceof NewsItemDetailActivity);
		assertEquals(4, pager.getIntent().getIntExtra("provider", 0));
		// The pager header joins the company name with the group name in brackets.
		assertEquals(PORTSIDE + " (Company news)", texts(pager.findViewById(R.id.header)));
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.pageviewer)).getCurrentItem());
	}

	@Test
	public void anOfficeRowOpensTheOfficePageWithPeopleMapAndMainContact() throws Exception {
		Activity nordic = company(1);
		// The "Offices" heading is row 3, so rows 4 and 5 are the head office and the branch.
		Activity head = open(nordic, 4);
		// Here itemtype is 0 because the company came from search results; DirectoryTest shows it
		// is 1 from the recently seen list.
		assertEquals(0, head.getIntent().getIntExtra("itemtype", -1));
		assertEquals(NORDIC, texts(head.findViewById(R.id.header)));
		assertEquals(Arrays.asList("Office - Head office", "People", "Map", "Main Contact"), rows(loaded(head)));
		Activity staff = open(head, 1);
		// No one is signed in, so the office's people collapse into a count row at index 1.
		assertEquals("There are 2 personnel contact listings | To view full details please subscribe", rows(loaded(staff)).get(1));

		Activity singapore = open(nordic, 5);
		// This branch has no people and no map, so only the heading and its main contact remain.
		assertEquals(Arrays.asList("Office - Singapore branch", "Main Contact"), rows(loaded(singapore)));
		Activity contact = open(singapore, 1);
		assertEquals(NORDIC + " | Singapore branch", rows(loaded(contact)).get(1));
	}

	@Test
	public void aPersonsCardLoadsTheDetailsAndCallsOrMails() throws Exception {
		// The subscriber sees the person's full card instead of being sent to sign-in.
		server.subscribe("carol", "directory");
		signIn("carol", "tanker789");
		Activity dir = directory();
		search(dir, "port");
		// Row 16 is the last of the 17 result rows, the second person.
		Activity card = open(dir, 16);
		assertEquals(Arrays.asList("Main Contact", "Elena Portelli | Sales Manager", "Contact Number(s)", " T : +30 210 412 3300",
				"Email Adresses", "elena.portelli@pfot.example"), rows(loaded(card)));
		ListView list = list(card);
		// A null convertView makes the adapter build a fresh row, and its image URL is read from
		// the view's tag.
		assertEquals(server.url() + "images/person.png", list.getAdapter().getView(1, null, list).findViewById(R.id.smallImg).getTag());

		// Row 3 is the phone number row. Tapping it places a call, and the number is trimmed
		// because the row text carries a " T : " prefix.
		clickRow(list, 3);
		Intent call = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("+30 210 412 3300", call.getData().getSchemeSpecificPart().trim());
		// Row 5 is the address under the email heading. Tapping it wraps an ACTION_SEND intent in
		// a chooser, with the address in EXTRA_EMAIL.
		clickRow(list, 5);
		Intent chooser = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Arrays.asList("elena.portelli@pfot.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
	}

	@Test
	public void anOfficesCardShowsTheAddressAndOpensTheWebsiteAndTheMap() throws Exception {
		// Row 3 of the company without offices is its main contact, shown as an office card.
		Activity card = open(company(2), 3);
		ListView list = loaded(card);
		assertEquals(Arrays.asList("Main Contact", PORTSIDE + " | Rotterdam office", "Contact Number(s)", " T : +31 10 428 1100", " M : +31 6 5123 4567",
				" AH : +31 10 428 1199", " F : +31 10 428 1101", "Address", "Waalhaven Zuidzijde 21 | 3089 JH Rotterdam | Netherlands",
				"Email Adresses", "orders@portside.example", "ops@portside.example", "Websites", "www.portside.example"), rows(list));
		// An office card shows the company logo where a person's card shows the person image.
		assertEquals(server.url() + "images/logo.png", list.getAdapter().getView(1, null, list).findViewById(R.id.smallImg).getTag());

		clickRow(list, 13);
		Intent web = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.portside.example", web.getDataString());
		// Row 8 is the address, which opens the map with a "company - office" title and the
		// office's coordinates.
		clickRow(list, 8);
		Intent map = shadowOf(card).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(PORTSIDE + " - Rotterdam office", map.getStringExtra("title"));
		assertEquals(51.883, map.getDoubleExtra("latitude", 0), 1e-9);
	}

	@Test
	public void theMapIsCentredOnTheOfficeAndItsMarkerShowsTheBalloon() throws Exception {
		// Path: company 1, then its head office at row 4, then that office's "Map" row at index 2.
		Activity map = open(open(company(1), 4), 2);
		assertTrue(map instanceof MapViewActivity);
		MapView view = (MapView) map.findViewById(R.id.mapview);
		// MapView coordinates are in microdegrees, so 55686000 is 55.686°, the office the map was
		// opened for.
		assertEquals(55686000, view.getMapCenter().getLatitudeE6());
		assertEquals(12592000, view.getMapCenter().getLongitudeE6());
		assertEquals(16, view.getZoomLevel());
		// The single overlay is the office marker.
		assertEquals(1, view.getOverlays().size());

		// The marker stands bottom-centred on the place, which is the centre of the map.
		long now = SystemClock.uptimeMillis();
		// A touch 10 px above the centre lands inside the bottom-centred marker.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f - 10, 0));
		View title = view.findViewById(R.id.balloon_item_title);
		assertTrue(title.isShown());
		assertEquals(NORDIC + " - Head office | Amaliegade 12, 1256 Copenhagen K, Denmark", texts(view));
		// The balloon's close button hides the balloon again.
		view.findViewById(R.id.close_img_button).performClick();
		assertFalse(title.isShown());
	}
}
