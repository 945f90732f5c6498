/*
 * Runs on the UI thread once GameReadyWaitTask finds the game screen ready. It sets
 * TimerHelper.ready, calls switchScreen with the waiting task's activity and 4, sets up ads, then
 * increments the app start counter.
 */
package app.board;

import app.common.AppHelper;
import in.pelverex.braintraining.GameScreen;

public class ReturnToGameRunnable implements Runnable {
  public final TimerHelper.GameReadyWaitTask task;

  public ReturnToGameRunnable(TimerHelper.GameReadyWaitTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    TimerHelper.ready = true;
    GameScreen.instance.switchScreen(null, this.task.activity, null, 4);
    GameScreen.instance.setupAds();

    AppHelper.incrementAppStartCounter(this.task.activity);
  }
}
