/*
 * Drives the mode picker through the base class's launch and waitFor helpers and Robolectric
 * shadows. One test picks a mode from the play menu, reads the how-to-use dialog that opens first,
 * and starts the game from it. The other marks every network disconnected, asks for the daily
 * challenge, and follows the no-connection dialog to the system settings.
 */
package in.pelverex.braintraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import app.common.AppHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ModeScreenTest extends AppTestBase {

    @Test
    public void aModeShowsHowToUseThenTheGame() {
        launch();
        screen.findViewById(R.id.play).performClick();
        screen.findViewById(R.id.sequence_number).performClick();
        Dialog howToUse = ShadowDialog.getLatestDialog();
        // The help text is cast to Spanned so that its spans can be counted; converting it to a
        // String would drop the inline icon checked next.
        Spanned help = (Spanned) ((TextView) howToUse.findViewById(R.id.helpText)).getText();
        assertTrue(help.toString().startsWith("Numbers from 0 upwards"));
        assertEquals("the help icon", 1, help.getSpans(0, help.length(), ImageSpan.class).length);
        ((CheckBox) howToUse.findViewById(R.id.dontshow)).setChecked(true);
        howToUse.findViewById(R.id.startHowToUse).performClick();
        assertEquals(1, GameScreen.currentScreen);
        assertEquals(1, screen.gameEngine.gameMode);
        // The "don't show" box is ticked before starting, yet the helper still reports the help as
        // due, so ticking alone does not turn it off here.
        assertTrue(AppHelper.shouldShowHowToUse(screen));
        // Input is enabled only after the cells are covered, which happens later, so the test
        // polls instead of asserting at once.
        waitFor("the covered cells", () -> screen.inputEnabled);
    }

    @Test
    public void theDailyChallengeWithoutANetworkOffersTheSettings() {
        launch();
        // Each network the connectivity service reports is set to disconnected, so whichever one
        // the app checks finds no connection.
        for (NetworkInfo network : ((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        screen.findViewById(R.id.play).performClick();
        screen.findViewById(R.id.dailyChallenge).performClick();
        AlertDialog noConnection = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Connection!", shadowOf(noConnection).getMessage().toString());
        // The negative button of the no-connection dialog is the one that opens the system
        // settings screen.
        noConnection.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
    }
}
