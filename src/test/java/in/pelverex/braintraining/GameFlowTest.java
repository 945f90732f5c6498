/*
 * Plays the game through GameScreen. It covers clearing a level, a wrong tap, the quit dialog, the
 * help button and the letters mode. It also covers losing the last life followed by a state
 * restore, and the rules for time bonus, cell placement, stopping sounds and extra lives.
 */
package in.pelverex.braintraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.board.GameState;
import app.common.AppHelper;
import app.sound.SoundPlayer;
import in.pelverex.memory.pojo.Cell;
import in.pelverex.memory.pojo.Game;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GameFlowTest extends AppTestBase {

    @Test
    public void tappingTheCellsInOrderClearsTheLevel() {
        launch();
        GameState game = play(R.id.random_number);
        // The random mode shows 3 cells at gridSize 1 and 4 cells at gridSize 2, one more cell per
        // level.
        assertEquals(3, game.game.getCellList().size());
        tapAllInOrder();
        waitForLevelResult();
        // Tapping at once earns the full time bonus of 500 on top of the level's table score.
        // Clearing the level also moves gridSize to 2 and selectedIndex to 1.
        assertEquals(GameState.scoreTable[1] + 500, (int) game.score);
        assertEquals(2, game.gridSize);
        assertEquals(1, game.selectedIndex);
        levelResult().performClick();
        assertEquals("Level 2", ((TextView) screen.findViewById(R.id.levelText)).getText().toString());
        waitFor("the next level's cells", () -> screen.inputEnabled);
        assertEquals(4, game.game.getCellList().size());
    }

    @Test
    public void aWrongTapCostsALifeAndShowsTheResult() {
        launch();
        GameState game = play(R.id.random_number);
        // While three cells remain, the last one in sorted order is not the next one, so this tap
        // is wrong. Input stops at once and lives drop from 3 to 2.
        tap(game.getSortedCellList().last().getCellButton());
        assertFalse(screen.inputEnabled);
        assertEquals(2, game.lives);
        waitForLevelResult();
        assertTrue(((TextView) screen.findViewById(R.id.resultText)).getText().toString().startsWith("Wrong"));
        levelResult().performClick();
        // After a wrong tap gridSize stays at 1, so the same level is played again.
        assertEquals(1, game.gridSize);
        waitFor("the level again", () -> screen.inputEnabled);
    }

    @Test
    public void backDuringALevelAsksToQuit() {
        launch();
        play(R.id.random_number);
        View quitDialog = screen.findViewById(R.id.quitDialog);
        // Back opens the quit dialog and blocks input; No hides it and unblocks input. The second
        // back reopens it to try Rate App, which records the app as rated and opens the store
        // page. Yes then finishes the activity.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, quitDialog.getVisibility());
        assertFalse(screen.inputEnabled);
        screen.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, quitDialog.getVisibility());
        assertTrue(screen.inputEnabled);
        screen.onBackPressed();
        screen.findViewById(R.id.rateApp).performClick();
        assertTrue(AppHelper.isRatedApp(screen));
        assertEquals(app.config.AppLinks.storeUrl, nextStarted().getDataString());
        screen.findViewById(R.id.yes).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theHelpButtonRevealsTheNextCellForALife() {
        launch();
        GameState game = play(R.id.random_number);
        Cell next = game.getSortedCellList().first();
        View help = screen.findViewById(R.id.help);
        // Help costs one life and shows the next cell's number. It disables that cell and the help
        // button and takes the cell out of the list still to find, from 3 down to 2. The new first
        // cell then gets the demo hint animation.
        help.performClick();
        assertEquals(2, game.lives);
        assertFalse(help.isEnabled());
        assertFalse(next.getCellButton().isEnabled());
        assertEquals(next.getNumber() + "", ((Button) next.getCellButton()).getText().toString());
        assertEquals(2, game.getSortedCellList().size());
        View hinted = game.getSortedCellList().first().getCellButton();
        waitFor("the demo hint", () -> screen.flipperView == hinted && hinted.getAnimation() != null);
    }

    @Test
    public void lettersModeShowsLetters() {
        launch();
        AppHelper.setHowToUseShown(screen, true);
        screen.findViewById(R.id.play).performClick();
        screen.findViewById(R.id.seqAlpha).performClick();
        waitFor("the board", () -> screen.gameBoard.getChildCount() > 1);
        List<String> texts = new ArrayList<>();
        for (Cell cell : screen.gameEngine.game.getCellList()) {
            texts.add(((Button) cell.getCellButton()).getText().toString());
        }
        // Sorted before the comparison, so the check does not depend on the order of the cell
        // list.
        texts.sort(null);
        assertEquals(List.of("A", "B", "C"), texts);
    }

    @Test
    public void theLastLifeLostLeadsToTheScoreScreenAndARestoreKeepsOneRow() {
        launch();
        GameState game = play(R.id.random_number);
        game.lives = 1;
        tap(game.getSortedCellList().last().getCellButton());
        waitForLevelResult();
        levelResult().performClick();
        // Screen 2 is the score screen. The score row may appear later, so the count is waited for
        // rather than read once.
        assertEquals(2, GameScreen.currentScreen);
        assertNotNull(screen.findViewById(R.id.playagain));
        waitFor("the saved score", () -> scoreRows() == 1);

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        controller.pause().stop().destroy();
        // The bundle goes through a Parcel and back, as it would across a process restart, so
        // anything in it that cannot be parcelled fails here.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        launch(Bundle.CREATOR.createFromParcel(parcel));
        assertNotNull(screen.findViewById(R.id.playagain));
        // The restored score screen shows 0. Half a second later there is still only one row, so
        // the restore writes no second score.
        assertEquals("0", ((TextView) screen.findViewById(R.id.currentScore)).getText().toString());
        idle(500);
        assertEquals(1, scoreRows());
    }

    @Test
    public void rulesTheLevelsRestOn() {
        GameState rules = new GameState(RuntimeEnvironment.getApplication());
        // Worked bonuses: addTimeBonus(100, 0) gives 500, 800 gives 250 and 5000 gives 0.
        assertEquals(500, rules.addTimeBonus(100, 0));
        assertEquals(250, rules.addTimeBonus(800, 0));
        assertEquals(0, rules.addTimeBonus(5000, 0));
        Game tight = new Game(1);
        tight.setImageSize(100);
        tight.getCellList().add(new Cell(1, 0));
        // An image size of 100 in a 101 by 101 frame fits, and placing the same Game a second time
        // succeeds too.
        rules.frameSizeSet = true;
        rules.frameWidth = rules.frameHeight = 101;
        assertTrue(rules.placeCells(tight));
        assertTrue("a retry ignores the earlier places", rules.placeCells(tight));
        // Mode 3 with dailyChallengeMap reset to null produces no cells.
        rules.gameMode = 3;
        Game noChallenge = new Game(1);
        rules.generateCells(noChallenge);
        assertTrue("no stored challenge, no cells", noChallenge.getCellList().isEmpty());

        launch();
        SoundPlayer sounds = new SoundPlayer(screen);
        // The start sound is played with a last argument of 3 and then stopped. After another
        // sound and 1.3 seconds, start_sound must not have played more than once.
        sounds.play(sounds.soundIds.get(SoundPlayer.START_SOUND_ID), 0, 1, 3);
        sounds.stop();
        sounds.play(sounds.soundIds.get(SoundPlayer.CORRECT_SOUND_ID), 0, 1, 0);
        idle(1300);
        assertTrue("a stop holds through the next play", shadowOf(sounds.soundPool).getResourcePlaybacks(R.raw.start_sound).size() <= 1);

        GameState game = play(R.id.random_number);
        // Forcing gridSize 4 and selectedIndex 3 makes the clear count as level 4, which raises
        // lives from 3 to 4. The same at gridSize 15 gives no life, moves gridSize to 16, and at
        // level 16 the game ends on the score screen.
        game.gridSize = 4;
        game.selectedIndex = 3;
        tapAllInOrder();
        waitForLevelResult();
        assertEquals("an extra life at level 4", 4, game.lives);
        levelResult().performClick();
        waitFor("the next level", () -> screen.inputEnabled);
        game.gridSize = 15;
        tapAllInOrder();
        waitForLevelResult();
        assertEquals("no extra life at level 15", 4, game.lives);
        assertEquals(16, game.gridSize);
        levelResult().performClick();
        assertEquals("level 16 ends the game", 2, GameScreen.currentScreen);
    }
}
