/*
 * Base for the Robolectric tests of GameScreen. One GameServer runs per test class. Before each
 * test, the app's static state is set back to its starting values, since statics outlive a single
 * test. The helpers launch the activity and wait past the splash, enter a mode, tap cells through
 * touch events, and insert and count tbl_score rows. They also let real and looper time pass until
 * a condition holds, failing after 15 seconds.
 */
package in.pelverex.braintraining;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import app.board.GameState;
import app.board.HomeScreen;
import app.board.ScoreScreen;
import app.board.TimerHelper;
import app.common.AppHelper;
import app.db.BrainTrainingDbHelper;
import app.config.AppSettings;
import app.sound.SoundPlayer;

import in.pelverex.memory.pojo.Cell;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.GameServer;

/**
 * Starts the app as the launcher does, against the server stand-in, and waits for its timers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Started once before the class's tests and stopped after them. Each test points
     * AppHelper.serverUrl at it again.
     */
    public static GameServer server;
    public ActivityController<GameScreen> controller;
    public GameScreen screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetStatics() {
        AppHelper.serverUrl = server.url();
        AppHelper.requestSender = null;
        AppHelper.appConfig = null;
        AppHelper.pendingRequest = null;
        AppHelper.sessionCount = 0;
        AppHelper.deviceIdCache = "";
        HomeScreen.signInPrompted = false;
        ScoreScreen.selectedPosition = 2;
        GameState.dailyChallengeMap = null;
        GameState.dailyGameId = 0;
        SoundPlayer.instance = null;
        AppSettings.rateDisliked = false;
        // Set back to 0 so that a wait for screen 4 cannot pass on a value an earlier test left
        // behind.
        GameScreen.currentScreen = 0;
    }

    @After
    public void destroy() {
        // Skipped when nothing was launched or the activity is already destroyed.
        if (controller != null && !screen.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Launches the app and waits through the splash to the home screen. */
    public GameScreen launch() {
        return launch(null);
    }

    public GameScreen launch(Bundle savedState) {
        controller = Robolectric.buildActivity(GameScreen.class);
        screen = controller.get();
        // A restored launch does not wait for home, because the saved state may put the app on
        // another screen, such as the score screen.
        if (savedState == null) {
            controller.setup();
            waitFor("the home screen", () -> GameScreen.currentScreen == 4 && TimerHelper.ready);
        } else {
            controller.setup(savedState);
        }
        return screen;
    }

    /** From home, picks the mode (the how-to-use dialog is marked as seen) and waits until the cells are covered. */
    public GameState play(int modeButton) {
        AppHelper.setHowToUseShown(screen, true);
        screen.findViewById(R.id.play).performClick();
        screen.findViewById(modeButton).performClick();
        waitFor("the covered cells", () -> screen.inputEnabled);
        return screen.gameEngine;
    }

    /** Taps the cells still to find, in order. */
    public void tapAllInOrder() {
        // Walks a copy because the sorted list loses cells as they are found (the help button
        // removes one), and the loop must not iterate a list that changes under it.
        for (Cell cell : new ArrayList<>(screen.gameEngine.getSortedCellList())) {
            tap(cell.getCellButton());
        }
    }

    public View levelResult() {
        return screen.findViewById(R.id.levelResult);
    }

    public void waitForLevelResult() {
        waitFor("the level result", () -> levelResult().getVisibility() == View.VISIBLE);
    }

    /** Clears level 1 (700 points), then loses the last life on level 2: the score screen. */
    public GameState scoreScreenAfterOneLevel(int modeButton) {
        GameState game = play(modeButton);
        tapAllInOrder();
        waitForLevelResult();
        levelResult().performClick();
        waitFor("level 2", () -> screen.inputEnabled);
        // With one life left, tapping the last cell of the sorted list, which is not the next one
        // while several remain, loses the game.
        game.lives = 1;
        tap(game.getSortedCellList().last().getCellButton());
        waitForLevelResult();
        levelResult().performClick();
        return game;
    }

    /** Adds a score row made the given number of days ago. */
    public void addScore(int mode, int score, int daysAgo) {
        ContentValues values = new ContentValues();
        values.put("level", 3);
        values.put("score", score);
        values.put("type", mode);
        // Uses the same dateOffsetString as DataHelper.bestScores. daysAgo 0 equals today's bound
        // and 6 equals the week's bound, so both rows pass the >= filter.
        values.put("createddate", AppHelper.dateOffsetString(-daysAgo));
        new BrainTrainingDbHelper(screen).getWritableDatabase().insert("tbl_score", null, values);
    }

    public Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    public int scoreRows() {
        // Counts every row with no filter, up to the 100 that the query's limit allows.
        return app.common.DataHelper.query(screen, null, null, null, 100).size();
    }

    /** Lets real time pass and runs what the timers posted, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before any waiting, so one that already holds returns at once.
        // Otherwise each pass idles 20 ms, and the assertion fails with the awaited thing's name
        // once 15 seconds of real time have passed.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle(20);
        }
    }

    public static void idle(long millis) {
        try {
            // The real sleep lets background threads, such as server requests, move on. idleFor
            // then advances the main looper's clock by the same amount and runs the delayed posts
            // that fall due.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same instant, dispatched straight to the view, go through its
        // touch handling as a real tap would, which performClick does not. idle then runs whatever
        // the tap posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
