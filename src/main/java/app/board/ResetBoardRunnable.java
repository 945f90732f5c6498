/*
 * When run, submits the owning task's score, cast to int, with a null first argument and false.
 */
package app.board;

public class ResetBoardRunnable implements Runnable {
    public final ScoreSavingTask owner;

    public ResetBoardRunnable(ScoreSavingTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scoreScreen.submitScore(null, false, (int) owner.gameResult.score);
    }
}
