/*
 * Supplies the detail pager with one NewsDetailFragment per news item. The items come from one of
 * four lists held by the app delegate, chosen by provider: latest news, one section of section
 * news, one news group of a company, or one news group of a port. getItem and getCount find the
 * list in the same way, so positions and counts line up. cid and tcp_code are public and must be
 * set before the pager asks for pages, as NewsItemDetailActivity does before it calls setAdapter.
 */
package com.talrolin.PMLibs.News;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.talrolin.PMLibs.Objects.Company;
import com.talrolin.PMLibs.Objects.News;
import com.talrolin.PMLibs.Objects.Port;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;

import java.util.ArrayList;

public class NewsDetailFragmentAdapter extends FragmentPagerAdapter {
	
    	/**
    	 * Taken from the application singleton once. Each getItem and getCount call reads its
    	 * lists afresh through it.
    	 */
    	private AppDelegate delegate;
    	private int provider;
    	private NewsItemDetailActivity activity;
        
        /**
         * For section news this indexes the delegate's section names. For company and port news it
         * indexes that entity's group names.
         */
        private int section;
    
        //variables for Company specific 
        public int cid;
        //variables for Port specific
        public String tcp_code;
        //news Items
        public ArrayList<News> newsItems;
	/**
	 * activity is passed to every fragment this adapter builds, so the buttons on their teaser
	 * pages reach it.
	 */
	public NewsDetailFragmentAdapter(FragmentManager fm,int provider,int section,NewsItemDetailActivity activity){
		super(fm);
		Log.d("","FragmentManager "+fm.toString());
		this.provider = provider;
		this.section  = section;
		this.activity = activity;
                
		PMApplication thisApp = PMApplication.getInstance();
		this.delegate = thisApp.getAppDelegate();
		
		Log.d("","NewsDetailFragmentAdapter Created with Provider "+provider+ " AND Section : "+section);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Fragment getItem(int position){
		News newsitem = null;

		Fragment aFragment = null;
	        
		Log.d("","Getting Item At Pos : "+position);
		// A provider that matches no case leaves aFragment null, and null is what is returned.
		switch (provider) {
			case PM.LATEST_NEWS_PROVIDER:
			    /*
			     * latest news: get newsitem from latestNewsItems arraylist
			     */
			    newsitem = delegate.getLatestNewsItems().get(position);
			    aFragment = NewsDetailFragment.newInstance(newsitem,activity);
			    break;
			case PM.NEWS_XSECTION_PROVIDER:
			     /*
			      * section news: newsItemsMap in AppDelegate is keyed by section name.
			      * get newsitem at this position from the list of the selected section.
			      */
				String section_name = delegate.getSection_names().get(section);
				ArrayList<News> section_news = delegate.getNewsItemsMap().get(section_name);
				newsitem = section_news.get(position);
				aFragment = NewsDetailFragment.newInstance(newsitem,activity);
				break;
                        case PM.COMPANY_RELATED_NEWS:
                            Company company = delegate.getCompanyManager().companyMapGet(cid);
                            ArrayList<String> cnews_groups = company.getCnews_groups();
                            Log.d("","Groups Count : "+cnews_groups.size());
                            // The list is cast through ArrayList<?> to read it as a list of News.
                            // The method's unchecked suppression covers this cast.
                            ArrayList<News> csection_news = (ArrayList<News>)(ArrayList<?>)company.getNewsItemsMaps().get(cnews_groups.get(section));
                            newsitem = csection_news.get(position);
                            aFragment = NewsDetailFragment.newInstance(newsitem,activity);
                            break;
                        case PM.PORT_RELATED_NEWS:
                            // Ports are looked up by their tcp_code string, where companies are
                            // looked up by the int cid.
                            Port port = delegate.getPortManager().portMapGet(tcp_code);
                            ArrayList<String> pnews_groups = port.getPnews_groups();
                            
                            ArrayList<News> psection_news = (ArrayList<News>)(ArrayList<?>)port.getNewsItemsMaps().get(pnews_groups.get(section));
                            newsitem = psection_news.get(position);
                            aFragment = NewsDetailFragment.newInstance(newsitem,activity);
                            break;
		}
                
		return aFragment;
	}

	@Override
	public int getCount(){
		// Stays 0 for a provider that matches no case, which gives an empty pager.
		int size = 0;
		switch(provider){
			case PM.LATEST_NEWS_PROVIDER:
				size = delegate.getLatestNewsItems().size();
				break;
			case PM.NEWS_XSECTION_PROVIDER:
				String section_name = delegate.getSection_names().get(this.section);
				
				ArrayList<News> section_news = delegate.getNewsItemsMap().get(section_name);
				size = section_news.size();
				break;
			case PM.COMPANY_RELATED_NEWS:
                            Company company = delegate.getCompanyManager().companyMapGet(cid);
                            ArrayList<String> cnews_groups = company.getCnews_groups();
                            ArrayList<News> csection_news = (ArrayList<News>)(ArrayList<?>)company.getNewsItemsMaps().get(cnews_groups.get(this.section));
                            size = csection_news.size();
                            break;
                        case PM.PORT_RELATED_NEWS:
                            Port port = delegate.getPortManager().portMapGet(tcp_code);
                            ArrayList<String> pnews_groups = port.getPnews_groups();
                            ArrayList<News> psection_news = (ArrayList<News>)(ArrayList<?>)port.getNewsItemsMaps().get(pnews_groups.get(this.section));
                            size = psection_news.size();
		}
		return size;
	}
}
