/*
 * Checks the score screen and the scores it stores, using the app's own helpers and the base
 * class's launch, addScore, scoreRows and nextStarted. The tests finish one level and read the
 * saved score back by period and mode, clear scores through a confirmation dialog, press each
 * rate-dialog button, and call the averaging, rate-dialog and achievement rules directly. The
 * score store and the "progress" preferences carry state from step to step, so each assertion
 * depends on the writes made before it in the same test.
 */
package in.pelverex.braintraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import app.board.GameState;
import app.board.ScoreScreen;
import app.common.AppHelper;
import app.config.AppLinks;
import app.common.DataHelper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ScoreScreenTest extends AppTestBase {

    /**
     * Returns the text of a TextView on the current screen as a plain String.
     */
    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the text of the first child of the dialog's score list, which is either the top
     * entry or the empty message.
     */
    String firstRow(Dialog scores) {
        return ((TextView) ((ViewGroup) scores.findViewById(R.id.scoreList)).getChildAt(0)).getText().toString();
    }

    @Test
    public void aFinishedGameIsSavedAndShownForItsModeAndPeriod() {
        launch();
        // The base-class helper plays one level of the chosen mode and returns its GameState,
        // which is used later to switch modes and to check the reset.
        GameState game = scoreScreenAfterOneLevel(R.id.random_number);
        assertEquals(2, GameScreen.currentScreen);
        assertEquals("700", text(R.id.currentScore));
        assertEquals("1", text(R.id.maxLevel));
        assertEquals("(You can do better!)", text(R.id.advise));
        waitFor("the saved score", () -> scoreRows() == 1);
        // The saved score is read back through the same period query that the scores helper at the
        // end of this class uses.
        assertEquals(700, DataHelper.bestScores(screen, DataHelper.TODAY, 5, 0).get(0).getScore());
        waitFor("the submit dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.shareScore) != null);
        ((android.widget.Spinner) screen.findViewById(R.id.period)).setSelection(DataHelper.TODAY);
        // Choosing today in the period spinner fills the best-score field in the background, so
        // the test polls for it; note the trailing space in "700 ".
        waitFor("the period's best", () -> "700 ".equals(text(R.id.score)));

        screen.highestScoreDialog(null);
        assertEquals("1.  700  (level 1)", firstRow(ShadowDialog.getLatestDialog()));
        // The scores dialog lists only the game's current mode, so switching gameMode to 1 and
        // opening it again shows the empty message.
        game.gameMode = 1;
        screen.highestScoreDialog(null);
        assertEquals("No scores yet", firstRow(ShadowDialog.getLatestDialog()));

        // The click is built from separate down and up events to show that play again acts on
        // release: after the down event the screen is still 2, and after the up event it is 1.
        long now = android.os.SystemClock.uptimeMillis();
        android.view.View playAgain = screen.findViewById(R.id.playagain);
        playAgain.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("not on the press", 2, GameScreen.currentScreen);
        playAgain.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("play again", 1, GameScreen.currentScreen);
        // Playing again resets the same GameState object to three lives and grid size 1.
        assertEquals(3, game.lives);
        assertEquals(1, game.gridSize);
    }

    @Test
    public void clearAsksFirstThenEmptiesTheModesScores() {
        launch();
        // The two scores are added under different first arguments; clearing removes only the 500
        // one, leaving the 300 as the last score.
        addScore(0, 500, 0);
        addScore(1, 300, 0);
        // A nonzero game count is written so that the isEmpty check below shows that clearing also
        // wipes the "progress" preferences.
        screen.getSharedPreferences("progress", 0).edit().putInt("totalNoOfGame", 3).commit();
        screen.highestScoreDialog(null);
        Dialog scores = ShadowDialog.getLatestDialog();

        scores.findViewById(R.id.clear).performClick();
        // Declining keeps both rows and leaves the scores dialog open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        nextStarted();
        assertEquals(2, scoreRows());
        assertTrue(scores.isShowing());

        scores.findViewById(R.id.clear).performClick();
        // Confirming deletes one row, empties "progress" and closes the scores dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        nextStarted();
        assertEquals(1, scoreRows());
        assertEquals(300, DataHelper.lastScore(screen).getScore());
        assertTrue(screen.getSharedPreferences("progress", 0).getAll().isEmpty());
        assertFalse(scores.isShowing());
    }

    @Test
    public void theRateDialogsButtonsEachDoTheirJob() {
        launch();
        // Anything already started is taken first, so the assertNull below sees only what the "not
        // now" click started.
        nextStarted();
        AppHelper.showRateDialog(screen, "ScoreScreen", 1);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.notnow).performClick();
        assertFalse(rate.isShowing());
        assertNull(nextStarted());

        AppHelper.showRateDialog(screen, "ScoreScreen", 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.rateit).performClick();
        // "Rate it" opens the store link and also reports to the server in the background, so the
        // test polls the server's received list.
        assertEquals(AppLinks.storeUrl, nextStarted().getDataString());
        waitFor("the rateIt request", () -> server.received.stream().anyMatch(r -> r.startsWith("rateIt ")));

        AppHelper.showRateDialog(screen, "ScoreScreen", 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dislikeit).performClick();
        // "Dislike it" starts a chooser whose wrapped EXTRA_INTENT is an email, and afterwards the
        // app counts as rated.
        Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertTrue(AppHelper.isRatedApp(screen));
    }

    @Test
    public void rulesTheScoresRestOn() {
        launch();
        ScoreScreen scoreScreen = new ScoreScreen(screen, screen.contentLayout, screen.signInClient);
        SharedPreferences progress = screen.getSharedPreferences("progress", 0);
        // The asserted numbers fit the stored average times the game count plus the new score: the
        // first game gives 0 × 0 + 100 = 100, and the count becomes 1.
        assertEquals("first game", 100f, scoreScreen.updateAverages(2, 100), 0.01f);
        assertEquals(1, progress.getInt("totalNoOfGame", 0));
        progress.edit().putInt("totalNoOfGame", 4).commit();
        // With the count forced to 4, the result is 100 × 4 + 150 = 550; 550 / 5 = 110 is stored
        // as the average, and the count becomes 5.
        assertEquals("running total", 550f, scoreScreen.updateAverages(3, 150), 0.01f);
        assertEquals(110f, progress.getFloat("avgScore", 0), 0.01f);
        assertEquals(5, progress.getInt("totalNoOfGame", 0));
        // 50000 × 5 + 150 is above 200000, so this call clears the whole progress file.
        progress.edit().putFloat("avgScore", 50000).commit();
        scoreScreen.updateAverages(3, 150);
        assertTrue("reset at 200000", progress.getAll().isEmpty());

        // The third argument sets a score's age: today lists only the age-0 score, this week adds
        // the age-1 score, and period 2 takes all three, highest first; the 900 under first
        // argument 2 is in none of these lists.
        addScore(0, 100, 0);
        addScore(0, 300, 1);
        addScore(0, 200, 8);
        addScore(2, 900, 0);
        assertEquals(Arrays.asList(100), scores(DataHelper.TODAY));
        assertEquals(Arrays.asList(300, 100), scores(DataHelper.THIS_WEEK));
        assertEquals(Arrays.asList(300, 200, 100), scores(2));

        AppHelper.getAppConfig(screen).setRateDialogShown_v1_6(true);
        AppHelper.incrementAppStartCounter(screen);
        scoreScreen.gameResult = new GameState(screen);
        scoreScreen.gameResult.selectedIndex = 5;
        // With the four scores added above, these five make the newest score id 9, for which no
        // dialog opens; the sixth makes id 10, which opens the rate dialog.
        for (int i = 0; i < 5; i++) {
            addScore(1, 10, 0);
        }
        int shown = ShadowDialog.getShownDialogs().size();
        scoreScreen.maybeShowRateDialog(screen);
        assertEquals("score id 9", shown, ShadowDialog.getShownDialogs().size());
        addScore(1, 10, 0);
        scoreScreen.maybeShowRateDialog(screen);
        assertNotNull("score id 10", ShadowDialog.getLatestDialog().findViewById(R.id.rateit));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // After the rate dialog has been shown once, another call opens nothing more.
        scoreScreen.maybeShowRateDialog(screen);
        assertEquals("rated", shown + 1, ShadowDialog.getShownDialogs().size());

        screen.signInClient.i.d();
        // Achievements are queued in the unlock_achievements preferences as one comma-separated
        // string. These arguments queue two ids, one of them the 5000-point achievement, and
        // repeating the call adds no duplicate.
        AppHelper.unlockAchievements(screen, screen.signInClient, 9, 5000, 5, 100, false);
        SharedPreferences queue = screen.getSharedPreferences("unlock_achievements", 0);
        List<String> queued = Arrays.asList(queue.getString("unlock", "").split(","));
        assertEquals(2, queued.size());
        assertTrue(queued.contains(screen.getString(R.string.achievement_score_5000_points)));
        AppHelper.unlockAchievements(screen, screen.signInClient, 9, 5000, 5, 100, false);
        assertEquals("no achievement twice", 2, queue.getString("unlock", "").split(",").length);
        // After this call the queue is empty and every queued id is in the unlocked set of the
        // achievements object.
        screen.signInClient.a();
        assertEquals("", queue.getString("unlock", ""));
        assertTrue(((c.c.b.a.j.i.g) c.c.b.a.i.b_2.h).unlocked.containsAll(queued));
    }

    /**
     * Maps a period's top five scores to their plain values, in the order the query returns them,
     * highest first as the lists above show.
     */
    List<Integer> scores(int period) {
        return DataHelper.bestScores(screen, period, 5, 0).stream().map(in.pelverex.memory.pojo.Score::getScore).collect(java.util.stream.Collectors.toList());
    }
}
