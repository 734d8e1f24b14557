/*
 * Maps an integer type code to a new data provider, returned as Object so that callers cast it to
 * the type they expect.
 */
package com.talrolin.PMLibs.Util;

import com.talrolin.PMLibs.Directory.PMDirectoryDataProvider;
import com.talrolin.PMLibs.News.PMLatestNewsDataProvider;
import com.talrolin.PMLibs.News.PMNewsxSectionDataProvider;

public class PMDataProviderFactory {

	public static final int LATEST_NEWS_PROVIDER = 1;
	public static final int NEWS_XSECTION_PROVIDER = 2;
	public static final int RECENTLY_SEEN_COMPANIES_PROVIDER = 3;
	public static final int COMPANY_RELATED_NEWS = 4;
	public static final int PORT_RELATED_NEWS = 5;
	
	public static Object getDataProvider(int type){
		// COMPANY_RELATED_NEWS, PORT_RELATED_NEWS and any unknown code have no case, so they
		// return null.
		Object ret = null;
		switch (type){
		case LATEST_NEWS_PROVIDER:
			ret = new PMLatestNewsDataProvider();
			break;
		case NEWS_XSECTION_PROVIDER:
			ret = new PMNewsxSectionDataProvider();
			break;
		case RECENTLY_SEEN_COMPANIES_PROVIDER:
			ret = new PMDirectoryDataProvider();
			break;
		}
		
		return ret;
	}
}
