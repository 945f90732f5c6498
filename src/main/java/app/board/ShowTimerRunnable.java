/*
 * When ShowTimerTask fires, calls showLevelResult(true) on the screen on the UI thread.
 */
package app.board;

public class ShowTimerRunnable implements Runnable {
    public final ShowTimerTask showTask;

    public ShowTimerRunnable(ShowTimerTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void run() {
        this.showTask.screen.showLevelResult(true);
    }
}
