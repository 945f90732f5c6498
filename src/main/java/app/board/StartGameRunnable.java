/*
 * Calls showClearConfirm with the screen and the dialog held by the DialogActionClickListener that
 * posted this runnable.
 */
package app.board;

public class StartGameRunnable implements Runnable {
    public final DialogActionClickListener task;

    public StartGameRunnable(DialogActionClickListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.screen.showClearConfirm(this.task.screen, this.task.dialog);
    }
}
