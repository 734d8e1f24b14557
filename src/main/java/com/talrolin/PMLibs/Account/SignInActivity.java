/*
 * Collects a username and password and posts them to the login endpoint, showing a progress dialog
 * until the response arrives. The submit button and Enter in the password field both go through
 * onClick, which hides the keyboard and builds a new request. On a valid response the outcome is
 * written to the shared AppDelegate's sso state: a successful login closes the screen, a refused
 * one keeps it open with an error message, and an invalid response goes to
 * responseFailedNotification.
 */
package com.talrolin.PMLibs.Account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.PMLibs.Util.UrlConnectionAsync;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignInActivity extends Activity implements View.OnClickListener {
	
	EditText username, pass;
	Button submit;
	private PMApplication thisApp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signin_layout);
		
		thisApp = PMApplication.getInstance();
		
		setNavTitle();
		
		setAppLogInImage();
		
		submit = (Button) findViewById(R.id.submit_btn);
		submit.setOnClickListener(this);
		username = (EditText) findViewById(R.id.username);
		pass = (EditText) findViewById(R.id.pass);
		pass.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
			    // Only the key-down Enter submits, so the matching key-up falls through to false
			    // instead of sending a second request.
			    if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN)) &&
			    	    (keyCode == KeyEvent.KEYCODE_ENTER)) {				    	 
			    	 onClick(v);
			    	 return true;
			    }
			    return false;
			}

		});
	}
	
	@Override
	public void onClick(View view) {
	    // The view argument is not used, which lets the Enter handler pass the password field.
	    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(pass.getWindowToken(), 0);		
		
		createAsyncTask();
	}
	
	private void setNavTitle() {
		TextView navtitle = (TextView)findViewById(R.id.nav);
		navtitle.setText("Sign In");
		navtitle.setBackgroundResource(thisApp.getNavImage());			
	}	
	
	private void setAppLogInImage() {
		ImageView img = (ImageView)findViewById(R.id.app_login);
		img.setBackgroundResource(thisApp.getAppLogInImage());			
	}
	
	////////////////////////////Create Async Task////////////
    private void createAsyncTask() {
    	// Username and password are read from the fields when the request is built, so tryAgain
    	// resends whatever the fields hold at that moment.
    	MyCustomAsyncTask task = new MyCustomAsyncTask(thisApp.getHost(), "POST");
		task.setActivityContext(this);
		
		////////// Set NameValuePair //////
		int size = 2;
		List<NameValuePair> parameters = new ArrayList<NameValuePair>(size);
		parameters.add(new BasicNameValuePair("username", username.getText().toString()));
		parameters.add(new BasicNameValuePair("password", pass.getText().toString()));
		
		////////// Add to Async Class ///////////
		task.setNameValuepairs(parameters);
		String endpoint = "iphonelogin?";
		
		task.start(new String[] { endpoint });  	
    }
    	
    private class MyCustomAsyncTask extends UrlConnectionAsync {
    	
		private ProgressDialog dialog;
		
		public MyCustomAsyncTask(String host, String method) {
			super(host, method, "sso", PM.ACCOUNT_RESPONSE_TYPE);
			
		}
		
		@Override
		public void tryAgain(){
			createAsyncTask();
		}	
		
		public void start(String[] urls) {
			this.execute(urls);
			
			// The dialog can be cancelled by the user, yet onPostExecute still dismisses it when
			// the response arrives.
			dialog = ProgressDialog.show(SignInActivity.this, "", "Signing In. Please wait...", true);
			dialog.setCancelable(true);
			dialog.show();
		}		
		
		@Override
		protected void onPostExecute(String result) {
			
			dialog.dismiss();
			
			if (isJsonValueFromResponseValid(result)) {
				AppDelegate delegate = thisApp.getAppDelegate();
				String token = delegate.jValue.getToken();
				String identnum = delegate.jValue.getIdentNum();
				
				if (delegate.jValue.isLoggedIn()) {
					boolean is_loggedIn = true;
					// The stored username is read from the field when the response arrives, not
					// when the request was sent.
					delegate.sso.handleAuthentication(SignInActivity.this.username.getText().toString(), identnum, token, is_loggedIn);		
					
					delegate.didJustSignedIn = true;
					
					SignInActivity.this.finish();
				}
				else {
					// A refused login still stores the token and ident number from the response
					// with a false login flag, sets didJustSignedIn, and keeps the screen open.
					boolean is_loggedIn = false;
					delegate.sso.handleAuthentication(SignInActivity.this.username.getText().toString(), identnum, token, is_loggedIn);
					
					delegate.didJustSignedIn = true;
					
					TextView msg_error = (TextView)SignInActivity.this.findViewById(R.id.msg_error);
					msg_error.setText("Sorry. We didn't recognize you. Try again");
				}
			}
			else {
				// error messages
				responseFailedNotification();
			}			
		}    	
    }  	
}
