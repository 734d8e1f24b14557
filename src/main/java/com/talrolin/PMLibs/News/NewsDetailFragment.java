/*
 * Shows one news item as a pager page: the item body in a WebView when the signed-in user has news
 * access, otherwise a teaser page with headline, standfirst, image and two buttons. newInstance
 * sets the item, its headline and the host activity. onCreate restores the item and host from the
 * arguments when the fragment was rebuilt. onCreateView chooses the layout from the app delegate's
 * session state each time a view is built. When the body is missing, an inner task fetches it,
 * stores it on the shared item and loads it into the WebView held by the holder it was given.
 */
package com.talrolin.PMLibs.News;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolin.PMLibs.External.BitmapManager;
import com.talrolin.PMLibs.Objects.News;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.ListViewAdapter;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.PMLibs.Util.UrlConnectionAsync;

@SuppressWarnings("unchecked")
public  final class NewsDetailFragment extends Fragment {
    /**
     * Bundle keys: KEY_CONTENT holds mContent in saved state, and KEY_ITEM holds the serialized
     * item in the arguments.
     */
    private static final String KEY_CONTENT = "NewsDetailFragment:Content";
    private static final String KEY_ITEM = "NewsDetailFragment:Item";
    
    /**
     * Every loadDataWithBaseURL call, both here and in the inner task, passes this type and this
     * encoding.
     */
    final String mimeType = "text/html";
    final String encoding = "utf-8";
    
    private NewsItemDetailActivity activity; 
    /**
     * Keeps this placeholder until newInstance or a saved state replaces it.
     */
    private String mContent = "???";
    private News   newsitem;
    
    /**
     * The system rebuilds fragments through a public no-argument constructor, so the item and host
     * must come back through onCreate and not through this constructor.
     */
    public NewsDetailFragment(){
    	
    }
    
