/*
 * When run, lets the owner's score screen decide whether to show its rate dialog.
 */
package app.board;

public class RetryBoardRunnable implements Runnable {
    public final ScoreSavingTask owner;

    public RetryBoardRunnable(ScoreSavingTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scoreScreen.maybeShowRateDialog(owner.activity);
    }
}
