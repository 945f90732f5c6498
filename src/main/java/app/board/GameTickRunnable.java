/*
 * When GameTickTask fires, calls the screen's revealCells on the UI thread.
 */
package app.board;


public class GameTickRunnable implements Runnable {
    public final GameTickTask task;

    public GameTickRunnable(GameTickTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.screen.revealCells();
    }
}
