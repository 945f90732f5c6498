/*
 * Timer task that posts HideTimerRunnable to the screen's UI thread, where showLevelResult(false)
 * runs.
 */
package app.board;

import in.pelverex.braintraining.GameScreen;

import java.util.TimerTask;

public class HideTimerTask extends TimerTask {
    public final GameScreen screen;

    public HideTimerTask(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        this.screen.runOnUiThread(new HideTimerRunnable(this));
    }
}
