/*
 * Shows a subscription page in a WebView, chosen by the "what" extra of the starting intent.
 * onCreate reads that key, fills a table mapping "news", "directory" and "prices" to pages on the
 * app host, then sets the nav bar and calls loadHtml. The table must be filled before loadHtml
 * runs, since loadHtml only looks the key up in it.
 */
package com.talrolin.PMLibs.News;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.PMApplication;

import java.util.HashMap;
import java.util.Map;

public class FindOutMoreActivity extends Activity{
	private String key;
	private Map<String, String> urls = new HashMap<String, String>();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		key = intent.getExtras().getString("what");
		setContentView(R.layout.findout_more);
		PMApplication thisApp = PMApplication.getInstance();
		urls.put("news", thisApp.getHost()+"news_subscribe.html?");
		urls.put("directory", thisApp.getHost()+"directory_subscribe.html?");
		urls.put("prices", thisApp.getHost()+"prices_subscribe.html?");
		
		setNavTitle();
		loadHtml();
	}
	
	
	private void setNavTitle (){
		PMApplication thisApp =  PMApplication.getInstance();
		TextView navtitle = (TextView) this.findViewById(R.id.nav);
		navtitle.setText(thisApp.getAppName());
		navtitle.setBackgroundResource(thisApp.getNavImage());
		Typeface font = thisApp.FileStreamTypeface(R.raw.impact, this);
		navtitle.setTypeface(font);
	}
	private void loadHtml() {
		// The key must match one of the three entries added in onCreate, e.g. "prices" gives the
		// host followed by prices_subscribe.html?.
		String url = urls.get(key);
		
		WebView webview = (WebView) findViewById(R.id.webview);
    	webview.loadUrl(url);
	}
	
}
