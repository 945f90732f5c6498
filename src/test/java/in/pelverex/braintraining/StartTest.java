package in.pelverex.braintraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.common.AppHelper;

import org.junit.Test;

import standin.server.GameServer;

public class StartTest extends AppTestBase {

    @Test
    public void theLauncherStartsThroughTheSplashToTheHomeScreen() {
        launch();
        assertNotNull(screen.findViewById(R.id.play));
        assertEquals(1, AppHelper.getAppStartCount(screen));
        assertEquals(16, screen.getSharedPreferences("", 0).getInt("vCode", 0));
        waitFor("the daily challenge", () -> AppHelper.getGameIdFromDailyChallenge(screen) == GameServer.gameId());
    }
}
