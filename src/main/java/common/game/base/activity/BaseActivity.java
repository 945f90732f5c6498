/*
 * Base activity for the game screens. It records the app's version in AppHelper and creates a c_2
 * client with this activity as its listener. It forwards onStart, onStop and activity results to
 * that client. On a successful sign-in, achievement ids queued in shared preferences are handed on
 * and the queue is cleared, then the subclass's hideSignInAndConnect runs. On a failed sign-in,
 * its showSignInButton runs.
 */
package common.game.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import app.common.AppHelper;
import c.c.c.a.a.c_2;

/**
 * Creates the games sign-in helper and drives it through the activity's life cycle. A sign-in
 * unlocks the achievements that were queued while signed out.
 */
public abstract class BaseActivity extends Activity implements c_2.Listener {

	public static final int SHOW_ACHIEVEMENTS = 5001;
	public static final int SHOW_LEADERBOARD = 5002;

	public c_2 signInClient;
	public String screenName = "GameScreen";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the package lookup fails, the error is only printed and AppHelper keeps whatever
		// version values it held before.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			AppHelper.versionName = info.versionName;
			AppHelper.versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Built in onCreate because onStart, onStop and onActivityResult all use it without a null
		// check.
		signInClient = new c_2(c_2.CLIENT_GAMES);
		signInClient.setup(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		signInClient.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		signInClient.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		signInClient.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSignInSucceeded() {
		SharedPreferences queue = getSharedPreferences("unlock_achievements", 0);
		// The queue is a single comma-separated string under "unlock" in private preferences; an
		// empty string means nothing waits, and "a,b" hands on two ids. The key is removed only
		// after every id has been handed on.
		String queued = queue.getString("unlock", "");
		if (!queued.equals("")) {
			for (String achievement : queued.split(",")) {
				((c.c.b.a.j.i.g) c.c.b.a.i.b_2.h).a(signInClient.d(), achievement);
			}
			queue.edit().remove("unlock").commit();
		}
		hideSignInAndConnect();
	}

	@Override
	public void onSignInFailed() {
		showSignInButton();
	}

	/**
	 * The sign-in succeeded.
	 */
	public abstract void hideSignInAndConnect();

	/**
	 * The sign-in failed or was never made.
	 */
	public abstract void showSignInButton();
}
