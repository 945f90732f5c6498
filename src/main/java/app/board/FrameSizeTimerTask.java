/*
 * Timer task that carries the screen and a ViewFlipper to FrameSizeRunnable and posts it to the UI
 * thread. There the flipper is stopped and the board is sized.
 */
package app.board;

import android.widget.ViewFlipper;

import in.pelverex.braintraining.GameScreen;

import java.util.TimerTask;

public class FrameSizeTimerTask extends TimerTask {
    public final GameScreen screen;
    public final ViewFlipper flipper;

    public FrameSizeTimerTask(GameScreen screen, ViewFlipper flipper) {
        this.screen = screen;
        this.flipper = flipper;
    }

    @Override
    public void run() {
        this.screen.runOnUiThread(new FrameSizeRunnable(this));
    }
}
