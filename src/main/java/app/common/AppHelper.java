/*
 * Static helpers shared by the app's screens: they build and send server requests, keep small
 * flags and counters in SharedPreferences, show dialogs, toasts and slide animations, and launch
 * share, store and email intents. adjustLayout stores display size and density in static fields.
 * buildRequest copies those fields into every ApiRequest, and animateView and showToast read them,
 * so adjustLayout should run first. All requests go through one lazily created ResponseHandler.
 * The parsed app configuration is cached the same way after its first load from preferences.
 * Achievement codes are recorded in the "achievements" file, and titles that are not passed on at
 * once are appended to a comma-separated queue in "unlock_achievements".
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.c.b.a.b.i;

import app.board.GameState;
import app.board.ResponseHandler;
import app.config.AppLinks;
import app.config.AppSettings;
import app.connection.ApiRequest;
import app.connection.ProgressOptions;
import in.pelverex.braintraining.AnalyticsSampleApp;
import in.pelverex.braintraining.R;
import in.pelverex.memory.pojo.AppConfiguration;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class AppHelper {

	/**
	 * Base address copied into every request by buildRequest; changing it redirects all server
	 * calls made through this class.
	 */
	public static String serverUrl = "https://apps.example/btm/memory";
	/**
	 * Pixel size of the screen, filled by adjustLayout; both stay 0 until it runs, and
	 * buildRequest sends them as text.
	 */
	public static int widthOffset = 0, heightOffset = 0;
	/**
	 * Display density from adjustLayout, used to turn dp into pixels (e.g. the toast's 40 dp
	 * minimum height); 1 until adjustLayout runs.
	 */
	public static float density = 1f;
	public static String versionName, platformType = "1", dailyChallengeId;
	public static int versionCode;

	static {
		new Integer(0);
	}

	/**
	 * Shared sender created on first use by getRequestSender; the context passed on that first
	 * call is the one it keeps.
	 */
	public static ResponseHandler requestSender;
	public static int sessionCount = 0;
	/**
	 * Cached configuration filled by getAppConfig or saveAppConfig; null until one of them runs.
	 */
	public static AppConfiguration appConfig;
	/**
	 * Device id cache filled by getDeviceId; a null or blank value makes the next call read the
	 * system id again.
	 */
	public static String deviceIdCache = "";
	/**
	 * Attribution values copied as-is into every request; they start empty rather than null.
	 */
	public static String campaign = "", source = "", medium = "";
	public static float textScale = 2.0F;
	public static GameState pendingRequest;

	public static boolean debugMode = false, testMode = false;
	/**
	 * Snapshot of stored achievement codes, used only during unlockAchievements and reset to null
	 * at its end.
	 */
	public static Map achievementsCache;

	/**
	 * Tests each threshold against the given stats, saves newly earned codes, and then either
	 * hands the titles on at once or queues them.
	 */
	public static void unlockAchievements(Activity act, c.c.c.a.a.c_2 googleApiClient, int gamesStreakCount, float lastRandomScore, int level, float totalScore,
                                             boolean level5withoutLife) {
		// A set, so a title collected twice in one call is handed on or queued only once.
		HashSet<String> achievementsSet = new HashSet<>();
		// The keys of this file are the achievement codes and the values their titles, as written
		// by saveAchievement.
		SharedPreferences prefs = act.getSharedPreferences("achievements", 0);
		try{
			// The snapshot is not updated by the saveAchievement calls below, which is fine
			// because each code is tested only once per call.
			achievementsCache = prefs.getAll();
		}catch(Exception ee){

		}
		// If getAll failed or gave null, an empty map makes every code count as not yet earned.
		if(achievementsCache == null){
			achievementsCache = new HashMap();
		}

		// A code already in the snapshot is skipped, so each title is saved and collected at most
		// once for as long as the preferences persist. For example, level 8 on a fresh install
		// collects the level5, level6, level7 and level8 titles in a single call.
		if (gamesStreakCount == 10 && !achievementsCache.containsKey("tenGames")) {
			saveAchievement(act,"tenGames", act.getString(R.string.achievement_play_10_games_in_row));
			achievementsSet.add(act.getString(R.string.achievement_play_10_games_in_row));
		}
		if (lastRandomScore >= 5000 && !achievementsCache.containsKey("achieve5000")) {
			saveAchievement(act,"achieve5000", act.getString(R.string.achievement_score_5000_points));
			achievementsSet.add(act.getString(R.string.achievement_score_5000_points));
		}
		if (lastRandomScore >= 8000 && !achievementsCache.containsKey("achieve8000")) {
			saveAchievement(act,"achieve8000", act.getString(R.string.achievement_score_8000_points));
			achievementsSet.add(act.getString(R.string.achievement_score_8000_points));
		}
		if (level >= 5 && !achievementsCache.containsKey("level5")) {
			saveAchievement(act,"level5", act.getString(R.string.achievement_5th_step));
			achievementsSet.add(act.getString(R.string.achievement_5th_step));
		}
		if (level5withoutLife && !achievementsCache.containsKey("level5withoutLife")) {
			saveAchievement(act,"level5withoutLife", act.getString(R.string.achievement_5th_step_without_using_life));
			achievementsSet.add(act.getString(R.string.achievement_5th_step_without_using_life));
		}
		if (level >= 6 && !achievementsCache.containsKey("level6")) {
			saveAchievement(act,"level6", act.getString(R.string.achievement_6th_step));
			achievementsSet.add(act.getString(R.string.achievement_6th_step));
		}
		if (level >= 7 && !achievementsCache.containsKey("level7")) {
			saveAchievement(act,"level7", act.getString(R.string.achievement_7th_step));
			achievementsSet.add(act.getString(R.string.achievement_7th_step));
		}
		if (level >= 8 && !achievementsCache.containsKey("level8")) {
			saveAchievement(act,"level8", act.getString(R.string.achievement_8th_step));
			achievementsSet.add(act.getString(R.string.achievement_8th_step));
		}
		// The two total-score checks are independent, so a total of 600000 earns both score codes
		// in one call whatever their order.
		if (totalScore >= 500000 && !achievementsCache.containsKey("score500000")) {
			saveAchievement(act,"score500000", act.getString(R.string.achievement_gain_500000_points));
			achievementsSet.add(act.getString(R.string.achievement_gain_500000_points));
		}
		if (totalScore >= 100000 && !achievementsCache.containsKey("score100000")) {
			saveAchievement(act,"score100000", act.getString(R.string.achievement_gain_100000_points));
			achievementsSet.add(act.getString(R.string.achievement_gain_100000_points));
		}
		// googleApiClient must be non-null and its f() must return true. Otherwise the titles go
		// to the stored queue instead of being handed on now.
		if (googleApiClient != null && googleApiClient.f()) {
			// Titles come out in HashSet order, which is unspecified, so the order in which they
			// are handed on may differ from the order of the checks above.
			Iterator<String> it = achievementsSet.iterator();
			while (it.hasNext()) {
				String achieveMsg = it.next();
				c.c.b.a.i.a.a_2 achievements = c.c.b.a.i.b_2.h;
				c.c.b.a.e.a.e_2 apiClient = googleApiClient.d();
				((c.c.b.a.j.i.g) achievements).a(apiClient, achieveMsg);
			}
		} else {
			// not signed in: queue the achievements to unlock later
			SharedPreferences unlockPrefs = act.getSharedPreferences("unlock_achievements", 0);
			// The queue is one comma-joined string. Stored "A" plus new titles B and C gives
			// "A,B,C"; an empty store plus B gives just "B", because a comma is added only after
			// existing text.
			String unlockMessage = unlockPrefs.getString("unlock", "");
			Iterator<String> it = achievementsSet.iterator();
			while (it.hasNext()) {
				String achieveMsg = it.next();
				if (!unlockMessage.equals("")) {
					unlockMessage += ",";
				}
				unlockMessage += achieveMsg;
			}
			// commit writes synchronously, so the queue is on disk before this method returns.
			unlockPrefs.edit().putString("unlock", unlockMessage).commit();
		}
		// Cleared so that the next call reads a fresh snapshot from preferences.
		achievementsCache = null;
	}

	/**
	 * Fills a request from the static fields, so their current values are what the server
	 * receives. Numbers become text by concatenation; a density of 2.0 is sent as "2.0". The
	 * action names the server operation, and the provider field is always "gps".
	 */
	public static ApiRequest buildRequest(String action) {
		ApiRequest request = new ApiRequest();
		request.url = serverUrl;
		request.platform = platformType;
		request.widthOffset = widthOffset + "";
		request.heightOffset = heightOffset + "";
		request.density = density + "";
		request.versionName = versionName;
		request.versionCode = versionCode;
		request.dailyChallengeId = dailyChallengeId;
		request.campaign = campaign;
		request.medium = medium;
		request.source = source;
		request.requestType = action;
		request.locationProvider = "gps";
		return request;
	}

	/**
	 * Reads the display into widthOffset, heightOffset and density. heightAdjust is in dp and is
	 * added to the height, so -15 leaves 15 dp for the status bar.
	 */
	public static void adjustLayout(int heightAdjust) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		density = metrics.density;
		widthOffset = metrics.widthPixels;
		// The dp offset is converted with the density before it is added. With density 2.0,
		// heightPixels 1920 and heightAdjust -15, the height becomes 1920 + (int)(-30) = 1890.
		heightOffset = metrics.heightPixels + (int) (heightAdjust * density);
	}

	/**
	 * Opens the first link if any activity can handle it, and otherwise the second, through
	 * openUrlOrFallback.
	 */
	public static void openFeedbackPage(Activity act) {
		openUrlOrFallback(act, AppLinks.marketUrl, AppLinks.storeUrl);
	}

	/**
	 * Sends the device id and resource language as a URL-encoded form body. If encoding fails, the
	 * stack trace is printed and the request is still sent without a body set here.
	 */
	public static void sendAppConfigRequest(Context context) {
		ApiRequest request = buildRequest("appConfig");
		try {
			request.body = ("deviceId=" + URLEncoder.encode(AppHelper.getDeviceId(context), "UTF-8") + "&resLang=" + URLEncoder.encode(context.getString(R.string.language), "UTF-8")).getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Empty message and title with showProgress false, so this request runs without a progress
		// display.
		ProgressOptions progressOptions = newRequestOptions("", "", true, false);
		ResponseHandler requestSender = AppHelper.getRequestSender(context);
		requestSender.sendRequest(context, request, progressOptions);
	}

	/**
	 * Sends a caller-built body under the given action. A null body makes getBytes throw; the
	 * exception is caught and the request is still sent.
	 */
	public static void sendRequest(Context context, String action, boolean showProgress, String body, String progressMessage) {
		ApiRequest request = buildRequest(action);
		try {
			request.body = body.getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ProgressOptions progressOptions = newRequestOptions(progressMessage, "", true, showProgress);
		ResponseHandler requestSender = AppHelper.getRequestSender(context);
		requestSender.sendRequest(context, request, progressOptions);
	}

	/**
	 * Packs the dialog settings that ResponseHandler.sendRequest receives next to each request.
	 */
	public static ProgressOptions newRequestOptions(String message, String title, boolean cancellable, boolean showProgress) {
		ProgressOptions progressOptions = new ProgressOptions();
		progressOptions.cancelable = cancellable;
		progressOptions.showProgress = showProgress;
		progressOptions.message = message;
		progressOptions.title = title;
		return progressOptions;
	}

	/**
	 * Reports the rating choice with device, game info and the launching dialog tag. The app is
	 * then marked rated and the store page opened whether or not sending succeeded, because both
	 * calls come after the try block.
	 */
	public static void sendRateRequest(Activity act, int dialogTag) {
		ApiRequest request = buildRequest("rateIt");
		try {
			request.body = ("deviceId=" + URLEncoder.encode(AppHelper.getDeviceId(act), "UTF-8") + "&manu=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8") + "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8") + "&gameInfo=" + URLEncoder.encode(AppHelper.buildGameInfo(act), "UTF-8") + "&rateFrom=" + dialogTag).getBytes("UTF-8");
			ProgressOptions sp = newRequestOptions("", "", true, false);
			AppHelper.getRequestSender(act.getApplicationContext()).sendRequest(act.getApplicationContext(), request, sp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppHelper.setAppRated(act, true);
		AppHelper.openFeedbackPage(act);
	}

	public static void trackEvent(Activity act, String category, String action, String label) {
		// The cast requires the Application to be an AnalyticsSampleApp; any other application
		// class throws ClassCastException here.
		i t = ((AnalyticsSampleApp) act.getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
		c.c.b.a.b.g<c.c.b.a.b.e_2> b = new c.c.b.a.b.e_2();
		// Category, action and label are stored under these three keys; label may be null, as
		// showRateDialog passes.
		b.a("&ec", category);
		b.a("&ea", action);
		b.a("&el", label);
		// send the built hit parameters
		t.a(b.a());
	}

	public static void openStorePage(Activity act) {
		openUrlOrFallback(act, AppLinks.siteUrl, AppLinks.developerUrl);
	}

	/**
	 * Builds a cancelable, title-less dialog that fills the screen over a transparent background.
	 * Touching outside does not close it, but the back key does. The dim amount is set on the
	 * window attributes directly.
	 */
	public static Dialog createFullscreenDialog(Activity act) {
		Dialog dlg = new Dialog(act, R.style.dialogTheme);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(false);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Window window = dlg.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dlg.getWindow().getAttributes().dimAmount = 0.1f;
		return dlg;
	}

	/**
	 * Formats the current time in UTC, unlike dateOffsetString, which uses the default time zone.
	 * It returns an empty string if formatting throws.
	 */
	public static String currentUtcTimestamp() {
		String ret = "";
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			ret = df.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Moves today's date by offset days in the default time zone, so -1 gives yesterday and 0
	 * gives today, as "yyyy-MM-dd".
	 */
	public static String dateOffsetString(int offset) {
		String ret = "";
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, offset);
			ret = df.format(new Date(c.getTimeInMillis()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String formatHtmlText(String text) {
		// Replacements run left to right. "a  b newline" becomes "a&nbsp;&nbsp;&nbsp;&nbsp;b
		// <br/>", with each double space turning into four non-breaking spaces, and "questionmark"
		// becomes an inline help.png image.
		return text.replace("newline", "<br/>").replace("questionmark", "<img src='help.png'></img>").replace("  ", "&nbsp;&nbsp;&nbsp;&nbsp;");
	}

	//direction = 0 left to right
	//direction = 1 right to left
	//direction = 2 vertical slide
	public static void animateView(Activity act, View view, int direction, int interpolator, int startOffset) {
		// The view is made visible first so that it is drawn while it slides in.
		view.setVisibility(View.VISIBLE);
		Animation anim = null;
		View parent = (View) view.getParent();
		if (direction == 0) {
			// The start is one view width past the left edge of a view centred in its parent. With
			// parent 1080 and view 200, (880)/2 = 440, so fromX = -440 - 200 = -640. The division
			// is on ints, so odd differences round toward zero.
			float fromX = -((parent.getWidth() - view.getWidth()) / 2) - view.getWidth();
			float toX = 0f;
			anim = new TranslateAnimation(fromX, toX, 0f, 0f);
		} else if (direction == 1) {
			// Starts past the right edge of the screen. With widthOffset 1080 and view width 200,
			// fromX = 1280.
			float fromX = AppHelper.widthOffset + view.getWidth();
			float toX = 0f;
			anim = new TranslateAnimation(fromX, toX, 0f, 0f);
		} else if (direction == 2) {
			// Slides from below the screen to a delta derived from the parent. With parent height
			// 1600, view height 300 and paddings 20 and 20, toY = 1260.
			float fromY = AppHelper.heightOffset + view.getHeight();
			float toY = parent.getHeight() - view.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
			anim = new TranslateAnimation(0f, 0f, fromY, toY);
		}
		// All three directions last 200 ms; startOffset delays the start so that several views can
		// be staggered.
		anim.setDuration(200);
		anim.setStartOffset(startOffset);
		// interpolator is a resource id loaded through AnimationUtils, so it must name an
		// interpolator resource.
		anim.setInterpolator(AnimationUtils.loadInterpolator(act, interpolator));
		view.startAnimation(anim);
	}

	/**
	 * Shows a cancelable alert with no title and two buttons, whose behaviour comes from
	 * NoOpClickListener and OpenSettingsListener.
	 */
	public static void showSettingsDialog(Activity act, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		AlertDialog edit = builder.create();
		edit.setTitle(null);
		edit.setMessage(message);
		edit.setCancelable(true);
		edit.setButton(AlertDialog.BUTTON_POSITIVE, "Okay", new NoOpClickListener());
		edit.setButton(AlertDialog.BUTTON_NEGATIVE, "Settings", new OpenSettingsListener(act));
		edit.setIcon(android.R.drawable.ic_dialog_alert);
		edit.show();
	}

	public static void showRateDialog(final Activity act, final String from, final int launchingDialogTag) {
		// Both flags are set as soon as the dialog is shown, before the user picks any button, so
		// they hold even if the dialog is dismissed.
		AppSettings.rateDisliked = true;
		AppHelper.setAppRated(act, true);
		AppHelper.trackEvent(act, "dialog", "rateDialog", null);
		// The body and the rate button text come from the cached configuration as HTML, so markup
		// such as line breaks is rendered.
		String rateMsg = getAppConfig(act).getRateDialogMsg();
		LayoutInflater inflater = act.getLayoutInflater();
		View layout = inflater.inflate(R.layout.ratedialog, null);
		((TextView) layout.findViewById(R.id.textBody)).setText(Html.fromHtml(rateMsg));
		Button rateit = (Button) layout.findViewById(R.id.rateit);
		rateit.setText(Html.fromHtml(AppHelper.getAppConfig(act).getRateItOption(act)));
		Dialog alert = new Dialog(act);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(layout);
		// Each listener receives the dialog together with the caller's source label; only the rate
		// button also receives the tag of the dialog that launched this one.
		rateit.setOnClickListener(new RateFiveStarListener(alert, act, from, launchingDialogTag));
		((Button) layout.findViewById(R.id.notnow)).setOnClickListener(new RateLaterListener(alert, act, from));
		((Button) layout.findViewById(R.id.dislikeit)).setOnClickListener(new RateDislikeListener(alert, act, from));
		alert.show();
	}

	/**
	 * Asks the package manager whether any activity handles the first URI. If none does, the
	 * fallback is opened without that check. Any exception, including a failure to start the
	 * fallback, is caught and only printed.
	 */
	public static void openUrlOrFallback(Activity act, String url, String fallbackUrl) {
		try {
			Uri u = Uri.parse(url);
			Intent i = new Intent(Intent.ACTION_VIEW, u);
			PackageManager manager = act.getPackageManager();
			List<ResolveInfo> infos = manager.queryIntentActivities(i, 0);
			if (infos.size() > 0) {
				act.startActivity(i);
			} else {
				Intent j = new Intent(Intent.ACTION_VIEW);
				j.setData(Uri.parse(fallbackUrl));
				act.startActivity(j);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads through getAppStartCount, adds one and writes it back, so a fresh install goes from 0
	 * to 1.
	 */
	public static void incrementAppStartCounter(Context act) {
		SharedPreferences appStart = act.getSharedPreferences("AppStart", 0);
		int currentCounter = AppHelper.getAppStartCount(act);
		currentCounter++;
		appStart.edit().putInt("counter", currentCounter).commit();
	}

	public static void saveDailyChallenge(Context act, String challenge) {
		SharedPreferences dailychallengeStore = act.getSharedPreferences("dailyPack", 0);
		dailychallengeStore.edit().putString("dailyChallenge", challenge).commit();
	}

	/**
	 * Stores the title under its code. Because unlockAchievements tests for the code, writing it
	 * here stops that achievement from being collected again.
	 */
	public static void saveAchievement(Context act, String achieveCode, String achieveTitle) {
		SharedPreferences achievementStore = act.getSharedPreferences("achievements", 0);
		achievementStore.edit().putString(achieveCode, achieveTitle).commit();
	}

	public static void setAppRated(Context act, boolean rated) {
		SharedPreferences ratedStore = act.getSharedPreferences("ratedApp", 0);
		ratedStore.edit().putBoolean("keyRatedApp", rated).commit();
	}

	/**
	 * Never returns null. With no stored text, or when parsing throws or yields null, a default
	 * AppConfiguration is built. Once loaded, the object is cached and preferences are not read
	 * again.
	 */
	public static AppConfiguration getAppConfig(Context act) {
		if (appConfig == null) {
			try {
				SharedPreferences appConfigStore = act.getSharedPreferences("AppConfig", 0);
				String appCfg = appConfigStore.getString("appconfig", null);
				if (appCfg == null) {
					appConfig = new AppConfiguration(act);
				} else {
					appConfig = DataHelper.parseAppConfig(act, appCfg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (appConfig == null) {
				appConfig = new AppConfiguration(act);
			}
		}
		return appConfig;
	}

	/**
	 * The JSON is stored before it is parsed. If parsing throws, the stored text is kept and the
	 * cached configuration keeps its earlier value until the next cold start reads the new text.
	 */
	public static void saveAppConfig(Context act, String json) {
		try {
			SharedPreferences appConfigStore = act.getSharedPreferences("AppConfig", 0);
			appConfigStore.edit().putString("appconfig", json).commit();
			appConfig = DataHelper.parseAppConfig(act, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First tries a text send restricted to one installed package. If starting it throws, a web
	 * sharer link carrying the encoded text is opened instead.
	 */
	public static void shareOnFacebook(Activity act) {
		try {
			Intent share = new Intent();
			share.setPackage("com.facebook.katana");
			share.setAction(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.braintraining I have scored #" + 1000 + " in this game.");
			act.startActivity(share);
		} catch (Exception e) {
			String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=";
			String shareURL = sharerUrl + Uri.encode("https://play.google.com/store/apps/details?id=com.example.braintraining I have scored #" + 1000 + " in this game.");
			act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareURL)));
		}
	}

	/**
	 * The first caller's context is kept for the life of the process, and later contexts are
	 * ignored.
	 */
	public static ResponseHandler getRequestSender(Context act) {
		if (requestSender == null) {
			requestSender = new ResponseHandler(act);
		}
		return requestSender;
	}

	/**
	 * Returns the raw stored challenge text, or an empty string if none was saved.
	 */
	public static String getDailyChallenge(Context act) {
		SharedPreferences dailychallengeStore = act.getSharedPreferences("dailyPack", 0);
		return dailychallengeStore.getString("dailyChallenge", "");
	}

	public static String getDeviceId(Context context) {
		try {
			// The id is read once and then reused. If the system returns null, concatenation gives
			// "AID_" followed by "null", which is not blank and so stays cached.
			if(deviceIdCache == null || deviceIdCache.trim().equals("")){
				deviceIdCache = "AID_" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceIdCache;
	}

	/**
	 * Defaults to false when nothing has been stored by setHowToUseShown.
	 */
	public static boolean shouldShowHowToUse(Context act) {
		SharedPreferences showHowToUse = act.getSharedPreferences("dontshow", 0);
		return showHowToUse.getBoolean("showHowToUse", false);
	}

	public static int getGameIdFromDailyChallenge(Context act) {
		try {
			String dailyChallengeText = AppHelper.getDailyChallenge(act);
			// An empty or malformed stored challenge makes the JSONObject constructor throw, and
			// the method then returns 0.
			JSONObject challenge = new JSONObject(dailyChallengeText);
			return DataHelper.readInt(challenge, "gameId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static int getAppStartCount(Context act) {
		SharedPreferences appStart = act.getSharedPreferences("AppStart", 0);
		return appStart.getInt("counter", 0);
	}

	/**
	 * Returns true at the first network reported as CONNECTED. It returns false when the manager
	 * or its network list is null or when none is connected.
	 */
	public static boolean isNetworkConnected(Context con) {
		boolean flag = false;
		ConnectivityManager localConnectivityManager =
				(ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (localConnectivityManager != null) {
			NetworkInfo[] arrayOfNetworkInfo = localConnectivityManager.getAllNetworkInfo();
			if (arrayOfNetworkInfo != null) {
				for (int i = 0; ; i++) {
					int j = arrayOfNetworkInfo.length;
					if (i >= j) {
						break;
					}
					NetworkInfo.State localState = arrayOfNetworkInfo[i].getState();
					if (localState == NetworkInfo.State.CONNECTED) {
						flag = true;
						break;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Defaults to false until markInstalled has run once.
	 */
	public static boolean isInstalled(Context act) {
		SharedPreferences appInstalled = act.getSharedPreferences("KEY_INSTALLED", 0);
		return appInstalled.getBoolean("installed", false);
	}

	public static boolean isRatedApp(Context act) {
		SharedPreferences ratedStore = act.getSharedPreferences("ratedApp", 0);
		return ratedStore.getBoolean("keyRatedApp", false);
	}

	public static void markInstalled(Context act) {
		SharedPreferences appInstalled = act.getSharedPreferences("KEY_INSTALLED", 0);
		appInstalled.edit().putBoolean("installed", true).commit();
	}

	/**
	 * Always shows the system chooser titled with the howtoshare string, even when only one app
	 * can receive the text.
	 */
	public static void shareText(Activity act, String subject, String shareBody) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		act.startActivity(Intent.createChooser(sharingIntent, act.getString(R.string.howtoshare)));
	}

	public static void shareApp(Context act) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, act.getString(R.string.app_name));
		shareIntent.putExtra(Intent.EXTRA_TEXT, "Take a look at \"" + act.getString(R.string.app_name) + "\" https://play.google.com/store/apps/details?id=com.example.braintraining");
		PackageManager pm = act.getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
		boolean twitterFound = false;
		// Only the first activity whose class matches one of the two names is launched, with an
		// explicit component and new-task flags. The loop stops there, so no chooser appears.
		for (final ResolveInfo app : activityList) {
			if ("com.twitter.applib.PostActivity".equals(app.activityInfo.name) || "com.twitter.android.PostActivity".equals(app.activityInfo.name)) {
				twitterFound = true;
				final ActivityInfo activity = app.activityInfo;
				final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
				shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				shareIntent.setComponent(name);
				act.startActivity(shareIntent);
				break;
			}
		}
		// With no matching activity installed, the same text and the store link are opened as a
		// web intent URL instead.
		if (!twitterFound) {
			String url = "https://twitter.com/intent/tweet?text=" + Uri.encode("Take a look at \"" + act.getString(R.string.app_name) + "\"") + "&url=" + Uri.encode("https://play.google.com/store/apps/details?id=com.example.braintraining");
			Uri u = Uri.parse(url);
			act.startActivity(new Intent(Intent.ACTION_VIEW, u));
		}
	}

	/**
	 * Composes a support email and shows the feedback toast for 4000 ms first. The body lists
	 * device, build, id, game info and locale, then the SIM country when it is not blank, then a
	 * divider and the user's text.
	 */
	public static void sendFeedbackEmail(Context context, String feedbackTag, String bodyText) {
		String[] toEmail = {"feedback@games.example"};
		AppHelper.showToast(context, context.getString(R.string.feedbackMsg), 4000, false);
		String versionNumber = "0";
		try {
			versionNumber = AppHelper.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String subject = context.getString(R.string.app_name) + " " + versionNumber + " " + feedbackTag;
		String extra = "";
		// If building the main string throws, the body stays empty. If a later step throws, for
		// example a null TelephonyManager, the body keeps the device lines but loses the divider
		// and the user's text.
		try {
			extra = context.getString(R.string.deviceInfo) + "\n" + context.getString(R.string.manufacturer) + Build.MANUFACTURER + "\n" + context.getString(R.string.model) + Build.MODEL + "\n" + context.getString(R.string.product) + Build.PRODUCT + "\n" + context.getString(R.string.deviceId) + AppHelper.getDeviceId(context) + "\n" + context.getString(R.string.version) + android.os.Build.VERSION.SDK_INT + "\n" + context.getString(R.string.gameInfo) + AppHelper.buildGameInfo(context) + "\n" + context.getString(R.string.languageUsed) + java.util.Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String simCountryIso = tm.getSimCountryIso();
			if (simCountryIso != null && !simCountryIso.trim().equals("")) {
				extra += "\n" + context.getString(R.string.country) + simCountryIso;
			}
			extra += "\n--------------\n" + bodyText + "\n";
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, toEmail);
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, extra);
		email.setType("message/rfc822");
		context.startActivity(Intent.createChooser(email, context.getString(R.string.emailClient)));
	}

	/**
	 * Works like sendFeedbackEmail but with a different recipient. pkPrefix is prepended to the
	 * subject, and the caller's gameInfo is placed directly before buildGameInfo's result.
	 */
	public static void sendFeedbackEmailWithGame(Context context, String feedbackTag, String pkPrefix, String bodyText, String gameInfo) {
		String[] toEmail = {"contact@games.example"};
		AppHelper.showToast(context, context.getString(R.string.feedbackMsg), 4000, false);
		String versionNumber = "0";
		try {
			versionNumber = AppHelper.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String subject = new StringBuilder().append(pkPrefix).append(context.getString(R.string.app_name)).append(" ").append(versionNumber).append(" ").append(feedbackTag).toString();
		String extra = "";
		try {
			extra = context.getString(R.string.deviceInfo) + "\n" + context.getString(R.string.manufacturer) + Build.MANUFACTURER + "\n" + context.getString(R.string.model) + Build.MODEL + "\n" + context.getString(R.string.product) + Build.PRODUCT + "\n" + context.getString(R.string.deviceId) + AppHelper.getDeviceId(context) + "\n" + context.getString(R.string.version) + android.os.Build.VERSION.SDK_INT + "\n" + context.getString(R.string.gameInfo) + gameInfo + AppHelper.buildGameInfo(context) + "\n" + context.getString(R.string.languageUsed) + java.util.Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String simCountryIso = tm.getSimCountryIso();
			if (simCountryIso != null && !simCountryIso.trim().equals("")) {
				extra += "\n" + context.getString(R.string.country) + simCountryIso;
			}
			extra += "\n--------------\n" + bodyText + "\n";
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, toEmail);
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, extra);
		email.setType("message/rfc822");
		context.startActivity(Intent.createChooser(email, context.getString(R.string.emailClient)));
	}

	public static void setHowToUseShown(Context act, boolean show) {
		SharedPreferences showHowToUse = act.getSharedPreferences("dontshow", 0);
		SharedPreferences.Editor edit = showHowToUse.edit();
		edit.putBoolean("showHowToUse", show);
		edit.commit();
	}

	/**
	 * True only when the package declares a launchable activity; installed packages without one
	 * report false.
	 */
	public static boolean isPackageInstalled(Context ctx, String pkg) {
		PackageManager manager = ctx.getPackageManager();
		Intent localIntent = manager.getLaunchIntentForPackage(pkg);
		return localIntent != null;
	}

	/**
	 * Builds a compact code from the provider name, the start count, the last score id and the
	 * rated flag. Provider "xyz", count 3, id 7 and rated true give "xl3p7rtyz". If a step throws,
	 * the text built so far is returned: "" if the first step fails, "xl3" if the second fails.
	 */
	public static String buildGameInfo(Context context) {
		String gameInfo = "";
		try {
			gameInfo = AppLinks.getLocationProvider().substring(0, 1) + "l" + getAppStartCount(context);
			gameInfo += "p" + DataHelper.lastScore(context).getId();
			gameInfo += "r" + (String.valueOf(AppHelper.isRatedApp(context)).substring(0, 1)) + AppLinks.getLocationProvider().substring(1);
		} catch (Exception e) {
		}
		return gameInfo;
	}

	/**
	 * Draws the message as HTML in a custom centred bubble. durationTime and a 1000 ms tick go to
	 * ToastTimer together with the toast.
	 */
	public static void showToast(Context ctx, String message, int durationTime, boolean longMessage) {
		final Toast toast;
		// Created as LENGTH_SHORT; its view is replaced below before it is shown.
		toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);

		LinearLayout toastLayout = new LinearLayout(ctx);
		toastLayout.setGravity(Gravity.CENTER);
		toastLayout.setPadding(5, 5, 5, 5);
		toastLayout.setBackgroundResource(android.R.color.transparent);
		TextView tv = new TextView(ctx);
		tv.setText(Html.fromHtml(message));
		tv.setPadding(10, 5, 10, 5);
		// Converts 40 dp to pixels with the stored density, so 2.0 gives an 80 px minimum height.
		tv.setMinHeight((int) (AppHelper.density * 40));
		tv.setSingleLine(false);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(R.drawable.toast);
		tv.setTextColor(Color.rgb(255, 255, 255));
		toastLayout.addView(tv);
		toast.setView(toastLayout);
		// Only long messages are moved to the screen centre; others keep the default toast
		// position.
		if (longMessage) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();

		new ToastTimer(durationTime, 1000 /*Tick duration*/, toast).start();
	}

}
