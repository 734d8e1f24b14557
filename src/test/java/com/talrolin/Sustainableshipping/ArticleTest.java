/*
 * Opens the article pager from the launcher's latest news and from the topics list. It checks
 * which item the pager starts on, what each page shows and how swiping moves through the items.
 * Readers without access see teaser pages, and news subscribers see article bodies. A teaser is
 * recognised by its no-access layout and missing WebView. A body counts as loaded once its
 * WebView's HTML starts with an h2.
 */
package com.talrolin.Sustainableshipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolin.PMLibs.Account.SignInActivity;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.ListViewAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Reading an article in the pager opened from a row of the latest news or of a topic. The
 * window is drawn with real graphics, so the test reads the indicator's dots off its pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleTest extends NewsTestBase {
	/**
	 * The full text every teaser's subscription message must show.
	 */
	private static final String SUBS_MSG = "To read this news article you need a subscription to Sustainableshipping which includes the News Module.";
	/**
	 * The HTML an article page's WebView holds while its body request is outstanding.
	 */
	private static final String PLEASE_WAIT = "<b> Please wait... </b>";

	/** The indicator as drawn: one character a dot, '*' for the filled one and 'o' for the others. */
	private String dots(Activity a) {
		CirclePageIndicator indicator = (CirclePageIndicator) a.findViewById(R.id.indicator);
		Bitmap bmp = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(bmp));
		// Across the middle, an empty dot is a ring, seen as two runs of stroke pixels around its
		// see-through inside; the filled dot is one run holding the fill colour.
		StringBuilder dots = new StringBuilder();
		// Only the middle row is read, which relies on the dots lying on one line centred in the
		// view.
		int y = indicator.getHeight() / 2;
		int rings = 0;
		boolean inRun = false;
		boolean filled = false;
		// x runs one past the last column, which reads as transparent, so a run touching the right
		// edge still gets closed.
		for (int x = 0; x <= bmp.getWidth(); x++) {
			// Any non-zero ARGB value, even a faint antialiased edge, counts as drawn.
			int c = x < bmp.getWidth() ? bmp.getPixel(x, y) : 0;
			if (c != 0) {
				inRun = true;
				// The filled dot is drawn over its ring, so its run mixes stroke and fill pixels;
				// one fill pixel marks the whole run as '*', and that ring's sides are not
				// counted.
				filled |= c == indicator.getFillColor();
			} else if (inRun) {
				if (filled) {
					dots.append('*');
				} else if (++rings % 2 == 0) {
					dots.append('o');
				}
				inRun = false;
				filled = false;
			}
		}
		return dots.toString();
	}

	private String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Checks that the page is the teaser of the article with this headline. */
	private void assertTeaser(View page, String headline, String standfirst) {
		// A teaser page holds the no-access layout and no WebView; an article page is the reverse.
		assertNotNull("a teaser page", page.findViewById(R.id.noaccess_layout));
		assertNull(page.findViewById(R.id.wv));
		assertEquals(headline, text(page, R.id.headLine));
		assertEquals(standfirst, text(page, R.id.standFirst));
		assertEquals("Subscribers only", text(page, R.id.subs_title));
		assertEquals(SUBS_MSG, text(page, R.id.subs_msg));
		assertEquals("Find out more", text(page, R.id.findout_more_button));
		assertEquals("Already a member?", text(page, R.id.member_title));
		assertEquals("If you are already a subscriber please sign in", text(page, R.id.member_msg));
		assertEquals("Sign in", text(page, R.id.signin_button));
	}

	private String shownHeadline(Activity a) {
		return text(shownPage(a), R.id.headLine);
	}

	private String data(WebView wv) {
		// The HTML last passed to loadDataWithBaseURL.
		return shadowOf(wv).getLastLoadDataWithBaseURL().data;
	}

	private WebView shownWebView(Activity a) {
		WebView wv = (WebView) shownPage(a).findViewById(R.id.wv);
		assertNotNull("an article page", wv);
		return wv;
	}

	/** Waits until every page the pager holds has its body. */
	private void waitForBodies(final ViewPager pager) throws Exception {
		waitUntil(() -> {
			// Only pages the pager holds as children are checked: the shown one and the neighbours
			// it keeps.
			for (int i = 0; i < pager.getChildCount(); i++) {
				WebView wv = (WebView) pager.getChildAt(i).findViewById(R.id.wv);
				// A teaser page has no WebView and a pending page holds PLEASE_WAIT, so either one
				// keeps the wait going.
				if (wv == null || !data(wv).startsWith("<h2>")) {
					return false;
				}
			}
			return true;
		});
	}

	/**
	 * The qualifiers give a phone-sized screen, which the fill and headline checks below depend
	 * on.
	 */
	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void latestNewsRowOpensTheTeaserPagerOnThatItemAndSwipesThroughTheList() throws Exception {
		Activity launcher = startLoadedLauncher();
		List<String> latest = rows(list(launcher));
		Activity d = openArticle(launcher, 2).get();

		assertEquals("sustainableshipping", ((TextView) d.findViewById(R.id.nav)).getText().toString());
		assertEquals("Latest News", header(d));
		ViewPager pager = pager(d);
		// Ten pages, one for each latest news row, and the pager starts on the tapped row.
		assertEquals(10, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		assertEquals("oo*ooooooo", dots(d));
		assertTeaser(shownPage(d), "Owners report on first year of emissions data", "Fleet-wide figures show a small fall in carbon intensity.");
		// rows() joins the row's headline and standfirst with " | ", so the page must show those
		// same two texts.
		assertEquals(latest.get(2), shownHeadline(d) + " | " + text(shownPage(d), R.id.standFirst));
		// on a phone's screen the teaser fills its page and shows its headline whole
		View page = shownPage(d);
		assertEquals(page.getWidth(), page.findViewById(R.id.noaccess_layout).getWidth());
		TextView headline = (TextView) page.findViewById(R.id.headLine);
		// The laid-out text must fit within the view's height less its padding, so the headline is
		// not cut off.
		assertTrue(headline.getLayout().getHeight() <= headline.getHeight() - headline.getTotalPaddingTop() - headline.getTotalPaddingBottom());

		final ImageView img = (ImageView) shownPage(d).findViewById(R.id.smallImg);
		// The image is loaded in the background, so the wait ends only when the shown bitmap has
		// ListViewAdapter's width and height.
		waitUntil(() -> ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == ListViewAdapter.img_width
				&& ((BitmapDrawable) img.getDrawable()).getBitmap().getHeight() == ListViewAdapter.img_height);

		swipeToNext(d);
		assertEquals(3, pager.getCurrentItem());
		assertEquals("ooo*oooooo", dots(d));
		assertTeaser(shownPage(d), "Fuel suppliers face licence audits", "Port authorities will audit licensed bunker suppliers each year.");

		swipeToPrevious(d);
		swipeToPrevious(d);
		// From item 3, two swipes back land on item 1.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("o*oooooooo", dots(d));
		assertTrue(latest.get(1).startsWith(shownHeadline(d)));

		// each page is the row of the same place in the latest news
		for (int i = 2; i < 10; i++) {
			swipeToNext(d);
			assertEquals(i, pager.getCurrentItem());
			// Adding the separator makes page i's headline equal row i's whole first part, not
			// just a prefix of it.
			assertTrue(latest.get(i).startsWith(shownHeadline(d) + " | "));
		}
		// A swipe past the last page stays on item 9; the pager does not wrap.
		swipeToNext(d);
		assertEquals(9, pager.getCurrentItem());
		assertEquals("Port Said expands bunker anchorage", shownHeadline(d));
		assertEquals("ooooooooo*", dots(d));
	}

	@Test
	public void topicRowOpensThePagerOnItsSection() throws Exception {
		Activity topics = openTopics(startLoadedLauncher()).get();
		// The topics screen is ready once its header shows the update time.
		latestNews(topics);
		// row 8: the second item of Emissions
		Activity d = openArticle(topics, 8).get();

		assertEquals("Emissions", header(d));
		ViewPager pager = pager(d);
		// Six pages, the Emissions section's items only rather than the whole topics list; row 8
		// becomes item 1 within it.
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("o*oooo", dots(d));
		assertTeaser(shownPage(d), "Wind-assist rotors fitted to two bulk carriers", "Owners expect fuel savings of up to eight per cent.");

		String[] next = { "Methane slip rules under discussion", "Carbon intensity ratings published for first full year",
				"EU ETS brings shipping costs into focus", "Scrubber uptake slows in tanker fleet" };
		for (String headline : next) {
			swipeToNext(d);
			assertEquals(headline, shownHeadline(d));
		}
		// One swipe more than there are pages leaves the pager on the last one; likewise the six
		// swipes back stop at item 0.
		swipeToNext(d);
		assertEquals(5, pager.getCurrentItem());
		assertEquals("ooooo*", dots(d));
		swipeToPrevious(d);
		swipeToPrevious(d);
		swipeToPrevious(d);
		swipeToPrevious(d);
		swipeToPrevious(d);
		swipeToPrevious(d);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("Owners report on first year of emissions data", shownHeadline(d));
	}

	@Test
	public void rotatedPagerRebuildsItsPagesOnTheSameItem() throws Exception {
		ActivityController<SSNewsItemDetail> detail = openArticle(startLoadedLauncher(), 2);
		swipeToNext(detail.get());
		// recreate() destroys and rebuilds the activity, as a configuration change does.
		detail.recreate();
		Activity d = detail.get();
		settle(d);
		// The rebuilt pager keeps item 3, and its teaser's sign-in button still starts
		// SignInActivity.
		assertEquals(3, pager(d).getCurrentItem());
		assertEquals("ooo*oooooo", dots(d));
		assertTeaser(shownPage(d), "Fuel suppliers face licence audits", "Port authorities will audit licensed bunker suppliers each year.");
		((Button) shownPage(d).findViewById(R.id.signin_button)).performClick();
		started(d, SignInActivity.class);
	}

	@Test
	public void signingInFromTheTeaserRebuildsThePagesWithTheBodies() throws Exception {
		server.subscribe("alice", "news");
		Activity launcher = startLoadedLauncher();
		ActivityController<SSNewsItemDetail> detail = openArticle(launcher, 2);
		Activity d = detail.get();

		((Button) shownPage(d).findViewById(R.id.signin_button)).performClick();
		Intent signInIntent = started(d, SignInActivity.class);
		// The lifecycle calls follow the order Android uses when one activity covers another: the
		// pager pauses, the sign-in screen comes up, then the pager stops.
		detail.pause();
		ActivityController<SignInActivity> signIn = open(SignInActivity.class, signInIntent);
		detail.stop();
		((EditText) signIn.get().findViewById(R.id.username)).setText("alice");
		((EditText) signIn.get().findViewById(R.id.pass)).setText("bunker123");
		signIn.get().findViewById(R.id.submit_btn).performClick();
		waitUntil(() -> signIn.get().isFinishing());

		// Back on the pager: its pages are built anew, as article pages, on the tapped article.
		HeldRequests bodies = holdRequests();
		signIn.pause();
		// Returning reverses that order: sign-in pauses, the pager restarts and resumes, then
		// sign-in stops and is destroyed.
		detail.restart().start().resume();
		signIn.stop().destroy();
		settle(d);
		ViewPager pager = pager(d);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("oo*ooooooo", dots(d));
		// At least three body requests were made while held, which fits the shown page and its two
		// neighbours.
		assertTrue(bodies.count() >= 3);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			assertNotNull(page.findViewById(R.id.newsitem_access_layout));
			assertNull(page.findViewById(R.id.noaccess_layout));
			assertEquals(PLEASE_WAIT, data((WebView) page.findViewById(R.id.wv)));
		}

		// Once released, the held requests answer and each waiting page swaps PLEASE_WAIT for its
		// body.
		bodies.release();
		waitForBodies(pager);
		String body = data(shownWebView(d));
		assertTrue(body, body.startsWith("<h2>Owners report on first year of emissions data</h2>"));
		// Image paths in the body come out as absolute URLs on the server the app was pointed at.
		assertTrue(body, body.contains("<img src=\"" + server.url() + "images/news.png\""));

		swipeToNext(d);
		waitForBodies(pager);
		assertTrue(data(shownWebView(d)).startsWith("<h2>Fuel suppliers face licence audits</h2>"));
	}

	@Test
	public void subscriberReadsTopicArticles() throws Exception {
		server.subscribe("carol", "news");
		Activity launcher = startLoadedLauncher();
		signIn("carol", "tanker789");
		Activity topics = openTopics(launcher).get();
		latestNews(topics);
		// row 19: the first item of Ports
		Activity d = openArticle(topics, 19).get();
		assertEquals("Ports", header(d));
		assertEquals(0, pager(d).getCurrentItem());
		waitForBodies(pager(d));
		// A topic article's body starts with its headline, followed by its section name in
		// italics.
		assertTrue(data(shownWebView(d)).startsWith("<h2>Southampton opens new bunker barge berth</h2><p><i>Ports</i></p>"));
		swipeToNext(d);
		waitForBodies(pager(d));
		assertTrue(data(shownWebView(d)).startsWith("<h2>Port Klang upgrades barge jetty</h2>"));
	}

	@Test
	public void signedInWithoutANewsSubscriptionStillSeesTheTeaser() throws Exception {
		Activity launcher = startLoadedLauncher();
		signIn("bob", "harbour456");
		Activity d = openArticle(launcher, 0).get();
		// Being signed in is not enough: without a news subscription the page is still a teaser.
		assertTeaser(shownPage(d), "Rotterdam prices firm on tighter supply", "Refinery maintenance cuts low sulphur output.");
	}

	@Test
	public void failedBodyRequestShowsServerProblems() throws Exception {
		server.subscribe("alice", "news");
		Activity launcher = startLoadedLauncher();
		signIn("alice", "bunker123");
		// The server is stopped after sign-in, so only the body request fails.
		server.stop();
		Activity d = openArticle(launcher, 0).get();
		waitForDialog("Server Problems!");
		// After the failure the page keeps its waiting text; the dialog is the only sign of the
		// error.
		assertEquals(PLEASE_WAIT, data(shownWebView(d)));
	}
}
