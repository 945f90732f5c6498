/*
 * Drives the home screen: showHome inflates the layout into container and wires its buttons to
 * onClick, which dispatches on view id to play, share, settings, store, menu or sign-in actions.
 * Play switches the game screen with type 8, then loadAd builds a fresh AdHolder that a later
 * type-8 showHome uses. Popup menu choices return through onMenuItemClick. On first launch,
 * sign-in starts at most once per process.
 */
package app.board;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import android.widget.PopupMenu;
import c.c.b.a.a.d_2;
import c.c.b.a.a.h_2;
import c.c.c.a.a.c_2;

import app.common.AppHelper;
import app.config.AppLinks;
import app.config.AppSettings;
import in.pelverex.braintraining.GameScreen;
import in.pelverex.braintraining.R;
import in.pelverex.memory.pojo.AppConfiguration;

public class HomeScreen implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    public AdHolder adHolder = null;
    public Activity activity;
    public LinearLayout container;
    public String screenName = "HomeScreen";
    public c_2 signInClient;
    /**
     * Static, so the first-launch sign-in prompt fires once per process even if HomeScreen is
     * rebuilt.
     */
    public static boolean signInPrompted = false;

    public HomeScreen(Activity activity, LinearLayout container, c_2 signInClient) {
        this.activity = activity;
        this.container = container;
        this.signInClient = signInClient;
    }

    public void feedback(View view) {
        AppHelper.sendFeedbackEmail(activity, activity.getString(R.string.feedback), activity.getString(R.string.writehere));
    }

    public void showHome(Bundle data, int type) {
        // Replaces whatever the container showed with a freshly inflated layout, so listeners are
        // reattached on every call.
        View v = activity.getLayoutInflater().inflate(R.layout.newhomescreen, null);
        container.removeAllViews();
        container.addView(v);
        container.findViewById(R.id.play).setOnClickListener(this);
        v.findViewById(R.id.inviteFriends).setOnClickListener(this);
        v.findViewById(R.id.settings).setOnClickListener(this);
        v.findViewById(R.id.moreapp).setOnClickListener(this);
        v.findViewById(R.id.share).setOnClickListener(this);
        v.findViewById(R.id.moreapps).setOnClickListener(this);
        activity.findViewById(R.id.sign_in_button).setOnClickListener(this);

        // The sign-in button is shown only when signInClient.f() returns false.
        if (signInClient.f()) {
            activity.findViewById(R.id.sign_in_button).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
        }

        // Promotion and pending ad are handled only for type 8, the same value onPlayClick passes
        // to switchScreen.
        if (type == 8) {
            AppConfiguration appConfig = AppHelper.getAppConfig(activity);
            if (appConfig.isPromotion()) {
                showPromotion(appConfig, activity);
            }

            if (adHolder != null) {
                // adLoaded lets c() run at most once per holder: the first type-8 visit where
                // a_5.b() is true sets it, and later visits skip. Each new holder from loadAd
                // starts with it false.
                if (adHolder.interstitialAd.a_5.b() && !adHolder.adLoaded) {
                    adHolder.adLoaded = true;
                    adHolder.interstitialAd.a_5.c();
                }
            }

        }

        // Example: a start count of 1 with signInPrompted false sets the flag and sessionCount to
        // 3, then calls signInClient.a(); a count of 2, or any later visit, skips this.
        if (AppHelper.getAppStartCount(activity) <= 1 && !signInPrompted) {
            signInPrompted = true;
            AppHelper.sessionCount = 3;
            signInClient.a();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play) {
            // loadAd runs after the screen switch and replaces any previous holder, resetting
            // adLoaded.
            onPlayClick(v);
            loadAd(activity);
        } else if (v.getId() == R.id.moreapps) {
            AppHelper.trackEvent(activity, "options", "moreApps", null);
            AppHelper.openStorePage(activity);
        } else if (v.getId() == R.id.moreapp) {
            onMoreAppClick(v);
        } else if (v.getId() == R.id.share || v.getId() == R.id.inviteFriends) {
            onShareClick(v);
        } else if (v.getId() == R.id.feedback) {
            onFeedbackClick(v);
        } else if (v.getId() == R.id.settings) {
            onSettingsClick(v);
        } else if (v.getId() == R.id.sign_in_button) {
            // start the sign-in flow
            AppHelper.sessionCount = 3;
            // sessionCount is set to 3 before starting sign-in, matching the first-launch path in
            // showHome.
            signInClient.a();
        }
    }

    public void onFeedbackClick(View view) {
        AppHelper.trackEvent(activity, "option", "feedback", null);
        AppHelper.sendFeedbackEmail(activity, activity.getString(R.string.feedback), activity.getString(R.string.writehere));
    }

    public void onMoreAppClick(View view) {
        showMenu(view);
    }

    public void onPlayClick(View view) {
        GameScreen.instance.switchScreen(null, activity, null, 8);
    }

    /**
     * Hides the quit dialog with INVISIBLE, so it keeps its layout space, and records a noQuit
     * event.
     */
    public void no(View view) {
        View quitDialog = activity.findViewById(R.id.quitDialog);
        quitDialog.setVisibility(View.INVISIBLE);

        AppHelper.trackEvent(activity, "dialog", "noQuit", null);
    }

    public void onSettingsClick(View view) {
        AppHelper.trackEvent(activity, "menu", "settings", null);
        // A fresh SettingsScreen per click serves as listener for both toggles and the reset
        // button.
        SettingsScreen settignsScreen = new SettingsScreen(activity, container);
        // Created before AppSettings.vibrateEnabled and soundEnabled are read below; the instance
        // is not kept.
        new AppSettings(settignsScreen.activity);
        settignsScreen.settingsView = settignsScreen.activity.getLayoutInflater().inflate(R.layout.newsettings, null);
        Dialog dialog = AppHelper.createFullscreenDialog(settignsScreen.activity);
        dialog.setContentView(settignsScreen.settingsView);
        dialog.show();
        ToggleButton vibrateButton = (ToggleButton) settignsScreen.settingsView.findViewById(R.id.vibrate);
        // Checked state is set before the listener is attached, so restoring it triggers no
        // callback.
        vibrateButton.setChecked(AppSettings.vibrateEnabled);
        vibrateButton.setOnCheckedChangeListener(settignsScreen);
        ToggleButton volumeButton = (ToggleButton) settignsScreen.settingsView.findViewById(R.id.volume);
        // Here the listener is attached first, so setChecked notifies settignsScreen if the stored
        // sound setting differs from the layout's initial state.
        volumeButton.setOnCheckedChangeListener(settignsScreen);
        volumeButton.setChecked(AppSettings.soundEnabled);
        settignsScreen.settingsView.findViewById(R.id.reset).setOnClickListener(settignsScreen);
        settignsScreen.settingsView.findViewById(R.id.close).setOnClickListener(new SettingsDialogDismissListener(settignsScreen, dialog));
    }

    public void onShareClick(View view) {
        AppHelper.trackEvent(activity, "menu", "share", null);
        String shareBody = "I recommend you play this awesome game! really makes you use your brain. Download " +
                activity.getString(R.string.app_name) + " to your phone here " + AppLinks.storeUrl;
        AppHelper.shareText(activity, activity.getString(R.string.app_name), shareBody);
    }

    /**
     * Leaves activity null and container and signInClient unset; showHome, showMenu,
     * onSettingsClick and sign-in paths need them assigned first.
     */
    public HomeScreen() {
        activity = null;
    }

    public void showMenu(View v) {

        PopupMenu popup = new PopupMenu(activity, v);
        MenuInflater inflater = popup.getMenuInflater();
        Menu menu = popup.getMenu();
        popup.setOnMenuItemClickListener(this);
        inflater.inflate(R.menu.homescreenmenu, menu);

        // Item 0 of homescreenmenu is visible only while signInClient.f() returns true, so the
        // menu resource must keep that item first.
        MenuItem menuItem = menu.getItem(0);
        menuItem.setVisible(signInClient.f());
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.moreApps) {
            AppHelper.trackEvent(activity, "menu", "moreApps", null);
            AppHelper.openStorePage(activity);
        } else if (item.getItemId() == R.id.shareOnFacebook) {
            AppHelper.shareOnFacebook(activity);
        } else if (item.getItemId() == R.id.shareOnTwitter) {
            AppHelper.shareApp(activity);
        } else if (item.getItemId() == R.id.shareApp) {
            onShareClick(null);
        } else if (item.getItemId() == R.id.feedback) {
            AppHelper.trackEvent(activity, "menu", "feedback", null);
            feedback(null);
        } else if (item.getItemId() == R.id.updateit) {
            AppHelper.trackEvent(activity, "menu", "updateit", null);
            AppHelper.openUrlOrFallback(activity, AppLinks.marketUrl, AppLinks.storeUrl);
        } else if (item.getItemId() == R.id.signout) {
            AppHelper.trackEvent(activity, "menu", "signout", null);
            c_2 client = signInClient;
            // If client.i.h() is false it only logs; otherwise it runs b_2.a on client.i when bit
            // 0 of client.j is set, clears k and b, and calls client.i.d(). Example: j = 3 gives 3
            // & 1 = 1, so the extra step runs; j = 2 skips it.
            if (!client.i.h()) {
                client.b("signOut: was already disconnected, ignoring.");
            } else {
                if ((client.j & 1) != 0) {
                    client.b("Signing out from the Google API Client.");
                    c.c.b.a.i.b_2.a(client.i);
                }
                client.b("Disconnecting client.");
                client.k = false;
                client.b = false;
                client.i.d();
            }
            // Runs on both branches, so the sign-in button reappears even when the client was
            // already disconnected.
            activity.findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
        }
        // Returns false for every item, handled or not.
        return false;
    }
    public void loadAd(Context context) {
        AppConfiguration configuration = AppHelper.getAppConfig(context);
        // A value of 0 or less leaves any existing adHolder untouched.
        if (configuration.getShowAdAtHome() > 0) {
            adHolder = new AdHolder(activity);
            adHolder.interstitialAd = new h_2(adHolder.activity);
            // The request is built through the d_2.a_2 builder, and its field a goes to a_5.a
            // after the fixed string is passed to interstitialAd.a.
            d_2 request = new d_2.a_2().a();
            adHolder.interstitialAd.a("ca-app-pub-0000000000000000/0000000000");
            adHolder.interstitialAd.a_5.a(request.a);
        }
    }

    public void showPromotion(AppConfiguration appConfig, final Activity activity) {
        String url = appConfig.getPromotionUrl();
        if (url == null || "".equals(url)) {
            return;
        }

        // Takes everything after the last "id=" as the package name: "x?id=a.b.c" gives index 2,
        // so pkg is "a.b.c". A null, empty or id-less URL, or an installed package, shows no
        // dialog.
        int i = url.lastIndexOf("id=");
        String pkg;
        if (i >= 0) {
            pkg = url.substring(i + 3);
        } else {
            // We didn't find the expected parameter, just bail out.
            return;
        }
        if (AppHelper.isPackageInstalled(activity, pkg)) return;
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(null);
        alertDialog.setMessage(appConfig.getPromotionMsg());
        alertDialog.setCancelable(true);
        // The positive button opens the promotion; "Not now" only dismisses. The dialog is
        // cancelable, so back closes it without either action.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, appConfig.getPromotionOption(),new PromotionClickListener(this, activity, appConfig));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Not now",new NotNowClickListener(this));
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.show();
    }
}
