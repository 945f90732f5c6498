/*
 * Checks start-up: the package's launcher intent resolves to GameScreen, the application is an
 * AnalyticsSampleApp, and the home screen has its play button. The first launch counts one app
 * start and stores vCode 16 in the preferences named by the empty string. The daily challenge
 * fetched from the local server is stored in the background, so the test polls for its game id.
 */
package in.pelverex.braintraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.common.AppHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameServer;

public class StartTest extends AppTestBase {

    @Test
    public void theLauncherStartsThroughTheSplashToTheHomeScreen() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("in.pelverex.braintraining");
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        assertEquals(GameScreen.class.getName(), launcher.activityInfo.name);
        launch();
        assertTrue(screen.getApplication() instanceof AnalyticsSampleApp);
        assertNotNull(screen.findViewById(R.id.play));
        assertEquals(1, AppHelper.getAppStartCount(screen));
        assertEquals(16, screen.getSharedPreferences("", 0).getInt("vCode", 0));
        waitFor("the daily challenge", () -> AppHelper.getGameIdFromDailyChallenge(screen) == GameServer.gameId());
    }
}
