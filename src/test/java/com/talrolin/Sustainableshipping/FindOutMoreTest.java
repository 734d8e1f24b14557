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
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J4: the subscription pages, from the article teaser's "Find out more" button. */
public class FindOutMoreTest extends NewsTestBase {

	private String page(String file) throws Exception {
		return new String(Files.readAllBytes(new File("stubs/data", file).toPath()), StandardCharsets.UTF_8);
	}

	/** Checks that the screen loads the page of the host and that the server serves it from its data folder. */
	private void assertShowsPage(Activity a, String file) throws Exception {
		assertEquals("sustainableshipping", ((TextView) a.findViewById(R.id.nav)).getText().toString());
		String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(server.url() + file + "?", url);
		assertEquals(page(file), fetch(url));
	}

	@Test
	public void teaserFindOutMoreOpensTheNewsSubscriptionPage() throws Exception {
		Activity d = openArticle(startLoadedLauncher(), 0).get();
		shownPage(d).findViewById(R.id.findout_more_button).performClick();
		Intent i = started(d, FindOutMoreActivity.class);
		assertEquals("news", i.getStringExtra("what"));
		assertShowsPage(open(FindOutMoreActivity.class, i).get(), "news_subscribe.html");
	}

	@Test
	public void directoryAndPricesSubscriptionPages() throws Exception {
		startLoadedLauncher();
		for (String what : new String[] { "directory", "prices" }) {
			Intent i = new Intent(RuntimeEnvironment.getApplication(), FindOutMoreActivity.class).putExtra("what", what);
			assertShowsPage(open(FindOutMoreActivity.class, i).get(), what + "_subscribe.html");
		}
	}
}
