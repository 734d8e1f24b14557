/*
 * Reaches the account screen the way a user does, through the launcher's options menu, against the
 * replacement server. It checks the rows the screen lists and where they lead. It also checks how
 * signing in and out change the shared AppSession and the token saved in preferences. Row 4 is the
 * sign-in or sign-out row throughout.
 */
package com.talrolin.Sustainableshipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolin.PMLibs.Account.SignInActivity;
import com.talrolin.PMLibs.News.FindOutMoreActivity;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.AppSession;
import com.talrolin.PMLibs.Util.PMApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Signing in, signing out and the account screen, from the options menu's Account item. */
public class AccountTest extends AppTestBase {
	/**
	 * Row 4's text while signed out, in the form rows() gives it: the title and subtitle TextViews
	 * joined with " | ".
	 */
	private static final String SIGN_IN = "Tap here to sign in | If you are a subscriber please sign in";

	/** The account screen as the launcher's options menu opens it; its controller drives it on. */
	private ActivityController<? extends Activity> openAccount() throws Exception {
		Activity launcher = startLauncher();
		assertTrue(shadowOf(launcher).clickMenuItem(com.talrolin.Sustainableshipping.R.id.accountbutton));
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(SSMyAccountActivity.class.getName(), next.getComponent().getClassName());
		// setup() runs create, start and resume; the controller is returned so a test can pause,
		// stop or restart the same screen.
		return Robolectric.buildActivity(SSMyAccountActivity.class, next).setup();
	}

