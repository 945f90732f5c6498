package app.board;

import android.app.Activity;
import android.util.Log;

import in.pelverex.braintraining.GameScreen;

import java.util.Timer;
import java.util.TimerTask;

public class TimerHelper {
  public static boolean ready = false;
  public Timer retryTimer;

  /**
   * Polls every 300 ms, the retries on one Timer, until GameScreen.instance exists and is
   * initialized. It then posts ReturnToGameRunnable to the UI thread and cancels that Timer.
   */
  public class GameReadyWaitTask extends TimerTask {
    public Activity activity;

    public GameReadyWaitTask(Activity activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      Log.i("Timer", "Timer 8 is Running");
      if (GameScreen.instance != null && GameScreen.instance.initialized) {
        activity.runOnUiThread(new ReturnToGameRunnable(this));
        if (retryTimer != null) {
          retryTimer.cancel();
        }

      } else {
        if (retryTimer == null) {
          retryTimer = new Timer();
        }
        retryTimer.schedule(new GameReadyWaitTask(activity) , 300);
      }
    }
  }
}
