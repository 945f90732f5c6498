/*
 * Timer task that posts ShowViewsRunnable to the screen's UI thread, where the ad views are made
 * visible.
 */
package app.board;

import in.pelverex.braintraining.GameScreen;

import java.util.TimerTask;

public class ShowViewsTimerTask extends TimerTask {
    public final GameScreen screen;

    public ShowViewsTimerTask(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        this.screen.runOnUiThread(new ShowViewsRunnable(this));
    }
}
