package app.board;

import android.app.Activity;
import android.util.Log;

import in.pelverex.braintraining.GameScreen;

import java.util.Timer;
import java.util.TimerTask;

public class TimerHelper {
  public static boolean ready = false;

  /**
   * Polls every 300 ms, each retry on a new Timer, until GameScreen.instance exists and is
   * initialized. It then posts ReturnToGameRunnable to the UI thread.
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


      } else {
        new Timer().schedule(new GameReadyWaitTask(activity) , 300);
      }
    }
  }
}
