/*
 * Timer task that posts GameTickRunnable to the screen's UI thread, so revealCells runs there and
 * not on the timer thread.
 */
package app.board;

import in.pelverex.braintraining.GameScreen;

import java.util.TimerTask;

public class GameTickTask extends TimerTask {
    public final GameScreen screen;

    public GameTickTask(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        this.screen.runOnUiThread(new GameTickRunnable(this));
    }
}
