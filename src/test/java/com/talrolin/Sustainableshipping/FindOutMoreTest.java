/*
 * Checks that the article teaser's "Find out more" button starts FindOutMoreActivity with "what"
 * set to "news", and that the page loads the news subscription HTML from the stub server.
 */
package com.talrolin.Sustainableshipping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrolin.PMLibs.News.FindOutMoreActivity;
import com.talrolin.PMLibs.R;

import org.junit.Test;


/** The subscription pages, from the article teaser's "Find out more" button. */
public class FindOutMoreTest extends NewsTestBase {

	@Test
	public void teaserFindOutMoreOpensTheNewsSubscriptionPage() throws Exception {
		// Row 0 opens the first article while no one is signed in, so the pager shows the teaser
		// with its button.
		Activity d = openArticle(startLoadedLauncher(), 0).get();
		shownPage(d).findViewById(R.id.findout_more_button).performClick();
		Intent i = started(d, FindOutMoreActivity.class);
		assertEquals("news", i.getStringExtra("what"));
		Activity page = open(FindOutMoreActivity.class, i).get();
		assertEquals("sustainableshipping", ((TextView) page.findViewById(R.id.nav)).getText().toString());
		// The loaded URL ends in a bare "?" after the page name.
		assertEquals(server.url() + "news_subscribe.html?", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
