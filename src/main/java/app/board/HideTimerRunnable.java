/*
 * When HideTimerTask fires, calls showLevelResult(false) on the screen on the UI thread.
 */
package app.board;

public class HideTimerRunnable implements Runnable {
    public final HideTimerTask hideTask;

    public HideTimerRunnable(HideTimerTask hideTask) {
        this.hideTask = hideTask;
    }

    @Override
    public void run() {
        this.hideTask.screen.showLevelResult(false);
    }
}
