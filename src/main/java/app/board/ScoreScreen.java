/*
 * Builds and drives the result screen shown after a game. showResult takes the finished GameState
 * from the saved Bundle or the pending AppHelper request, inflates a layout sized for the screen
 * into the container, and fills in the advice, score and level. It also decides whether an ad
 * should follow, schedules the background save once per fresh result and, for game mode 3, posts
 * the score to the dailyChallengeScore request. The same object handles its buttons, popup menu,
 * period spinner and touch events, and ScoreSavingTask calls back into updateAverages. The static
 * selectedPosition carries the spinner choice across instances.
 */
package app.board;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.PopupMenu;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.common.AppHelper;
import app.common.DataHelper;
import app.config.AppLinks;
import app.config.AppSettings;
import app.connection.ApiRequest;
import app.connection.ProgressOptions;
import in.pelverex.braintraining.GameScreen;
import in.pelverex.braintraining.R;
import in.pelverex.memory.pojo.DailyLeaderboard;
import in.pelverex.memory.pojo.Leaderboard;
import in.pelverex.memory.pojo.Score;

import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;

/**
 * Handle the view for the score screen.
 */
public class ScoreScreen implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener, AdapterView.OnItemSelectedListener,
        View.OnTouchListener {
  /**
   * Set only by the three-argument constructor, so it points at the last instance built that way;
   * the no-argument constructor leaves it unchanged.
   */
  public static ScoreScreen instance;
  /**
   * The game result that will be displayed.
   */
  public GameState gameResult = null;
  /**
   * True when the result came from a saved Bundle; such results are not saved again.
   */
  public boolean restored = false;
  public String screenName = "ScoreScreen";
  /**
   * Counts showResult calls; ScoreSavingTask passes it to AppHelper.unlockAchievements.
   */
  public int showCount = 0;
  /**
   * Reset to false in showResult; when true, maybeShowRateDialog marks the app as rated instead of
   * showing the dialog.
   */
  public boolean menuOpened = false;
  public LinearLayout container;
  public View contentView;
  public GameScreen gameScreen;
  public c.c.c.a.a.c_2 gamesClient;
  /**
   * Spinner position shared by all instances; it defaults to 2, is updated by onItemSelected and
   * is reapplied on the next showResult.
   */
  public static int selectedPosition = 2;

  /**
   * Show the game result.
   *
   * @param savedInstanceState Bundle object that may contain the
   *                           gameResult object.
   */
  @SuppressWarnings("deprecation")
  public void showResult(final Bundle savedInstanceState) {
    showCount++;
    this.menuOpened = false;

    // A saved Bundle takes priority over the pending request, and the pending request is cleared
    // after use so it is consumed only once.
    if (null != savedInstanceState) {
      gameResult = savedInstanceState.getParcelable("GameEngine");
      restored = true;
    } else {
      restored = false;
      gameResult = AppHelper.pendingRequest;
      AppHelper.pendingRequest = null;
    }

    // The layout depends on AppHelper.widthOffset: above 320 uses the regular score layout, while
    // 320 or less uses the 320 variant.
    if (AppHelper.widthOffset > 320) {
      contentView = gameScreen.getLayoutInflater().inflate(
              R.layout.new_activity_score_screen, null);
    } else {
      contentView = gameScreen.getLayoutInflater().inflate(
              R.layout.new_activity_score_screen320, null);
    }

    // The play-again button goes through onTouch, which calls onClick on release, while the menu
    // button uses onClick directly.
    contentView.findViewById(R.id.playagain).setOnTouchListener(this);
    contentView.findViewById(R.id.menu).setOnClickListener(this);
    Spinner periods = (Spinner) contentView.findViewById(R.id.period);
    // The selection is restored from the static position before the listener is attached.
    periods.setSelection(selectedPosition);
    periods.setOnItemSelectedListener(this);

    // The content must be in the container before the gameScreen lookups below, which find advise,
    // currentScore and maxLevel through the activity.
    container.removeAllViews();
    container.addView(contentView);

    TextView textview = (TextView) gameScreen
            .findViewById(R.id.advise);
    String text = "";
    // Advice follows bands of selectedIndex: for example, 5 gives Good Job and 8 gives Superb,
    // while values above 16 leave the text empty.
    if (gameResult.selectedIndex < 0) {
      text = "(Try again!)";
    } else if (gameResult.selectedIndex <= 3) {
      text = "(You can do better!)";
    } else if (gameResult.selectedIndex <= 5) {
      text = "(Good Job!)";
    } else if (gameResult.selectedIndex <= 6) {
      text = "(Great!)";
    } else if (gameResult.selectedIndex <= 7) {
      text = "(Wonderful!)";
    } else if (gameResult.selectedIndex <= 9) {
      text = "(Superb!)";
    } else if (gameResult.selectedIndex <= 14) {
      text = "(Incredible!)";
    } else if (gameResult.selectedIndex <= 16) {
      text = "(Congrats!!!)";
    }

    textview.setText(text);

    textview = (TextView) gameScreen
            .findViewById(R.id.currentScore);
    textview.setText(Html.fromHtml("" + (int) gameResult.score));

    textview = (TextView) gameScreen
            .findViewById(R.id.maxLevel);
    textview.setText(Html.fromHtml("" + gameResult.selectedIndex));

    // the ad is shown on a new best score or when there is no score yet
    boolean showAd = false;
    // Fetches the best score for this game mode with period argument 2, the same lookup getScoreAt
    // makes for spinner position 2.
    List<Score> scores = DataHelper.bestScores(gameScreen, 2,
            1, gameResult.gameMode);
    if (!scores.isEmpty()) {
      int highScore = scores.get(0).getScore();

      // A tie counts as a new best, so a high score of 120 and a score of 120 give an ad, unless
      // debug mode is on or the score is 0.
      if (highScore <= (int) gameResult.score) {
        if (!AppSettings.debugMode && (int) gameResult.score > 0) {
          showAd = true;
        }
      }
    } else {
      showAd = true;
    }

    // Skipped for restored results, so a recreated screen does not insert the same game twice.
    if (!restored) {
      scheduleScoreSave(gameScreen, gameResult, showAd);
    }

    if (gameResult.gameMode == 3) {
      if (AppHelper.isNetworkConnected(gameScreen)) {
        try {
          int gameId = GameState.dailyGameId;
          String strSecretKey = "";

          // A daily game id of zero falls back to AppHelper.getGameIdFromDailyChallenge.
          if (gameId == 0) {
            gameId = AppHelper.getGameIdFromDailyChallenge(gameScreen);
          }

          // Builds a URL-encoded form body: the device id and language are encoded as UTF-8, while
          // the truncated score, the level and the game id are appended as numbers.
          strSecretKey = "deviceId="
                  + URLEncoder.encode(AppHelper.getDeviceId(gameScreen),
                  "UTF-8") + "&score=" + (int) gameResult.score
                  + "&level=" + gameResult.selectedIndex + "&gameId=" + gameId
                  + "&gameType=3&resLang="
                  + URLEncoder.encode(gameScreen.getString(R.string.language), "UTF-8");
          String url = "dailyChallengeScore";
          ApiRequest request = AppHelper.buildRequest(
                  url);

          // A failure here is only logged, and the request is still sent.
          try {
            request.body = strSecretKey.getBytes("UTF-8");
          } catch (Exception e) {
            e.printStackTrace();
          }

          ProgressOptions options = AppHelper
                  .newRequestOptions("Submitting Score...", "", true,
                          true);
          AppHelper.getRequestSender(gameScreen)
                  .sendRequest(gameScreen, request,
                          options);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        AppHelper.isPackageInstalled(gameScreen, "No Connection!");
      }
    }
  }

  public void share(View v) {
    AppHelper.trackEvent(gameScreen, "menu",
            "share", null);

    AppHelper.shareText(gameScreen,
            gameScreen.getString(R.string.app_name),
            AppLinks.storeUrl);
  }

  /**
   * Share your score on your preferred app.
   */
  public void shareWithFriends(View view) {
    AppHelper.trackEvent(gameScreen, "menu",
            "shareWithFriends", null);
    // Every {s} placeholder in the share message becomes the integer score; the braces are escaped
    // because replaceAll takes a regex.
    String text = gameScreen.getString(R.string.scoreShareMsg)
            .replaceAll("\\{s\\}", "" + (int) gameResult.score);

    // The shared text is the filled message, then the app name, two spaces and the store URL.
    AppHelper.shareText(
            gameScreen,
            gameScreen.getString(R.string.app_name),
            text
                    + gameScreen.getString(R.string.app_name)
                    + ".  " + AppLinks.storeUrl);
  }

  /**
   * Shows the rate dialog only when every gate passes: the config flag is set, the app has started
   * more than once, rating was neither disliked nor done, the level is above 2 and above the
   * configured rate level, and the last score id is above 8 and a multiple of 5. For example, id
   * 10 qualifies, while 9 and 5 do not. While the menu is open it calls setAppRated instead.
   */
  public void maybeShowRateDialog(Activity gameScreen) {
    if (AppHelper.getAppConfig(gameScreen).isRateDialogShown_v1_6()){
      if (AppHelper.getAppStartCount(gameScreen) > 1 && !AppSettings.rateDisliked
              && !AppHelper.isRatedApp(gameScreen)) {
        if (gameResult.selectedIndex > 2) {
          if (gameResult.selectedIndex > AppHelper.getAppConfig(gameScreen).getRateLevel()) {
            Score score = DataHelper.lastScore(gameScreen);

            if (score.getId() > 8) {
              if (score.getId() % 5 == 0) {
                if (!menuOpened) {
                  AppHelper.showRateDialog(gameScreen, screenName, 2);
                } else {
                  AppHelper.setAppRated(gameScreen, true);
                }
              }
            }
          }
        }
      }
    }

  }



  /**
   * Inflates the given menu resource into a popup anchored at v, with this object handling item
   * clicks.
   */
  public void showMenu(View v, int menuId) {
    PopupMenu menu = new PopupMenu(gameScreen, v);
    MenuInflater inflater = menu.getMenuInflater();
    inflater.inflate(menuId, menu.getMenu());
    menu.setOnMenuItemClickListener(this);
    menu.show();
  }

  /**
   * Registers itself as the static instance; the container and gameScreen set here are required by
   * showResult.
   */
  public ScoreScreen(GameScreen gameScreen, LinearLayout container,
                     c.c.c.a.a.c_2 gamesClient) {
    super();
    instance = this;
    this.container = container;
    this.gameScreen = gameScreen;
    this.gamesClient = gamesClient;
  }

  public ScoreScreen() {

  }

  /**
   * Keeps running averages of score and level in the progress preferences and returns the new
   * total, not the average. For example, 3 games averaging 100 plus a score of 60 give a total of
   * 360 and an average of 90; the level average works the same way.
   */
  public float updateAverages(int level, int score) {
    float avgScore;
    float avgLevel;
    SharedPreferences prefs = gameScreen.getSharedPreferences(
            "progress", gameScreen.MODE_PRIVATE);
    SharedPreferences.Editor editor;
    int noOfGameFinished = prefs.getInt("totalNoOfGame", 0);
    // With no recorded game, the preferences are cleared and this game starts the averages.
    if (noOfGameFinished == 0) {
      prefs.edit().clear().commit();

      avgScore = avgLevel = 0;
    } else {
      avgScore = prefs.getFloat("avgScore", 0);
      avgLevel = prefs.getFloat("avgLevel", 0);
    }

    float totalScore = (avgScore * noOfGameFinished) + score;
    float finalAvgScore = totalScore / (noOfGameFinished + 1);
    float finalAvgLevel = ((avgLevel * noOfGameFinished) + level)
            / (noOfGameFinished + 1);

    // Once the total reaches 200000, the preferences are cleared instead of updated, so the next
    // call starts again from zero games.
    if (totalScore >= 200000.0F) {
      editor = prefs.edit().clear();
    } else {
      editor = gameScreen.getSharedPreferences("progress", gameScreen.MODE_PRIVATE).edit();
      editor.putInt("totalNoOfGame", noOfGameFinished + 1);
      editor.putFloat("avgScore", finalAvgScore);
      editor.putFloat("avgLevel", finalAvgLevel);
    }
    // commit writes synchronously; ScoreSavingTask calls this method from its Timer thread, not
    // the UI thread.
    editor.commit();
    return totalScore;
  }

  /**
   * Returns the single best score for the given period index and the current game mode, or null
   * when there is none.
   */
  public Score getScoreAt(Context context, int index) {
    List<Score> list = DataHelper.bestScores(
            context, index, 1, gameResult.gameMode);
    if (list.size() > 0) {
      return list.get(0);
    }
    return null;

  }

  /**
   * Shows a fullscreen dialog with the player's rank as #totalPlayer. The share button calls
   * shareWithFriends, submitDialog and close dismiss the dialog, and scorebutton goes to the
   * GameScreen click handler.
   */
  public void showSubmitDialog(Activity activity, c.c.c.a.a.c_2 gamesClient,
                        String timeText, int totalPlayer) {
    LayoutInflater inflater = activity.getLayoutInflater();
    LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.submitdialog
            , null);
    TextView textView = (TextView) linearLayout.findViewById(R.id.score);
    textView.setText(Html.fromHtml("#" + totalPlayer));

    View shareScoreBtn = linearLayout.findViewById(R.id.shareScore);
    Dialog dialog = AppHelper.createFullscreenDialog(activity);
    dialog.setContentView(linearLayout);
    shareScoreBtn.setOnClickListener(new ShareWithFriendsListener(this));
    linearLayout.findViewById(R.id.submitDialog).setOnClickListener(
            new SubmitDialogDismissListener(this, dialog));
    linearLayout.findViewById(R.id.scorebutton).setOnClickListener(gameScreen);
    linearLayout.findViewById(R.id.close).setOnClickListener(
            new CloseDialogListener(this, dialog));
    dialog.show();
  }

  /**
   * Each call creates a new Timer whose thread runs one ScoreSavingTask after 200 ms, off the UI
   * thread.
   */
  public void scheduleScoreSave(Activity activity, GameState result,
                         boolean showAd) {
    new Timer().schedule(new ScoreSavingTask(this, showAd, activity, result), 200);
  }

  /**
   * The activity result arrives with request code 0; showLeaderboard uses 1, and its else branch
   * sets sessionCount to 2 instead of 1.
   */
  public void showAchievements(View view) {
    AppHelper.trackEvent(gameScreen, "menu",
            "achievements", null);
    if (gamesClient.f()) {
      gameScreen.startActivityForResult(
              ((c.c.b.a.j.i.g) c.c.b.a.i.b_2.h).a(
                      gamesClient.d()), 0);
    } else {
      AppHelper.sessionCount = 1;
      gamesClient.a();
    }
  }

  /**
   * Submits finalScore to the leaderboard titled by gameResult.getLeaderboardTitle only when
   * gamesClient.f() is true; otherwise only the event is tracked, with checkTimer as its label.
   */
  public void submitScore(final View view, boolean checkTimer, final int finalScore) {
    AppHelper.trackEvent(gameScreen, "dialog",
            "submitScore", "" + checkTimer);
    if (this.gamesClient.f()) {
      c.c.b.a.i.c.a_2 leaderboards = c.c.b.a.i.b_2.i;
      c.c.b.a.e.a.e_2 accountinfo = this.gamesClient.d();
      String title = gameResult.getLeaderboardTitle(gameScreen);
      ((c.c.b.a.j.i.b_2) leaderboards).a(accountinfo, title, finalScore);
    }
  }

  /**
   * This function is used to show daily challenge monthly ranking /ranking
   */
  public void showDailyRanking(DailyLeaderboard mLeaderboard) {
    // Does nothing when the ranking view is absent from the current layout; otherwise it shows
    // that view, hides the advice text and fills it from the first-attempts leaderboard.
    View mainView = gameScreen.findViewById(R.id.ranking);
    if (mainView != null) {
      mainView.setVisibility(View.VISIBLE);

      gameScreen.findViewById(R.id.advise).setVisibility(View.GONE);


      Leaderboard mLeaderboard2 = mLeaderboard.getFirstAttempts();

      ((TextView) mainView.findViewById(R.id.yourBestScore)).setText("Your Best Score: " + mLeaderboard2.getYourBestScore());

      ((TextView) mainView.findViewById(R.id.yourRanking)).setText("Your Ranking: " + mLeaderboard2.getRanking());

      ((TextView) mainView.findViewById(R.id.globalBestScore)).setText("Global Best Score: " + mLeaderboard2.getGlobalBestScore());

      ((TextView) mainView.findViewById(R.id.today)).setText("Today's Ranking");
    }

  }

  public void showLeaderboard(View v) {
    AppHelper.trackEvent(gameScreen, "menu",
            "scores", null);
    if (this.gamesClient.f()) {
      gameScreen.startActivityForResult(
              ((c.c.b.a.j.i.b_2) c.c.b.a.i.b_2.i).a(
                      gamesClient.d(), gameResult.getLeaderboardTitle(gameScreen)), 1);
    } else {
      AppHelper.sessionCount = 2;
      gamesClient.a();
    }
  }

  /**
   * Clears the button animation, resets the game state and asks GameScreen to switch screens with
   * this container, passing 1.
   */
  public void playAgain(View view) {
    view.setAnimation(null);
    AppHelper.trackEvent(gameScreen, "menu",
            "playAgain", null);
    gameResult.reset();
    GameScreen.instance
            .switchScreen(null, gameScreen, container, 1);
  }

  public void feedback(View v) {
    AppHelper.sendFeedbackEmail(gameScreen,
            gameScreen.getString(R.string.feedback),
            gameScreen.getString(R.string.writehere));
  }

  public void no(View v) {
    gameScreen.findViewById(R.id.quitDialog)
            .setVisibility(View.INVISIBLE);
  }

  @Override
  public void onClick(View view) {
    // Clicks are ignored while the quit dialog is visible, or when it is absent from the layout.
    View qd = gameScreen.findViewById(R.id.quitDialog);
    if (qd == null || qd.getVisibility() == View.VISIBLE) {
      return;
    }
    if (view.getId() == R.id.playagain) {
      playAgain(view);
    } else if (view.getId() == R.id.challengeYourFriends) {
      shareWithFriends(view);
    } else if (view.getId() == R.id.menu) {
      showMenu(view, R.menu.scorescreenmenu);
    }
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    if (item.getItemId() == R.id.rateit) {
      AppHelper.showRateDialog(gameScreen, screenName, 1);
    } else if (item.getItemId() == R.id.achievements) {
      showAchievements(null);
    } else if (item.getItemId() == R.id.challengeYourFriends) {
      shareWithFriends(null);
    } else if (item.getItemId() == R.id.shareOnFacebook) {
      AppHelper.shareOnFacebook(gameScreen);
    } else if (item.getItemId() == R.id.shareOnTwitter) {
      AppHelper.shareApp(gameScreen);
    } else if (item.getItemId() == R.id.feedback) {
      AppHelper.trackEvent(gameScreen, "menu",
              "feedback", null);
      feedback(null);
    } else if (item.getItemId() == R.id.shareApp) {
      share(null);
    } else if (item.getItemId() == R.id.myHighestScore) {
      gameScreen.highestScoreDialog(null);
    } else if (item.getItemId() == R.id.leaderboardMenu) {
      showLeaderboard(null);
    }
    return false;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position,
                             long id) {
    // Stored statically so that the next showResult restores the same period.
    selectedPosition = position;
    Score scoreDto = getScoreAt(gameScreen,
            selectedPosition);
    // Shows 0 when the period has no score; otherwise shows the score followed by a space.
    if (scoreDto == null) {
      ((TextView) contentView.findViewById(R.id.score))
              .setText("0");
    } else {
      ((TextView) contentView.findViewById(R.id.score))
              .setText(scoreDto.getScore() + " ");
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // onClick runs once, on release; returning false leaves the event unconsumed.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      onClick(v);
    }

    return false;
  }

}
