package in.pelverex.braintraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.common.AppHelper;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void launcherStartsThroughTheSplashToTheHomeScreen() {
        launch();
        assertNotNull(screen.findViewById(R.id.play));
        waitFor("the install report", () -> AppHelper.isInstalled(screen));
        assertEquals(1, AppHelper.getAppStartCount(screen));
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("installedV1_6 ")));
    }
}
