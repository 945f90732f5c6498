/*
 * On the UI thread, sets the label's width to the screen's timeUpBarWidth and keeps its current
 * height.
 */
package app.board;

import android.view.View;
import android.widget.LinearLayout;

public class ProgressBarRunnable implements Runnable {
    public final ProgressTimerTask task;

    public ProgressBarRunnable(ProgressTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // At the clamped minimum of 1 px, the label is hidden instead of being left as a sliver.
        if (task.screen.timeUpBarWidth <= 1.0f) {
            this.task.label.setVisibility(View.INVISIBLE);
        }
        this.task.label.setLayoutParams(new LinearLayout.LayoutParams((int) task.screen.timeUpBarWidth, task.label.getHeight()));
    }
}
