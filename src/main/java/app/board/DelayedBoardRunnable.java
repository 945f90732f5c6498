/*
 * When run, opens the score screen's submit dialog, passing the owning task's game score cast to
 * int.
 */
package app.board;

public class DelayedBoardRunnable implements Runnable {
    public final ScoreSavingTask owner;

    public DelayedBoardRunnable(ScoreSavingTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scoreScreen.showSubmitDialog(owner.scoreScreen.gameScreen, owner.scoreScreen.gamesClient, owner.scoreScreen.screenName, (int) owner.gameResult.score);
    }
}