	private int icon(ListView list, int position) {
		// Each call inflates a fresh row view, so the icon reflects the adapter's current data.
		ImageView img = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.smallImg);
		// getCreatedFromResId gives the resource the drawable came from, so this compares which
		// icon was chosen rather than its pixels.
		return shadowOf(img.getDrawable()).getCreatedFromResId();
	}

	private AppSession session() {
		// The session the running app uses, which the sign-in screen updates.
		return PMApplication.getInstance().getAppDelegate().sso;
	}

	private String savedToken() {
		// A missing token reads as "", the same as a cleared one, so "" means signed out either
		// way.
		return RuntimeEnvironment.getApplication().getSharedPreferences(AppSession.PREFS_NAME, Context.MODE_PRIVATE).getString("token", "");
	}

	/** Taps "Tap here to sign in" and fills in the sign-in screen the app opens. */
	private Activity signInScreen(Activity account, String username, String password) throws Exception {
		// Row 4 opens the sign-in screen only while signed out; when signed in, the same row signs
		// out on the spot.
		clickRow(list(account), 4);
		Activity signIn = follow(account);
		assertTrue(signIn instanceof SignInActivity);
		((EditText) signIn.findViewById(R.id.username)).setText(username);
		((EditText) signIn.findViewById(R.id.pass)).setText(password);
		return signIn;
	}

	@Test
	public void accountScreenListsSubscriptionsAndOpensTheirPages() throws Exception {
		// Subscribed to the directory only, which gives the Subscribed and Not Subscribed labels
		// checked below.
		server.subscribe("alice", "directory");
		signIn("alice", "bunker123");
		Activity a = openAccount().get();
		assertEquals("My Account", ((TextView) a.findViewById(R.id.header)).getText().toString());
		ListView list = list(a);
		// Row 0 is a heading, rows 1 and 2 are the modules, and rows 3 and 4 are the sign-out
		// heading and its action.
		assertEquals(Arrays.asList("My Subscriptions", "News | Not Subscribed", "Directory | Subscribed", "Sign Out", "Tap here to sign out"), rows(list));
		assertEquals(R.drawable.news_settings, icon(list, 1));
		assertEquals(R.drawable.directory_settings, icon(list, 2));
		assertEquals(R.drawable.padlock_settings, icon(list, 4));

		// A module without a subscription leads to FindOutMoreActivity, told which module by the
		// "what" extra; only the intent is checked here.
		clickRow(list, 1);
		Intent news = shadowOf(a).getNextStartedActivity();
		assertEquals(FindOutMoreActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("news", news.getStringExtra("what"));
		// A subscribed module opens a screen whose WebView loads the module's page from the server
		// the app was pointed at.
		clickRow(list, 2);
		Activity page = follow(a);
		assertEquals(server.url() + "directory_subscribe.html?", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void signingInWithEnterSavesTheTokenAndTheAccountShowsSignOut() throws Exception {
		ActivityController<? extends Activity> account = openAccount();
		assertEquals(SIGN_IN, rows(list(account.get())).get(4));
		assertEquals(R.drawable.padopen_settings, icon(list(account.get()), 4));
		final Activity signIn = signInScreen(account.get(), "alice", "bunker123");
		assertEquals("Sign In", ((TextView) signIn.findViewById(R.id.nav)).getText().toString());
		assertEquals(R.drawable.ss_logo, shadowOf(signIn.findViewById(R.id.app_login).getBackground()).getCreatedFromResId());
		EditText pass = (EditText) signIn.findViewById(R.id.pass);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pass.getInputType());
		assertEquals("", ((TextView) signIn.findViewById(R.id.msg_error)).getText().toString());

		// Pausing the account screen first mirrors it being covered by the sign-in screen.
		account.pause();
		// Enter on the password field submits the form, as the submit button does.
		pass.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitUntil(() -> signIn.isFinishing());
		assertTrue(session().isLogged_in());
		// Only that some token was stored is checked; its value comes from the server.
		assertTrue(savedToken().length() > 3);
		assertEquals(savedToken(), session().getToken());

		// Returning to the account screen runs stop, restart and resume, after which rows 3 and 4
		// offer sign-out.
		account.stop().restart().resume();
		assertEquals(Arrays.asList("Sign Out", "Tap here to sign out"), rows(list(account.get())).subList(3, 5));
	}

	@Test
	public void signingOutResetsTheSessionAndOffersSignInAgain() throws Exception {
		signIn("bob", "harbour456");
		final Activity a = openAccount().get();
		assertEquals("Tap here to sign out", rows(list(a)).get(4));
		// The wait lets the sign-out's work run on the looper before the row text is read.
		clickRow(list(a), 4);
		waitUntil(() -> SIGN_IN.equals(rows(list(a)).get(4)));
		assertEquals("Sign In", rows(list(a)).get(3));
		assertFalse(session().isLogged_in());
		assertEquals("", savedToken());
	}

	@Test
	public void sessionMadeWithoutTheKeychainCheckTakesATokenAndASignIn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A fresh session with nobody signed in has an empty token.
		assertEquals("", new AppSession(false, app).getToken());
		AppSession s = new AppSession(false, app);
		// handleAuthentication alone, with no request made, both signs the session in and stores
		// the token.
		s.handleAuthentication("alice", "7", "Tok12345", true);
		assertTrue(s.isLogged_in());
		assertEquals("Tok12345", savedToken());
	}

	@Test
	public void wrongPasswordShowsTheErrorAndStaysSignedOut() throws Exception {
		Activity signIn = signInScreen(openAccount().get(), "alice", "harbour456");
		// The server rejects this password for this user, so the screen must stay open and show
		// its error.
		signIn.findViewById(R.id.submit_btn).performClick();
		TextView error = (TextView) signIn.findViewById(R.id.msg_error);
		waitUntil(() -> error.getText().length() > 0);
		assertEquals("Sorry. We didn't recognize you. Try again", error.getText().toString());
		assertFalse(signIn.isFinishing());
		assertFalse(session().isLogged_in());
		assertEquals("", savedToken());
	}

	@Test
	public void failedSignInRequestOffersTryAgain() throws Exception {
		final Activity signIn = signInScreen(openAccount().get(), "carol", "tanker789");
		// Stopping the server makes the sign-in request fail, which brings up the Server Problems!
		// dialog.
		server.stop();
		signIn.findViewById(R.id.submit_btn).performClick();
		waitForDialog("Server Problems!");
		assertFalse(session().isLogged_in());

		// The server comes back on its old port, so the host the app was given still reaches it.
		// The dialog's positive button then sends the request again, and this time it signs in.
		server.start(server.port());
		dialogTitled("Server Problems!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> signIn.isFinishing());
		assertTrue(session().isLogged_in());
	}
}
