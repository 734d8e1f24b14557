/*
 * Builds a WebView pop-up inside a LinearLayout, padded for the screen class, with an image button
 * that hides it. The constructor starts loading the URL at once, and the caller places the
 * returned view in its own layout.
 */
package com.talrolin.PMLibs.Util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrolin.PMLibs.R;

public class WebViewPopUp extends FrameLayout {
	private LinearLayout container;
	private WebView webview;
	private LayoutParams params;
	private View v;
	
	public WebViewPopUp(Activity activity, final String Url) {
		super(activity.getApplicationContext());
		Context context=activity.getApplicationContext();
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		String dm_res = DeviceTools.getDeviceScreenRes(dm);
		// Top padding depends on the screen class: 80 by default, 180 for "WVGA" and 210 for
		// "MWVGA".
		int mtop = 80;
		if(dm_res.equals("WVGA")) 
			mtop = 180;
		else if(dm_res.equals("MWVGA")) 
			mtop = 210;
		
		int mbottom = 50;
		
	    container = new LinearLayout(context);
	    container.setVisibility(View.VISIBLE);
	    LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // With a non-null root, inflate attaches the layout and returns that root, so v is
	    // container itself.
	    v = li.inflate(R.layout.webview_popup, container);
	    // The side padding is fixed at 10 and the bottom at 50. It is applied to container,
	    // because v is that same layout.
	    v.setPadding(10, mtop, 10, mbottom);
	    webview = (WebView) v.findViewById(R.id.webview);
	    // Returning the WebViewClient default keeps clicked links loading inside this WebView
	    // rather than handing them to another app.
	    webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
            	return super.shouldOverrideUrlLoading(view, url);
            }
        });
	    webview.getSettings().setJavaScriptEnabled(true);
	    webview.getSettings().setSupportZoom(true);
	    webview.getSettings().setBuiltInZoomControls(true);
	    webview.loadUrl(Url);
	    ImageView close = (ImageView)v.findViewById(R.id.close_img_button);
	    close.setOnClickListener(new View.OnClickListener() {
	    	  public void onClick(View v) {
	    	    // This only hides the container. The WebView stays loaded and nothing is removed
	    	    // from its parent.
	    	    container.setVisibility(View.GONE);
	    	  }
	    	       });
	   
	    
	    
	    params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
	        LayoutParams.WRAP_CONTENT);
	    // NO_GRAVITY leaves placement to the FrameLayout default, which is the top-left corner.
	    params.gravity = Gravity.NO_GRAVITY;
	}

	/**
	 * This returns the WRAP_CONTENT params built in the constructor for callers adding getView();
	 * container is never added to this FrameLayout.
	 */
	public LayoutParams getLayoutParams() {
	    return params;
	}
	
	public View getView(){
		return v;
		
	}


}
