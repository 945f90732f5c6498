/*
 * Background TimerTask, scheduled by ScoreScreen.scheduleScoreSave, that records a finished game
 * and follows up on it. On the Timer thread it posts DelayedBoardRunnable (only when showAd is
 * set) and ResetBoardRunnable to the UI thread, inserts the result into tbl_score, updates the
 * preference averages through ScoreScreen.updateAverages and sums all stored scores. It then posts
 * RetryBoardRunnable. For game mode 0 it passes the larger of the running total and the stored sum
 * to AppHelper.unlockAchievements, and it always tracks a levelFinished event.
 */
package app.board;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.common.AppHelper;
import app.db.BrainTrainingDbHelper;

import java.util.TimerTask;

public class ScoreSavingTask extends TimerTask {
  public final Activity activity;
  public final ScoreScreen scoreScreen;
  public final boolean showAd;
  public final GameState gameResult;

  @Override
  public void run() {
    if (showAd) {
      activity.runOnUiThread(new DelayedBoardRunnable(this));
    }

    activity.runOnUiThread(new ResetBoardRunnable(this));

    // save result to local db
    Activity act = activity;
    GameState result = gameResult;

    {
      BrainTrainingDbHelper helper = null;
      SQLiteDatabase db = null;

      // Each database step opens its own helper and database and closes them in finally, so a
      // failed insert is only logged and the task carries on.
      try {
        helper = new BrainTrainingDbHelper(act);
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("level", result.selectedIndex);
        values.put("score", (int) result.score);
        values.put("createddate", app.common.AppHelper.dateOffsetString(0));
        values.put("type", result.gameMode);
        db.insert("tbl_score", null, values);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        BrainTrainingDbHelper.closeDatabase(db);
        BrainTrainingDbHelper.closeHelper(helper);
      }
    }

    // The running total computed in updateAverages.
    final float avgScore = scoreScreen.updateAverages(gameResult.selectedIndex, (int) gameResult.score);
    int maxCumulativeScore = 0;

    {
      BrainTrainingDbHelper helper = null;
      SQLiteDatabase db = null;
      Cursor cursor = null;

      try {
        helper = new BrainTrainingDbHelper(act);
        db = helper.getWritableDatabase();
        // This query runs after the insert, so the sum includes this game; if the query fails or
        // returns no row, the sum stays 0.
        cursor = db.rawQuery("select sum(score)"
                + " from tbl_score", null);
        if (cursor.moveToNext()) {
          maxCumulativeScore = cursor.getInt(0);
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        BrainTrainingDbHelper.closeCursor(cursor);
        BrainTrainingDbHelper.closeDatabase(db);
        BrainTrainingDbHelper.closeHelper(helper);
      }
    }

    // The larger of the two totals is used: a running total of 360 and a stored sum of 400 give
    // 400.
    final float finalPercentage = avgScore > maxCumulativeScore ? avgScore : maxCumulativeScore;

    activity.runOnUiThread(new RetryBoardRunnable(this));

    if (gameResult.gameMode == 0) {
      AppHelper.unlockAchievements(scoreScreen.gameScreen, scoreScreen.gamesClient,
              scoreScreen.showCount, (int) gameResult.score, gameResult.selectedIndex, finalPercentage,
              gameResult.generated);
    }

    AppHelper.trackEvent(activity, "menu", "levelFinished", "" + gameResult.selectedIndex);
  }

  public ScoreSavingTask(ScoreScreen scoreScreen, boolean showAd, Activity activity, GameState result) {
    this.scoreScreen = scoreScreen;
    this.showAd = showAd;
    this.activity = activity;
    this.gameResult = result;
  }
}
