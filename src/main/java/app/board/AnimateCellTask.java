/*
 * Timer task that posts AnimateCellRunnable to the screen's UI thread, because views must not be
 * touched from the timer thread.
 */
package app.board;

import in.pelverex.braintraining.GameScreen;

import java.util.TimerTask;

public class AnimateCellTask extends TimerTask {
    public final GameScreen screen;

    public AnimateCellTask(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        this.screen.runOnUiThread(new AnimateCellRunnable(this));
    }
}
