/*
 * Runs the app against the base class's local game server, which records each request in received
 * as its type, a space, then its parameters. The tests cover the install report and config fetch
 * at start, daily-challenge numbers and ranking taken from the server's data, keeping a failed
 * rating request in the errorLogs preferences until a config request resends it, and the failure
 * and cancel branches of ResponseHandler. AppHelper.serverUrl and AppHelper.appConfig are static
 * and outlive a single launch.
 */
package in.pelverex.braintraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.board.GameState;
import app.board.ResponseHandler;
import app.common.AppHelper;
import app.connection.ApiRequest;
import in.pelverex.memory.pojo.Cell;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.GameServer;

public class ServerTrafficTest extends AppTestBase {

    long count(String requestType) {
        // Matching on the type plus a space keeps "rateIt" from also counting "rateItOnError".
        return server.received.stream().filter(r -> r.startsWith(requestType + " ")).count();
    }

    @Test
    public void theFirstStartMarksTheAppInstalledAndLaterStartsAskForTheConfig() {
        // The config value is set before launch and removed at the end, because the server is
        // shared by the other tests.
        server.config.put("rateLevel", 7);
        // The server keeps requests from earlier tests, so appConfig requests are counted from
        // this baseline.
        long configRequests = count("appConfig");
        launch();
        waitFor("the install report", () -> AppHelper.isInstalled(screen));
        assertEquals(7, AppHelper.getAppConfig(screen).getRateLevel());
        controller.pause().stop().destroy();
        // Clearing the cached config after destroying the activity makes the second launch send
        // exactly one more appConfig request.
        AppHelper.appConfig = null;
        launch();
        waitFor("the config request", () -> count("appConfig") == configRequests + 1);
        server.config.remove("rateLevel");
    }

    @Test
    public void aDailyChallengeGameUsesTheServersNumbers() {
        launch();
        GameState game = play(R.id.dailyChallenge);
        Set<Integer> numbers = new HashSet<>();
        for (Cell cell : game.game.getCellList()) {
            numbers.add(cell.getNumber());
        }
        // The set of numbers on the board must equal the server's daily-challenge entry under key
        // "1" for today's game id.
        assertEquals(GameServer.dailyChallenge(GameServer.gameId()).get("1"), numbers);
    }

    @Test
    public void aDailyChallengeScoreShowsTheServersRanking() {
        // Another player's 5000 is seeded for today's game, so the 700 from one level ranks 2 and
        // the global best reads 5000.
        server.firstScores.computeIfAbsent(GameServer.gameId(), id -> new java.util.HashMap<>()).put("someone else", 5000);
        launch();
        scoreScreenAfterOneLevel(R.id.dailyChallenge);
        waitFor("the ranking", () -> screen.findViewById(R.id.ranking).getVisibility() == View.VISIBLE);
        assertEquals("Your Best Score: 700", ((TextView) screen.findViewById(R.id.yourBestScore)).getText().toString());
        assertEquals("Your Ranking: 2", ((TextView) screen.findViewById(R.id.yourRanking)).getText().toString());
        assertEquals("Global Best Score: 5000", ((TextView) screen.findViewById(R.id.globalBestScore)).getText().toString());
    }

    @Test
    public void aFailedRateItIsKeptAndResentAfterTheConfig() throws Exception {
        launch();
        // The socket binds a free loopback port and closes at once, so that port refuses the rate
        // request and the request is stored under "rateIt" in errorLogs.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AppHelper.serverUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/btm/memory";
        }
        AppHelper.sendRateRequest(screen, 2);
        waitFor("the kept rateIt", () -> screen.getSharedPreferences("errorLogs", 0).contains("rateIt"));
        AppHelper.serverUrl = server.url();
        AppHelper.sendAppConfigRequest(screen);
        // The resent request carries rateFrom=2 from the failed call and is sent as rateItOnError;
        // the log is then cleared.
        waitFor("the resent rateIt", () -> server.received.stream().anyMatch(r -> r.startsWith("rateItOnError ") && r.contains("rateFrom=2&mobileTime=")));
        waitFor("the cleared log", () -> screen.getSharedPreferences("errorLogs", 0).getAll().isEmpty());
    }

    @Test
    public void branchesOfTheRequests() throws Exception {
        launch();
        List<Integer> delivered = new ArrayList<>();
        // This handler only records each result code it is given.
        ResponseHandler counting = new ResponseHandler(screen) {
            @Override
            public int handleResponse(ApiRequest request) {
                delivered.add(request.resultCode);
                return 0;
            }
        };
        counting.sendRequest(screen, AppHelper.buildRequest("unknown"), AppHelper.newRequestOptions("", "", true, false));
        waitFor("the failed request", () -> delivered.size() == 1);
        // An unknown request type ends with result code -1 after the server has been asked three
        // times.
        assertEquals(-1, (int) delivered.get(0));
        assertEquals("three tries", 3, count("unknown"));

        // This socket accepts connections (backlog 5) but never replies; cancelling the "Wait"
        // dialog delivers result code -2 within 300 ms of idling.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            AppHelper.serverUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/btm/memory";
            counting.sendRequest(screen, AppHelper.buildRequest("appConfig"), AppHelper.newRequestOptions("Wait", "", true, true));
            ShadowDialog.getLatestDialog().cancel();
            idle(300);
            assertEquals(2, delivered.size());
            assertEquals(-2, (int) delivered.get(1));
        }
        // After the socket closes, 500 ms more of idling shows the cancelled request is not
        // delivered a second time.
        idle(500);
        assertEquals("delivered once", 2, delivered.size());

        String saved = "{\"errorCode\":1,\"gameId\":5}";
        AppHelper.saveDailyChallenge(screen, saved);
        ResponseHandler handler = new ResponseHandler(screen);
        handler.context = screen;
        ApiRequest noChallenge = AppHelper.buildRequest("dailyChallenge");
        noChallenge.resultCode = 1;
        noChallenge.responseBody = "{\"errorCode\":0}".getBytes();
        // A daily-challenge response with result code 1 and a body whose errorCode is 0 leaves the
        // previously saved challenge untouched.
        handler.handleResponse(noChallenge);
        assertEquals(saved, AppHelper.getDailyChallenge(screen));
    }
}
