/*
 * Timer task that shrinks the screen's shared timeUpBarWidth by one step on each run, then posts
 * ProgressBarRunnable to redraw the label.
 */
package app.board;

import android.widget.TextView;

import app.common.AppHelper;
import in.pelverex.braintraining.GameScreen;

import java.util.TimerTask;

public class ProgressTimerTask extends TimerTask {
    public final GameScreen screen;
    public final float tickCount;
    public final TextView label;

    public ProgressTimerTask(GameScreen screen, float tickCount, TextView label) {
        this.screen = screen;
        this.tickCount = tickCount;
        this.label = label;
    }

    @Override
    public void run() {
        // Step is widthOffset / tickCount, e.g. 600 / 60 = 10 px, so a full bar empties in 60
        // ticks.
        this.screen.timeUpBarWidth -= AppHelper.widthOffset / this.tickCount;
        // Once the width reaches 1 px, it is clamped there and the task cancels itself.
        if (this.screen.timeUpBarWidth <= 1.0f) {
            this.screen.timeUpBarWidth = 1.0f;
            // cancel stops later runs, but this run still posts the final redraw that hides the
            // label.
            cancel();
        }
        this.screen.runOnUiThread(new ProgressBarRunnable(this));
    }
}
