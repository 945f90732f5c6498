/*
 * Drives the home screen of GameScreen. It covers the play button and the mode screen with its
 * high scores, the share and invite buttons, and the settings dialog. It also covers the overflow
 * menu with sign-out and sign-in, the leaderboard reached from the score screen's menu, and the
 * promotion dialog that appears only for a package that is not installed.
 */
package in.pelverex.braintraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.board.HomeScreen;
import app.common.AppHelper;
import app.config.AppLinks;
import app.config.AppSettings;
import in.pelverex.memory.pojo.AppConfiguration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class HomeTest extends AppTestBase {

    @Test
    public void playOpensTheModeScreenAndBackComesHome() {
        launch();
        // A score of 700 for mode 0, made today. The mode screen (screen 8) shows it as the random
        // mode's best, and the sequence mode, which has no rows, hides its line.
        addScore(0, 700, 0);
        screen.findViewById(R.id.play).performClick();
        assertEquals(8, GameScreen.currentScreen);
        assertEquals("(Highest Score: 700)", ((TextView) screen.findViewById(R.id.randomHighScore)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.sequenceHighScore).getVisibility());
        HomeScreen home = GameScreen.optionsScreen;
        assertTrue(home.adHolder.interstitialAd.a_5.b());
        // Back from the mode screen returns home to screen 4, and the home interstitial has been
        // counted as shown exactly once.
        screen.onBackPressed();
        assertEquals(4, GameScreen.currentScreen);
        assertEquals("the home interstitial shows once", 1, home.adHolder.interstitialAd.a_5.shown);
    }

    @Test
    public void shareAndInviteSendTheShareIntent() {
        launch();
        // Both buttons start an intent whose EXTRA_INTENT is an ACTION_SEND with text ending in
        // the store link.
        for (int button : new int[]{R.id.share, R.id.inviteFriends}) {
            screen.findViewById(button).performClick();
            Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppLinks.storeUrl));
        }
    }

    @Test
    public void settingsTogglesSaveAndResetTurnsBothOn() {
        launch();
        screen.findViewById(R.id.settings).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        ToggleButton vibrate = settings.findViewById(R.id.vibrate);
        ToggleButton sound = settings.findViewById(R.id.volume);
        vibrate.performClick();
        sound.performClick();
        // Each toggle writes false at once under its key in the "settings" preferences.
        assertFalse(screen.getSharedPreferences("settings", 0).getBoolean("vibrate", true));
        assertFalse(screen.getSharedPreferences("settings", 0).getBoolean("volume", true));
        // The statics are forced to true first, so that building AppSettings from the saved
        // preferences is what turns them off.
        AppSettings.vibrateEnabled = AppSettings.soundEnabled = true;
        new AppSettings(screen);
        assertFalse(AppSettings.vibrateEnabled || AppSettings.soundEnabled);

        vibrate.performClick();
        // Turning vibration back on gives a 200 ms vibration. Reset then checks both toggles and
        // turns both statics on, and Close dismisses the dialog.
        assertEquals(200, shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        settings.findViewById(R.id.reset).performClick();
        assertTrue(vibrate.isChecked() && sound.isChecked());
        assertTrue(AppSettings.vibrateEnabled && AppSettings.soundEnabled);
        settings.findViewById(R.id.close).performClick();
        assertFalse(settings.isShowing());
    }

    /**
     * Each call clicks the more button again and returns the menu of the newest popup.
     */
    Menu homeMenu() {
        screen.findViewById(R.id.moreapp).performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    @Test
    public void eachHomeMenuItemDoesItsJob() {
        launch();
        Menu menu = homeMenu();
        // Item 0 is Sign Out, shown while signed in. Every other item is checked through the
        // activity it starts: the developer page, the Facebook app's package, a tweet URL, a share
        // intent, a mail intent and the store page.
        assertTrue("sign out while signed in", menu.getItem(0).isVisible());
        menu.performIdentifierAction(R.id.moreApps, 0);
        assertEquals(AppLinks.developerUrl, nextStarted().getDataString());
        menu.performIdentifierAction(R.id.shareOnFacebook, 0);
        assertEquals("com.facebook.katana", nextStarted().getPackage());
        menu.performIdentifierAction(R.id.shareOnTwitter, 0);
        assertTrue(nextStarted().getDataString().startsWith("https://twitter.com/intent/tweet"));
        menu.performIdentifierAction(R.id.shareApp, 0);
        assertEquals(Intent.ACTION_SEND, ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        menu.performIdentifierAction(R.id.feedback, 0);
        assertEquals("message/rfc822", ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        menu.performIdentifierAction(R.id.updateit, 0);
        assertEquals(AppLinks.storeUrl, nextStarted().getDataString());

        // After signing out, the sign-in button shows and a newly opened menu hides Sign Out.
        // Pressing the button hides it again.
        menu.performIdentifierAction(R.id.signout, 0);
        assertFalse(screen.signInClient.f());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sign_in_button).getVisibility());
        assertFalse("no sign out while signed out", homeMenu().getItem(0).isVisible());
        screen.findViewById(R.id.sign_in_button).performClick();
        assertTrue(screen.signInClient.f());
        assertEquals(View.GONE, screen.findViewById(R.id.sign_in_button).getVisibility());
    }

    @Test
    public void signInFromTheScoreMenusLeaderboardSubmitsAndOpensIt() {
        launch();
        scoreScreenAfterOneLevel(R.id.random_number);
        screen.signInClient.i.d();
        screen.signInClient.b = false;
        // Takes the earlier started activity off the queue, so the next call returns the
        // leaderboard intent.
        nextStarted();
        screen.findViewById(R.id.menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.leaderboardMenu, 0);
        Intent leaderboard = nextStarted();
        // The leaderboard intent carries a best of 700, the score of the cleared level, and
        // AppHelper.sessionCount is 0 afterwards.
        assertEquals(c.c.b.a.j.i.b_2.SHOW_LEADERBOARD, leaderboard.getAction());
        assertEquals(700L, leaderboard.getLongExtra("best", 0));
        assertEquals(0, AppHelper.sessionCount);
    }

    @Test
    public void thePromotionShowsOnlyForAPackageNotInstalled() {
        launch();
        AppConfiguration config = AppHelper.getAppConfig(screen);
        // The promotion points at a package that is not installed. Going back from the mode screen
        // therefore shows its dialog with the promotion message, and the positive button opens the
        // URL.
        config.setPromotion(true);
        config.setPromotionUrl("https://play.google.com/store/apps/details?id=com.example.other");
        screen.findViewById(R.id.play).performClick();
        screen.onBackPressed();
        AlertDialog promotion = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(config.getPromotionMsg(), shadowOf(promotion).getMessage().toString());
        promotion.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(config.getPromotionUrl(), nextStarted().getDataString());

        // With this app's own package id, which is installed, no dialog appears. reset clears the
        // latest dialog, so null proves that none was shown.
        config.setPromotionUrl("https://play.google.com/store/apps/details?id=" + screen.getPackageName());
        ShadowAlertDialog.reset();
        screen.findViewById(R.id.play).performClick();
        screen.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
