/*
 * Handles the mode buttons. A mode click records an analytics event, sets the game engine's mode
 * and then shows the how-to-use flow. The daily challenge button instead clears the cached
 * challenge, sends a fetch request and returns; ResponseHandler later calls showHowToUse through
 * the static instance. The more-apps button opens a link and does nothing else.
 */
package app.board;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppHelper;
import app.config.AppLinks;
import app.common.DataHelper;
import in.pelverex.braintraining.GameScreen;
import in.pelverex.braintraining.R;
import in.pelverex.memory.pojo.Score;

import java.net.URLEncoder;
import java.util.List;

public class ModeSelector implements OnClickListener{

	/**
	 * Set by every constructor call, so it points to the newest selector; ResponseHandler reaches
	 * it from here.
	 */
	public static ModeSelector instance; 
	public View rootView;
	public String helpKey = "HowToUse";
	public Activity activity;
	public LinearLayout buttonContainer;
	
	public ModeSelector(Activity activity,LinearLayout buttonContainer) {
		this.activity = activity;
		this.buttonContainer = buttonContainer;
		instance = this;
	
	} 
	
	public void showHowToUse(){
		// When this helper returns true, the screen switches straight away; otherwise the
		// instructions dialog is built.
		if(AppHelper.shouldShowHowToUse(activity)){
			GameScreen.instance.switchScreen(null, activity, null, 1);
		}else{
			HowToUseDialogListener howToUse = new HowToUseDialogListener(activity, buttonContainer);
			if(howToUse.dialog == null){
				howToUse.contentView = howToUse.activity.getLayoutInflater().inflate(R.layout.howtouse, null);
				howToUse.contentView.findViewById(R.id.startHowToUse).setOnClickListener(howToUse);
				TextView helpTextView = (TextView) howToUse.contentView.findViewById(R.id.helpText);
				String helpText = howToUse.activity.getString(R.string.howtouse);
				int gameMode = GameScreen.instance.gameEngine.gameMode;
				// prepend the mode specific instructions
				if(gameMode == 1){
					helpText = howToUse.activity.getString(R.string.howtoplaySequence) + helpText;
				}else if(gameMode == 2){
					helpText = howToUse.activity.getString(R.string.howtoplayRandomAlpha) + helpText;
				}else if(gameMode == 0 || gameMode == 3){
					helpText = howToUse.activity.getString(R.string.howtoplayRandom) + helpText;
				}
				// The help text is HTML; HelpIconGetter supplies its embedded images.
				helpTextView.setText(Html.fromHtml(AppHelper.formatHtmlText(helpText), new HelpIconGetter(howToUse.activity, buttonContainer), null));
				howToUse.dialog = AppHelper.createFullscreenDialog(howToUse.activity);
				howToUse.dialog.setContentView(howToUse.contentView);
				howToUse.dialog.show();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Mode numbers match GameState.generateCells: 0 random, 1 and 2 the fixed sequence, 3
		// daily challenge.
		if(v.getId() == R.id.random_number){
			AppHelper.trackEvent(activity,"Mode","RandomNumbers",null);
			GameScreen.instance.gameEngine.gameMode = 0;
			
		}else if(v.getId() == R.id.sequence_number){
			AppHelper.trackEvent(activity,"Mode","SequenceNumbers",null);
			GameScreen.instance.gameEngine.gameMode = 1;
			
		}else if(v.getId() == R.id.seqAlpha){
			AppHelper.trackEvent(activity,"Mode","RandomAlphabets",null);
			GameScreen.instance.gameEngine.gameMode = 2;
		}else if(v.getId() == R.id.dailyChallenge){
			AppHelper.trackEvent(activity,"Mode","DailyChanllenge",null);
			GameScreen.instance.gameEngine.gameMode = 3;
			if(AppHelper.isNetworkConnected(activity)){
				try {
					// Clearing the map makes generateCells reload from the newly saved response
					// instead of the previous day's data.
					GameState.dailyChallengeMap = null;
					String reqData = "deviceId="+URLEncoder.encode(AppHelper.getDeviceId(activity),"UTF-8") +
							"&gameId="+URLEncoder.encode(AppHelper.getGameIdFromDailyChallenge(activity)+"","UTF-8") +
							"&resLang="+URLEncoder.encode(activity.getString(R.string.language),"UTF-8");
					
					// ResponseHandler handles "dailyChallengeLauncher" by saving the data and then
					// opening the how-to-use flow.
					AppHelper.sendRequest(activity, "dailyChallengeLauncher", true, reqData, "Fetching game...");
				} catch (Exception e) {					
				}
			}else{
				AppHelper.showSettingsDialog(activity, "No Connection!");
			}
			// Returning here defers showHowToUse until the response arrives.
			return;
		}else if(v.getId() == R.id.moreapps){
			AppHelper.openUrlOrFallback(activity, AppLinks.siteUrl, AppLinks.getDeveloperUrl());
			return;
		}
		showHowToUse();
	}

	/**
	 * rootView must be set beforehand. With no stored score the view keeps its current visibility.
	 * A best score of 4200 shows "(Highest Score: 4200)".
	 */
	public void showHighestScore(int leaderboardTitle,int resId){
		List<Score> list = DataHelper.bestScores(activity, 2,1, leaderboardTitle);
		if(!list.isEmpty()){
			Score score = list.get(0);
			TextView highestUserScore = (TextView)rootView.findViewById(resId);
			highestUserScore.setVisibility(View.VISIBLE);
			String highestUserScoreText = "(Highest Score: {hs})";
			highestUserScoreText = highestUserScoreText.replaceAll("\\{hs\\}", ""+score.getScore());
			highestUserScore.setText(highestUserScoreText);
		}
	}
	
	
}
