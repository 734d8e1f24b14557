/*
 * Hosts the swipeable news detail pages. onCreate reads the launch extras (start position, header
 * label, provider, section, company id and port code) and fills in the title bar. onStart builds
 * the pager adapter the first time it runs, and again after the app delegate flags a fresh
 * sign-in, so the rebuilt pages recheck news access. The activity also receives the clicks from
 * the fragments' sign-in and find-out-more buttons.
 */
package com.talrolin.PMLibs.News;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.talrolin.PMLibs.Account.SignInActivity;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.PMApplication;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

public class NewsItemDetailActivity extends FragmentActivity{
	
        NewsDetailFragmentAdapter adapter;
        ViewPager mPager;
        PageIndicator mIndicator;
	
	private int position;
    	private int provider;
    	private int section;
        
        private String label;
  
        //stuff for company
        private int cid;
        //stuff for port
        private String tcp_code;
        
	/**
	 * Starts true so that the first onStart builds the adapter.
	 */
	boolean need_reload = true;

        @Override
        public void onCreate(Bundle savedInstanceState){
                super.onCreate(savedInstanceState);
    
                // The intent must carry extras. Int keys that are absent read as 0 from the
                // Bundle.
                Bundle recdData = getIntent().getExtras();
                this.position   = recdData.getInt("position");
                this.label      = recdData.getString("label");
                this.provider   = recdData.getInt("provider");
                this.cid        = recdData.getInt("cid");
                this.tcp_code   = recdData.getString("tcp_code");
                this.section    = recdData.getInt("section");
                setContentView(R.layout.newsitem_detail);
                setNavTitleAndLabel();
               
        }
	
	@Override
        public void onStart(){
		Log.d(getClass().getName(),"Provider Is : "+provider );
		super.onStart();
		PMApplication thisApp = PMApplication.getInstance();
	        AppDelegate delegate  = thisApp.getAppDelegate();
		// Both flags are cleared before the rebuild, so each sign-in causes one rebuild only.
		if(delegate.didJustSignedIn || need_reload ){
			/*
			 * First start or we just signed in.
			 * Re-create the Pager adapter
			 */ 
			delegate.didJustSignedIn = false;
			need_reload = false;
			createPagerAdapter();	
		}
		
	}
    
        //set navigation bar title and label 
        private void setNavTitleAndLabel() {
                PMApplication thisApp = PMApplication.getInstance();
                TextView navtitle = (TextView)findViewById(R.id.nav);//set title
                navtitle.setText(thisApp.getAppName());
                navtitle.setBackgroundResource(thisApp.getNavImage());
                Typeface font  = thisApp.FileStreamTypeface(R.raw.impact, this);
                navtitle.setTypeface(font);
                TextView header = (TextView)findViewById(R.id.header);
                header.setText(label);
        }
    
    
	private void createPagerAdapter(){
		
		Log.d("","Creating PagerAdapter");
		
		adapter = new NewsDetailFragmentAdapter(getSupportFragmentManager(),this.provider,this.section,this);
                //for company
                adapter.cid = this.cid;
                //for port
                adapter.tcp_code = this.tcp_code;
                
		mPager = (ViewPager)findViewById(R.id.pageviewer);
		mPager.setAdapter(adapter);
		//initialize pager indicator 		
	  	mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
	        mIndicator.setViewPager(mPager);
                
	        // The page is selected through the indicator, which is bound to mPager, so the pager
	        // opens on the item that was tapped.
	        mIndicator.setCurrentItem(position);
	}
	
	
	public void doSignInIntent(View v) {
        	Intent i = new Intent(v.getContext(),SignInActivity.class);
        	// REORDER_TO_FRONT brings a running instance of the target forward rather than
        	// stacking a new one.
        	i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        	startActivity(i);
	}

	public void doFindOutMoreIntent(View v) {
        	Intent i = new Intent(v.getContext(),FindOutMoreActivity.class);
        	i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        	i.putExtra("what","news");
        	startActivity(i);
	}
    
	
}
