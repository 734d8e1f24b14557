/*
 * Checks the launcher's latest-news list against the stub server. Each test starts the launcher
 * through AppTestBase and waits for the list, or for the error dialog when the network or server
 * is made to fail. Other tests seed the file cache and rerun the application's onCreate to act as
 * a fresh start. A few cases switch host, app tag or server data to reach the non-JSON,
 * update-offer and menu paths.
 */
package com.talrolin.Sustainableshipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolin.PMLibs.News.PMLatestNewsDataProvider;
import com.talrolin.PMLibs.Objects.News;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.ListViewAdapter;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.PMLibs.Util.UrlConnectionAsync;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacement.ReplacementServer;

/** The launcher lists the latest news from the server. */
public class LatestNewsTest extends AppTestBase {
	/**
	 * Headlines and a standfirst named after the item ids they carry in the stub data.
	 */
	private static final String H125 = "Rotterdam prices firm on tighter supply";
	private static final String S125 = "Refinery maintenance cuts low sulphur output.";
	private static final String H124 = "Southampton opens new bunker barge berth";
	private static final String H116 = "Port Said expands bunker anchorage";
	private static final String H115 = "Methane slip rules under discussion";

	@Test
	public void launcherListsTheLatestNewsWithThumbnails() throws Exception {
		// External storage is mounted before start, so the launcher's start-up runs with storage
		// available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity a = startLauncher();
		assertTrue(a instanceof SustainableshippingActivity);
		ListView list = latestNews(a);

		List<String> rows = rows(list);
		// The list shows 10 items, newest first.
		assertEquals(10, rows.size());
		assertEquals(H125 + " | " + S125, rows.get(0));
		assertTrue(rows.get(9).startsWith(H116));
		TextView nav = (TextView) a.findViewById(R.id.nav);
		assertEquals("sustainableshipping", nav.getText().toString());
		// With the SS tag, the nav bar uses the ss_nav background and a typeface other than the
		// default.
		assertEquals(R.drawable.ss_nav, shadowOf(nav.getBackground()).getCreatedFromResId());
		assertNotNull(nav.getTypeface());
		assertNotEquals(Typeface.DEFAULT, nav.getTypeface());
		// The loaded news is written to the app's files.
		assertTrue(new File(a.getFilesDir(), "LatesNews.ser").exists());

		final ImageView thumb = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.smallImg);
		// Thumbnails load in the background, so the wait polls until the bitmap has the adapter's
		// size.
		waitUntil(() -> ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == ListViewAdapter.img_width
				&& ((BitmapDrawable) thumb.getDrawable()).getBitmap().getHeight() == ListViewAdapter.img_height);
		// Starting while signed out shows this toast.
		assertEquals("You are currently signed out. Please go to account to sign in", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cachedNewsShowsAndTakesOnlyNewerItemsKeepingItsLength() throws Exception {
		// The cache holds three items (124, 116, 115) that are all older than the server's newest,
		// 125.
		List<News> cached = new ArrayList<News>();
		for (Object[] item : new Object[][] { { 124, H124 }, { 116, H116 }, { 115, H115 } }) {
			News n = new News();
			n.setItemId((Integer) item[0]);
			n.setHeadLine((String) item[1]);
			n.setStandFirst("");
			cached.add(n);
		}
		Context app = RuntimeEnvironment.getApplication();
		new PMLatestNewsDataProvider().writeData(new ArrayList<News>(cached), app.getFilesDir().getAbsolutePath());
		// A new start of the app reads the cache from its files.
		((SSApplication) app).onCreate();
		PMApplication.getInstance().setHost(server.url());

		ListView list = latestNews(startLauncher());
		List<String> rows = rows(list);
		// Item 125 is added on top and the oldest, 115, drops off, so the list keeps the cache's
		// length of 3 rather than the server's 10.
		assertEquals(3, rows.size());
		assertTrue(rows.get(0).startsWith(H125));
		assertTrue(rows.get(1).startsWith(H124));
		assertTrue(rows.get(2).startsWith(H116));
		// The cache file is rewritten with the same 3 items.
		assertEquals(3, new PMLatestNewsDataProvider().readData(app.getFilesDir().getAbsolutePath()).size());
	}

	@Test
	public void withoutNetworkTheDialogOffersTryAgain() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = cm.getActiveNetworkInfo();
		// With no active network, the launcher shows the network dialog before making any request.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity a = startLauncher();
		waitForDialog("Network problems!");
		// The network is restored before "Try again", so the retry loads all 10 items.
		shadowOf(cm).setActiveNetworkInfo(connected);
		dialogTitled("Network problems!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(10, rows(latestNews(a)).size());
	}

	@Test
	public void serverFailureShowsServerProblemsAndTryAgainRequestsAgain() throws Exception {
		server.stop();
		Activity a = startLauncher();
		waitForDialog("Server Problems!");
		// After the failure the list stays empty.
		assertEquals(0, ((ListView) a.findViewById(R.id.myListView)).getCount());

		// The same port keeps the host URL valid for the retry.
		server.start(server.port());
		dialogTitled("Server Problems!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(10, rows(latestNews(a)).size());
	}

	@Test
	public void answerThatIsNotJsonShowsServerProblems() throws Exception {
		// The host points at one of the server's pages, so the news request is answered with HTML.
		PMApplication.getInstance().setHost(server.url() + "directory_subscribe.html?");
		// The answer is HTML, and the app treats it as a server failure, leaving the list empty.
		Activity a = startLauncher();
		waitForDialog("Server Problems!");
		assertEquals(0, ((ListView) a.findViewById(R.id.myListView)).getCount());
	}

	@Test
	public void tagAndMethodBuiltAtRunTimeWorkAsTheirLiterals() throws Exception {
		// new String gives an equal but distinct object, so the tag matches only where it is
		// compared by value.
		PMApplication.getInstance().setAppTag(new String("SS"));
		TextView nav = (TextView) startLauncher().findViewById(R.id.nav);
		assertEquals(R.drawable.ss_nav, shadowOf(nav.getBackground()).getCreatedFromResId());
		// The method string is also distinct from the literal, and get() blocks until the request
		// returns a result.
		assertNotNull(new UrlConnectionAsync(server.url(), new String("GET"), 0).execute("news_services?items=").get());
	}

	@Test
	public void newerServerVersionOffersTheUpdate() throws Exception {
		// The stub data is copied so it can be edited without changing the shared files.
		File data = Files.createTempDirectory("data").toFile();
		for (File f : new File("stubs/data").listFiles()) {
			if (f.isFile()) {
				Files.copy(f.toPath(), new File(data, f.getName()).toPath());
			}
		}
		File app = new File(data, "app.json");
		// Raising the version in the copied app.json makes the server report a newer app than the
		// one installed.
		Files.write(app.toPath(), new String(Files.readAllBytes(app.toPath()), "UTF-8").replace("\"1.0\"", "\"1.1\"").getBytes("UTF-8"));
		server.stop();
		server = new ReplacementServer(data);
		// Port 0 lets the system pick a free port, so the host must be set again from the new
		// url().
		server.start(0);
		PMApplication.getInstance().setHost(server.url());

		Activity a = startLauncher();
		latestNews(a);
		AlertDialog update = null;
		// Every dialog shown so far is searched, because the update offer is told apart only by
		// its message.
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith("There is a new version available")) {
				update = (AlertDialog) d;
			}
		}
		assertNotNull(update);
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted, after which the browser intent is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.url() + "update.html", view.getDataString());
	}

	@Test
	public void optionsMenuOpensNewsTopicsDirectoryAndAccount() throws Exception {
		Activity a = startLauncher();
		List<String> opened = new ArrayList<String>();
		// Each menu item must be handled and start its own screen. getShortClassName gives the
		// class relative to the app's package.
		for (int id : new int[] { com.talrolin.Sustainableshipping.R.id.newsbutton, com.talrolin.Sustainableshipping.R.id.topicsbutton,
				com.talrolin.Sustainableshipping.R.id.directorybutton, com.talrolin.Sustainableshipping.R.id.accountbutton }) {
			assertTrue(shadowOf(a).clickMenuItem(id));
			opened.add(shadowOf(a).getNextStartedActivity().getComponent().getShortClassName());
		}
		assertEquals(Arrays.asList(".SustainableshippingActivity", ".SSTopicsActivity", ".SSDirectoryActivity", ".SSMyAccountActivity"), opened);
		// Opening the menu screens makes no failed request.
		assertNull(dialogTitled("Server Problems!"));
	}
}