    /**
     * newsitem must not be null, because its headline is read here. The headline becomes mContent,
     * which is what onSaveInstanceState stores. activity receives the button clicks of the
     * no-access page. The item also goes into the arguments, so a fragment the system rebuilds
     * reads it back in onCreate.
     */
    public static NewsDetailFragment newInstance(News newsitem,NewsItemDetailActivity activity) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Log.d("DETAIL_FRAGMENT","CREATED NewsDetailFragment INSTANCE");
        //set the news item object
        fragment.newsitem = newsitem;
        //set the content/headline
        fragment.mContent = newsitem.getHeadLine();
        //set the navigation activity
        fragment.activity = activity;
        Bundle args = new Bundle();
        args.putSerializable(KEY_ITEM, newsitem);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Log.d("DETAIL_FRAGMENT","ON CREATE");
        // Rebuilt through the empty constructor: take the item back from the arguments and the
        // navigation activity from the host.
        if(newsitem == null){
            // Relies on the arguments that newInstance stores under KEY_ITEM.
            newsitem = (News)getArguments().getSerializable(KEY_ITEM);
            // The host must be a NewsItemDetailActivity, because the no-access buttons call its
            // methods.
            activity = (NewsItemDetailActivity)getActivity();
        }
        if(savedInstanceState != null){
            // The saved string takes priority over the headline set in newInstance.
            mContent = savedInstanceState.getString(KEY_CONTENT);
        }
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
                PMApplication thisApp = PMApplication.getInstance();
		AppDelegate de = thisApp.getAppDelegate();
        	View v = null;
		// Both checks are made at every view creation, so after a sign-in a rebuilt page switches
		// from the teaser layout to the body layout.
		if(de.sso.isLogged_in() && de.sso.hasNews()){
			//user is logged in and has access to news
			WebViewHolder  wholder = new WebViewHolder();
			v = inflater.inflate(R.layout.newsitem_access,null);
			wholder.layout = (LinearLayout)v.findViewById(R.id.newsitem_access_layout);
			wholder.wv = (WebView)v.findViewById(R.id.wv);
			// A null body means it has not been fetched yet. onPostExecute stores the body on this
			// same item, so later views of the item skip the download.
			if(newsitem.getBody() == null){
	    			// newsitem body is not set
	    			// download the newsitem body in the background
        			Log.d("","DOWNLOADING ITEM BODY");
        			MyCustomAsyncTask aTask = new MyCustomAsyncTask(thisApp.getHost(),"GET");
        			aTask.setWebViewHolder(wholder);
        			aTask.setActivityContext(activity);
        			// The path is relative to the host given to the task, so an item id of 42
        			// requests "getItem?itemId=42".
        			aTask.start(new String[]{ "getItem?itemId="+newsitem.getItemId() });
	    			// This placeholder stays visible until onPostExecute loads the body over it.
	    			wholder.wv.loadDataWithBaseURL(null,"<b> Please wait... </b>" , mimeType, encoding, null);
	    			v.setTag(wholder);
			} else {
				//newsitem body has been set. Just inflate content to the view
				Log.d("","ITEM BODY HAS BEEN SET. LETS INFLATE newsitem_access");
				wholder.wv.loadDataWithBaseURL(null,newsitem.getBody(), mimeType, encoding, null);
				v.setTag(wholder);
			}
		}else{
			NoAccesHolder nholder = new NoAccesHolder();
			v = inflater.inflate(R.layout.newsitem_noaccess,null);
                        nholder.layout = (LinearLayout)v.findViewById(R.id.noaccess_layout);
                        nholder.item1  = (TextView)v.findViewById(R.id.headLine);
                        nholder.item2  = (TextView)v.findViewById(R.id.standFirst);
                        nholder.img    = (ImageView)v.findViewById(R.id.smallImg);
                        nholder.item3  = (TextView)v.findViewById(R.id.subs_title);
                        nholder.item4  = (TextView)v.findViewById(R.id.subs_msg);
                        nholder.button1 = (Button)v.findViewById(R.id.findout_more_button);
                        nholder.item5  = (TextView)v.findViewById(R.id.member_title);
                        nholder.item6  = (TextView)v.findViewById(R.id.member_msg);
                        nholder.button2 = (Button)v.findViewById(R.id.signin_button);

                        nholder.item1.setText(newsitem.getHeadLine());
                        nholder.item2.setText(newsitem.getStandFirst());
                        // The view is tagged with the URL before loadBitmap is called, and the
                        // image is sized with the list adapter's width and height constants.
                        nholder.img.setTag(newsitem.getImgUrl());
                        BitmapManager.INSTANCE.loadBitmap(newsitem.getImgUrl(),nholder.img, ListViewAdapter.img_width, ListViewAdapter.img_height);
                        nholder.item4.setText(thisApp.getThisAppSubsMessage());
                        nholder.button1.setText("Find out more");
                        nholder.item5.setText("Already a member?");
                        nholder.item6.setText("If you are already a subscriber please sign in");
                        nholder.button2.setText("Sign in");
                        //listen to button clicks.
                        nholder.button1.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.doFindOutMoreIntent(v);
					}
                                        
                        });
                        nholder.button2.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                        activity.doSignInIntent(v);
                                }
                        });   
                        v.setTag(nholder);
                        // The teaser view is wrapped in a new LinearLayout that fills its parent.
                        // The returned view is that wrapper, and the holder tag stays on the inner
                        // view.
                        LinearLayout layout = new LinearLayout(this.getActivity());
                        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        layout.addView(v);
                        v = layout;
		}
                
            return v;
	}
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    		// Only the string is saved here; the item itself comes back from the arguments.
    		outState.putString(KEY_CONTENT, mContent);
    }

    /**
     * An inner class and not a static one, because onPostExecute writes to the enclosing
     * fragment's newsitem and reads its mimeType and encoding.
     */
    private class MyCustomAsyncTask extends UrlConnectionAsync {

    		private WebViewHolder wvHolder;

    		public MyCustomAsyncTask(String url,String connType){
    			super(url,connType,PM.NEWS_RESPONSE_TYPE);
    		}

		@Override
    		public void tryAgain(){
    		}
    		
    		/**
    		 * Call this before start, because onPostExecute loads the body through wvHolder.wv.
    		 */
    		public void setWebViewHolder(WebViewHolder wvh){
    			this.wvHolder = wvh;
    		}
    		
    		public void start(String[] args){
    			this.execute(args);
    		}

    		@Override
    		protected void onPostExecute(String result) {
    			
    			Log.d("","WE GOT THE RESPONSE");
    			
    			PMApplication thisApp = PMApplication.getInstance();
    			AppDelegate de = thisApp.getAppDelegate();
    			// On a valid response the body is read from the delegate's parsed JSON value, so
    			// it is kept on the item for reuse and then displayed.
    			if(isJsonValueFromResponseValid(result)){
    				newsitem.setBody(de.jValue.getNewsJSON().getNewsItemBody());
    				wvHolder.wv.loadDataWithBaseURL(null,newsitem.getBody(),mimeType,encoding,null);
    			}else{
    				//notify that the request failed
    				responseFailedNotification();
    			}
    		}
    }
    
    /**
     * The holder types are plain bags of view references that onCreateView stores as the inflated
     * view's tag.
     */
    public static class WebViewHolder {
            public LinearLayout layout; 
    		public WebView wv;
    }
    
    public static class NoAccesHolder {
            public LinearLayout layout;
            public TextView 	item1;
            public TextView 	item2;
            public ImageView 	img;
            public TextView 	item3;
            public TextView 	item4;
            public Button 	  	button1;
            public TextView 	item5;
            public TextView 	item6;
            public Button 	   	button2;
            public TextView section;
    }
    
}
