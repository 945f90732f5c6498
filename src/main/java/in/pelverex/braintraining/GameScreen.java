/*
 * Runs a memory game on a single activity by swapping layouts inside contentLayout, using
 * currentScreen as the record of which screen is showing. A fresh start shows a splash, sends the
 * install or config request and the daily-challenge request, and then continues on the UI thread
 * through BundleTimerTask; a restored start goes straight to initGame. A level runs through
 * startLevel, FrameSizeTimerTask and startTimeUpTimer, and revealCells then covers the numbers;
 * taps go through onTouch to onCellCorrect or to a lost life. gameEngine, inputEnabled,
 * levelRunning, quitDialogShown and the timers are public because the app.board tasks and
 * listeners read and change them.
 */
package in.pelverex.braintraining;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import c.c.b.a.b.i;
import c.c.b.a.j.a.B;

import com.google.android.gms.ads.AdView;

import common.game.base.activity.BaseActivity;
import app.connection.ApiRequest;
import app.connection.ProgressOptions;
import app.board.ActionClickListener;
import app.board.AnimateCellTask;
import app.board.FlagSetTask;
import app.board.BoardView;
import app.board.DialogActionClickListener;
import app.board.DialogConfirmListener;
import app.board.DismissClickListener;
import app.board.FrameSizeTimerTask;
import app.board.GameState;
import app.board.ModeSelector;
import app.board.GameScreenCallback;
import app.board.GameTickTask;
import app.board.HideTimerTask;
import app.board.NoOpDialogListener;
import app.board.HomeScreen;
import app.board.HideQuitDialogListener;
import app.board.ScoreScreen;
import app.board.ProgressTimerTask;
import app.board.SpinnerSelectListener;
import app.board.ShowTimerTask;
import app.board.ShowViewsTimerTask;
import app.board.TimerHelper;
import app.db.BrainTrainingDbHelper;
import app.common.AppHelper;
import app.common.DataHelper;
import app.config.AppSettings;
import app.sound.SoundPlayer;

import in.pelverex.memory.pojo.Cell;
import in.pelverex.memory.pojo.Game;
import in.pelverex.memory.pojo.Score;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class GameScreen extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Timer tasks run on a background thread, so run posts a GameScreenCallback to the UI thread
	 * instead of touching views here. The bundle travels with the task for that callback.
	 */
	public class BundleTimerTask extends TimerTask {
		
		public Bundle bundle;
		/**
		 * Exposes the enclosing activity next to the bundle.
		 */
		public GameScreen screen = GameScreen.this;
		
		public BundleTimerTask(Bundle bundle) {
			this.bundle = bundle;
		}
		
		@Override
		public void run() {
			GameScreen.this.runOnUiThread(new GameScreenCallback(this));
		}
	}
	
	/**
	 * Replaced in initGame and set to null in releaseResources. Most methods below use it without
	 * a null check, so they rely on initGame having run first.
	 */
	public GameState gameEngine;

	public BoardView boardView;
	/**
	 * Holds a pending demo hint and is null when none is pending; cancelSuggestion cancels it and
	 * sets it back to null.
	 */
	public Timer suggestionTimer;
	/**
	 * Built in initGame and reused for the pulsing tap-to-continue label in showLevelResult.
	 */
	public Animation scaleAnimation = null;
	public boolean hideBannerOnDelay = false;
	// This ensures that no further clicks are registered in case a level is
	// 'solved'.
	public boolean inputEnabled = false;
	/**
	 * Starting width of the time-up bar, set to AppHelper.widthOffset in startTimeUpTimer.
	 */
	public float timeUpBarWidth;
	public String suggestionText = "";
	public Timer flipperTimer = null;
	// This ensures that pressing back button does not pop up the dialog again
	// and again.
	public boolean quitDialogShown = false;
	public Timer timeUpTimer;
	/**
	 * cancelSuggestion clears the animation on this view, if one is set.
	 */
	public View flipperView = null;
	
	public int backOrStopCounter = 0;
	/**
	 * True from revealCells until a miss, a level result or the score screen. showSuggestion
	 * requires it, and the quit dialog's no button restores inputEnabled from it.
	 */
	public boolean levelRunning = false;
	/**
	 * Static reference set in onCreate and cleared in releaseResources.
	 */
	public static GameScreen instance;
	
	public static ScoreScreen menuScreen;
	
	public AdView bannerAd;
	
	public AdView adView;
	
	/**
	 * False until initGame has built the engine, sounds and animation; releaseResources sets it
	 * false again.
	 */
	public boolean initialized;

	public int backPressCount = 0;
	
	public LinearLayout contentLayout = null;
	
	public View gameLayout;
	
	/**
	 * Board container from the game layout; buildBoard adds the BoardView and cell buttons to it.
	 */
	public FrameLayout gameBoard = null;

	public GameScreen() {
	}
	
	/**
	 * Clears the saved progress and the stored scores of the current game mode.
	 */
	public static void clearScores(GameScreen screen) {
		// commit writes synchronously, so the cleared progress is stored before the database work
		// starts.
		screen.getSharedPreferences("progress", 0).edit().clear().commit();
		int gameMode = screen.gameEngine.gameMode;
		SQLiteDatabase database = null;
		BrainTrainingDbHelper dbHelper = null;
		try {
			dbHelper = new BrainTrainingDbHelper(screen);
			database = dbHelper.getWritableDatabase();
			// Only rows whose type equals the current gameMode are deleted, so the stored scores
			// of other modes remain.
			database.delete("tbl_score", "type = " + gameMode, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the database and the helper even if opening or deleting
			// threw, or if they are still null.
			BrainTrainingDbHelper.closeDatabase(database);
			BrainTrainingDbHelper.closeHelper(dbHelper);
		}
	}
	
	@Override
	public void hideSignInAndConnect() {
		// The sign-in button may be absent from the current layout, so it is hidden only if found.
		View sign_in = findViewById(R.id.sign_in_button);
		if (sign_in != null) {
			sign_in.setVisibility(View.GONE);
		}

		// sessionCount decides what opens after connecting: 1 starts an activity with request code
		// SHOW_ACHIEVEMENTS, while 2 or 4 first sends the score as a long and then starts
		// SHOW_LEADERBOARD. Any other value starts nothing.
		if (AppHelper.sessionCount == 1) {
			startActivityForResult(((c.c.b.a.j.i.g) c.c.b.a.i.b_2.h).a(signInClient.d()), SHOW_ACHIEVEMENTS);
		} else if (AppHelper.sessionCount == 2 || AppHelper.sessionCount == 4) {
			((c.c.b.a.j.i.b_2) c.c.b.a.i.b_2.i).a(signInClient.d(), gameEngine.getLeaderboardTitle(this), (long) (int) gameEngine.score);
			startActivityForResult(((c.c.b.a.j.i.b_2) c.c.b.a.i.b_2.i).a(signInClient.d(), gameEngine.getLeaderboardTitle(this)), SHOW_LEADERBOARD);
		}
		// Resetting to 0 means a later call matches neither branch until sessionCount is set
		// again.
		AppHelper.sessionCount=0;
	}
	
	@Override
	public void showSignInButton() {
		View sign_in = findViewById(R.id.sign_in_button);
		if (sign_in != null) {
			sign_in.setVisibility(View.VISIBLE);
		}
	}
	
	/***
	 * Sends the reached level and the score to the server.
	 */
	public void submitScore() {
		ApiRequest submitScore = AppHelper.buildRequest("submitScore");
		String data = "";
		try {
			// Builds a form body such as deviceId=…&level=7&score=420. Only the device id is
			// URL-encoded because the other two values are digits, and the int cast drops any
			// fraction of the score.
			data = "deviceId=" + URLEncoder.encode(AppHelper.getDeviceId(this), "UTF-8");
			data += "&level=" + gameEngine.selectedIndex;
			data += "&score=" + (int) gameEngine.score;

			submitScore.body = data.getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ProgressOptions progressOptions = AppHelper
				.newRequestOptions("", "", true, false);
		AppHelper.getRequestSender(getApplicationContext()).sendRequest(getApplicationContext(), submitScore,
				progressOptions);
	}
	
	public static ModeSelector gameOptionsScreen;
	
	public static HomeScreen optionsScreen;
	
	public static int currentScreen;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Stays false until initGame finishes.
		initialized = false;
        
		// Window features have to be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		
		B.a().a(this, "ca-app-pub-0000000000000000~0000000000", null, null);
				
		instance = this;		
		new AppSettings(this);
		
		setContentView(R.layout.baselayout);		
		// Every screen is drawn into this container.
		contentLayout = (LinearLayout) findViewById(R.id.body);
		
		// Get tracker.
        AnalyticsSampleApp application = (AnalyticsSampleApp) getApplication();
        i t = application.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);

        // Subsequent hits carry the screen name.
        t.c("&cd", screenName);
		t.a(new c.c.b.a.b.d_2().a());
        
        // With no saved state the splash is shown and requests go out; a recreated activity skips
        // straight to initGame with its bundle.
        if(savedInstanceState == null) {
				// 6 is not a type that switchScreen or onBackPressed handles, so Back during the
				// splash falls through to super.onBackPressed.
				currentScreen = 6;
				final TimerHelper timerHelper=new TimerHelper();
			LinearLayout innerMainLayout=contentLayout;
			TimerHelper.ready = false;
			final View splashView = getLayoutInflater().inflate(R.layout.splash,
					null);
			innerMainLayout.removeAllViews();
			innerMainLayout.addView(splashView);
			
			AppHelper.adjustLayout(0);
			AppHelper.adjustLayout(-15);
			// The minimum height is two thirds of heightOffset, for example 900 gives 594.
			innerMainLayout.findViewById(R.id.btll).setMinimumHeight((int)(AppHelper.heightOffset*.66f));
			TextView tv = (TextView)splashView.findViewById(R.id.loading);
			Typeface menuFont = Typeface.createFromAsset(
					getAssets(), "fonts/text.ttf");
			tv.setTypeface(menuFont);

			Timer timer = new Timer();
			// Starts GameReadyWaitTask two seconds after the splash appears.
			timer.schedule(timerHelper.new GameReadyWaitTask(this), 2000);
			// Sends the install report when AppHelper.isInstalled returns false; otherwise only
			// the app config request is sent.
			if (!AppHelper.isInstalled(this)) {
				// Read from a text view in the layoutused layout, and left empty if inflating or
				// reading it fails.
				String layoutUsed="";
				try {
					LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View layoutUsedView = li.inflate(R.layout.layoutused, null,
							false);
					if(layoutUsedView!=null){
						TextView layoutTextView=(TextView)layoutUsedView.findViewById(R.id.layoutUsed);
						if(layoutTextView!=null){
							layoutUsed=layoutTextView.getText().toString();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					layoutUsed="";
				}
				ApiRequest sendToServer = AppHelper
						.buildRequest("installedV1_6");
				String data = "";
				try {
					// Each field is URL-encoded separately; SDK_INT is first turned into a string
					// with + "".
					data = "deviceId="
							+ URLEncoder.encode(AppHelper.getDeviceId(this),
									"UTF-8");
					data += "&manu="
							+ URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
					data += "&model="
							+ URLEncoder.encode(Build.MODEL, "UTF-8");
					data += "&versionSdk="
							+ URLEncoder.encode(
									Build.VERSION.SDK_INT + "", "UTF-8");
					data += "&valuesFrom="
							+URLEncoder.encode(
									getString(R.string.valuesFrom)+ "", "UTF-8");
					
					data += "&layoutUsed="
							+ URLEncoder.encode(layoutUsed, "UTF-8");
					data += "&resLang="
							+ URLEncoder.encode(getString(R.string.language),
									"UTF-8");
					sendToServer.body = data.getBytes("UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}

				ProgressOptions progressOptions = AppHelper
						.newRequestOptions("", "", true, false);
				AppHelper.getRequestSender(getApplicationContext()).sendRequest(getApplicationContext(),
						sendToServer, progressOptions);
			}
			else{
				AppHelper.sendAppConfigRequest(getApplicationContext());
			}
	/***
	 * fetch the daily challenge from server 
	 */
	try {		
		// The daily-challenge request is sent on every fresh start, whichever branch ran above. An
		// exception while building it is caught and ignored, so onCreate continues.
		String data = "deviceId="
				+ URLEncoder.encode(
						AppHelper.getDeviceId(this),
						"UTF-8");
		data += "&gameId="
				+ URLEncoder.encode(
						AppHelper.getGameIdFromDailyChallenge(this)
								+ "", "UTF-8");
		data+= "&tz="
				+URLEncoder.encode(
						TimeZone.getDefault().getID()
								+ "", "UTF-8");
		data+= "&resLang="
				+URLEncoder.encode(
						getString(R.string.language)
								+ "", "UTF-8");
		AppHelper.sendRequest(getApplicationContext(), "dailyChallenge", false, data,
				"Fetching data...");
	} catch (Exception e) {
	}
	final SharedPreferences settings = getSharedPreferences("", 0);
	// Stores the current versionCode.
	settings.edit().putInt("vCode", AppHelper.versionCode).commit();
	Timer splashTimer = new Timer();
	// savedInstanceState is always null in this branch, so the callback receives a null bundle 100
	// ms later.
	splashTimer.schedule(new BundleTimerTask(savedInstanceState), 100);
        }
        else{
        	// The restored path marks the helper ready at once instead of waiting for the splash
        	// timer.
        	TimerHelper.ready = true;
        	initGame(savedInstanceState);
        }
	}
	
	public void onHelp(View startButton) {
		// Ignored while input is off, for example during the display phase or after a level ends.
		if(!inputEnabled){
			return;
		}
		AppHelper.trackEvent(this,"menu", "help", null);
		// Help is disabled (dimmed to 40%) after one use; startLevel enables it again.
		setButtonEnabled(startButton, false);
		Cell cell = gameEngine.popNextCell();
		if(cell != null && cell.getCellButton()!=null){
			// The hint is handled like a correct tap, and only afterwards is one life taken. If
			// the hint clears the level, the clear logic therefore still sees the old count, so
			// level 5 with 4 lives still sets generated.
			onCellCorrect(cell);			
			gameEngine.lives--;
		}
		// Same text as statusLabel, drawn in half-transparent white (alpha 127).
		setStatusText(getString(R.string.gsLabel).replaceAll("\\{l\\}", "" + gameEngine.gridSize).replaceAll("\\{life\\}", "" + gameEngine.lives).replaceAll("\\{s\\}", "" + (int)gameEngine.score), false, Color.argb(127, 255, 255, 255));
	}
	
	public void rateAppOnBack(View theButton) {
		AppHelper.setAppRated(this, true);
		AppHelper.getAppConfig(this);
	}
	
	public void releaseResources(){		
		initialized = false;
		// Removing the board's children also detaches the cell buttons that cells still reference.
		if(gameBoard!=null){
			gameBoard.removeAllViews();
			gameBoard = null;
		}
		gameEngine = null;
		if(boardView!=null){
			// Clears the board view's references to the state and paint before dropping it.
			boardView.state = null;
			boardView.strokePaint = null;
			boardView = null;
		}
		if(vibrator!=null)
			vibrator = null;
		// Must run before flipperView is nulled, because cancelSuggestion clears that view's
		// animation.
		cancelSuggestion();
		suggestionText = null;
		if(flipperView!=null){
			flipperView=null;
		}	
		contentLayout=null;
		
		// These statics were built with this activity and would otherwise keep it after destroy.
		menuScreen = null;
		instance = null;
		optionsScreen = null;
	}
	
	public void detachBoard(){
		// Same clearing as in releaseResources, but gameEngine and the board container are kept.
		if(boardView!=null){
			boardView.state = null;
			boardView.strokePaint = null;
		}
		boardView = null;
	}
	
	public Vibrator vibrator;
	
	public void onStartClicked(){
		// With lives left and gridSize below 16 the next level starts at once. At 16 the score is
		// submitted and the score screen follows; with no lives left it goes straight to the score
		// screen, whose showLevelScreen submits again.
		if(gameEngine.lives >0){
			if(gameEngine.gridSize < 16){
				startLevel();
				return;
			}
			submitScore();
		}
		switchScreen(null, this, contentLayout, 2);
	}
	
	public void revealCells(){
		levelRunning = true;
		// The level timer starts when the cells are covered, so timeTaken in onCellCorrect covers
		// only the solving phase.
		gameEngine.game.setGameStartTime(System.currentTimeMillis());
		for (Cell cell : gameEngine.game.getCellList()) {
			if(cell != null){
				Button cellButton = (Button)cell.getCellButton();
			
				if(cellButton!= null){
					// In debugMode the numbers stay visible under the cover.
					if(!AppSettings.debugMode){
						cellButton.setText("");
					}
					cellButton.setBackgroundResource(R.drawable.cover);
				}
			}
		}
		showSuggestion();
		// If the quit dialog opened during the display phase, input stays off; choosing no later
		// restores it from levelRunning.
		if(!quitDialogShown){
			inputEnabled = true;
		}
	}
	
	public void buildBoard(){
		Game game = gameEngine.game;
		ArrayList<Cell> cellList = game.getCellList();
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The BoardView is added first, so the buttons added afterwards are drawn above it.
		boardView = new BoardView(this, gameEngine);
		gameBoard.addView(boardView);
		int imageSize = (int) game.getImageSize();
		float fontSize = gameEngine.game.getFontSize();
		for (Cell cell : cellList) {
			// Each button is a square of imageSize pixels placed at the cell's top-left corner
			// through margins.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize, imageSize, Gravity.TOP | Gravity.LEFT);
			RectF cellRect = cell.getRectF();
			params.setMargins((int) cellRect.left, (int) cellRect.top, 0, 0);
			Button cellButton = (Button) li.inflate(R.layout.numberlayout, null, false);
			cellButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			if(gameEngine.gameMode==2){
				// Mode 2 shows letters, using the cell number as an index into GameState.alphabet.
				cellButton.setText(GameState.alphabet[cell.getNumber()]+"");
			}
			else{
				cellButton.setText(cell.getNumber()+"");
			}
			// These integer positions are later used in onCellCorrect to find the button's centre.
			cell.setX((int) cellRect.left);
			cell.setY((int) cellRect.top);
			// onTouch identifies a cell by comparing this tag by identity with the first sorted
			// cell.
			cellButton.setTag(cell);
			cell.setCellButton(cellButton);
			cellButton.setOnTouchListener(this);
			gameBoard.addView(cellButton, params);
		}
	}
	
	public void onCellCorrect(Cell currentCell){
		// Both callers pop the cell from the sorted list before calling, which the emptiness check
		// below relies on.
		Button cellButton = (Button)currentCell.getCellButton();
		
		try {
			cellButton.clearAnimation();
			cellButton.setAnimation(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(AppSettings.vibrateEnabled && vibrator!=null){
			vibrator.vibrate(25);
		}
		// Disabling the button stops a found cell from being tapped again.
		cellButton.setEnabled(false);
		cellButton.setBackgroundResource(R.drawable.round_button);
		if(gameEngine.gameMode==2){
			cellButton.setText(GameState.alphabet[currentCell.getNumber()]+"");
		}
		else{
			cellButton.setText(currentCell.getNumber()+"");
		}
		// Passes the button centre, for example x 120 with width 80 gives 160, to the engine for
		// the line drawn by boardView.
		gameEngine.addPosition(currentCell.getX()+(cellButton.getWidth()/2), currentCell.getY()+(cellButton.getHeight()/2), gameEngine.game.ovalX1, gameEngine.game.ovalY1);
		boardView.invalidate();
		playTapSound();
		// An empty sorted list means the cell just found was the last one.
		if (gameEngine.game.getSortedCellList().size() == 0) {
			// Level cleared
			gameEngine.game.setGameEndTime(System.currentTimeMillis());
			long timeTaken=gameEngine.game.getGameEndTime() - gameEngine.game.getGameStartTime();
			playWinSound();	        	
			// Clearing level 2 ends demo mode for good and stores that in preferences.
			if(gameEngine.gridSize==2 && AppSettings.demoMode){
				AppSettings.demoMode = false;
				SharedPreferences.Editor editor = getSharedPreferences(AppSettings.prefsName, 0).edit();
				editor.putBoolean(AppSettings.demoKey, false);
				editor.commit();
			}
			if(!gameEngine.isGenerated()){
				// generated is set only once, when level 5 is cleared with exactly 4 lives.
				if(gameEngine.gridSize==5 && gameEngine.lives==4){
					gameEngine.generated = true;					
				}				
			}		
			gameEngine.addTimeBonus(timeTaken,gameEngine.gridSize);	
			// The same table entry goes to both the running score and this level's bonusScore.
			gameEngine.score += GameState.scoreTable[gameEngine.gridSize];   // add basic score
			gameEngine.bonusScore += GameState.scoreTable[gameEngine.gridSize]; // points obtained in this level
			int points = GameState.scoreTable[gameEngine.gridSize];
			// selectedIndex records the highest level cleared. The first time it reaches 4, 7, 10
			// or 12, finished is set and one life is granted, and replaying lower levels grants
			// nothing.
			if(gameEngine.gridSize > gameEngine.selectedIndex){
				gameEngine.selectedIndex = gameEngine.gridSize;
				if(gameEngine.selectedIndex==4 || gameEngine.selectedIndex==7 || gameEngine.selectedIndex==10 || gameEngine.selectedIndex==12){
					gameEngine.finished = true;
					gameEngine.lives++;
				}
			}
			// gridSize stops at 16, the value at which onStartClicked ends the run.
			if(gameEngine.gridSize < 16){
				gameEngine.gridSize++;
			}
									
			// timer to show finish game after a delay
			Timer timer = new Timer();
			TimerTask showTimer = new ShowTimerTask(this);
			// The result appears 200 ms later on the timer thread.
			timer.schedule(showTimer, 200);
			
			// disable input
			inputEnabled = false;
		}
	}
	
	public void showLevelScreen(Bundle savedInstanceState){
		// Before showing the level screen submit score to server
		submitScore();
		// The engine is handed to AppHelper.pendingRequest before the result screen is shown.
		AppHelper.pendingRequest = gameEngine;
		AppHelper.trackEvent(this,"score", "scoreObtained", null);
		
		// The static score screen is created once and reused until releaseResources clears it.
		if (menuScreen == null) {
			menuScreen = new ScoreScreen(this,contentLayout, signInClient);
		}
		menuScreen.showResult(savedInstanceState);		
	}	
	
	/** Timer period of the time-up bar, in ms. */
	public static final int TICK_MS = 50;
	/** How long demo mode waits before it hints the next cell, in ms. */
	public static final int SUGGESTION_DELAY_MS = 1500;

	/**
	 * Shows the screen of the given type in contentLayout: 4 home, 8 the mode screen, 1 a new
	 * game in the chosen mode, 2 the score screen.
	 */
	public void switchScreen(Bundle bundle, Activity activity, LinearLayout layout, int type) {
		// currentScreen is set before any branch, so saving state and Back see the new type even
		// if the type matches no branch.
		currentScreen = type;
		if (type == 4) {
			// A new home screen object is built each time.
			optionsScreen = new HomeScreen(this, contentLayout, signInClient);
			optionsScreen.showHome(bundle, 4);
		} else if (type == 8) {
			View modeView = getLayoutInflater().inflate(R.layout.gameoptions, null);
			contentLayout.removeAllViews();
			contentLayout.addView(modeView);
			gameOptionsScreen = new ModeSelector(this, contentLayout);
			gameOptionsScreen.rootView = modeView;
			// All five mode buttons share one ModeSelector as their click listener.
			for (int id : new int[]{R.id.random_number, R.id.sequence_number, R.id.seqAlpha, R.id.dailyChallenge, R.id.moreapps}) {
				modeView.findViewById(id).setOnClickListener(gameOptionsScreen);
			}
			// Mode indices 0 to 3 show their best scores in the matching views.
			gameOptionsScreen.showHighestScore(0, R.id.randomHighScore);
			gameOptionsScreen.showHighestScore(1, R.id.sequenceHighScore);
			gameOptionsScreen.showHighestScore(2, R.id.alphaHighScore);
			gameOptionsScreen.showHighestScore(3, R.id.dailyHighScore);
		} else if (type == 1) {
			gameLayout = getLayoutInflater().inflate(R.layout.gamescreen, null);
			contentLayout.removeAllViews();
			contentLayout.addView(gameLayout);
			// gameBoard must point to the new layout's board before startLevel, because buildBoard
			// later adds views to it.
			gameBoard = (FrameLayout) gameLayout.findViewById(R.id.gameBoard);
			startLevel();
		} else if (type == 2) {
			// Any pending hint is stopped and input is turned off before the score screen replaces
			// the game.
			cancelSuggestion();
			levelRunning = false;
			inputEnabled = false;
			showLevelScreen(bundle);
		}
	}

	/**
	 * Builds the game (or takes the one saved in the bundle), the vibrator, the sounds and the hint
	 * animation. A restored instance then shows the screen that was current.
	 */
	public void initGame(Bundle bundle) {
		GameState saved = bundle == null ? null : (GameState) bundle.getParcelable("GameEngine");
		if (saved != null) {
			gameEngine = saved;
			// The restored engine is given this activity as its context and this activity's
			// resources.
			gameEngine.context = this;
			gameEngine.resources = getResources();
		} else {
			gameEngine = new GameState(this);
		}
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		SoundPlayer.getInstance(this);
		// Scales from 1 to 1.2 around the centre over 400 ms and reverses forever, so one pulse
		// takes 800 ms.
		scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(400);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		scaleAnimation.setRepeatMode(Animation.REVERSE);
		initialized = true;
		if (bundle != null) {
			AppHelper.adjustLayout(-15);
			setupAds();
			// Only screens 1, 2 and 8 are restored as they were; anything else, such as the splash
			// value 6, shows home (4).
			int screen = bundle.getInt("currentScreen", 4);
			switchScreen(bundle, this, contentLayout, screen == 1 || screen == 2 || screen == 8 ? screen : 4);
		}
	}

	/**
	 * Loads the banner; its listener lets the board take the full height, and the ad views are
	 * shown a second later.
	 */
	public void setupAds() {
		bannerAd = (AdView) findViewById(R.id.bannerAd);
		bannerAd.setAdListener(new FlagSetTask(this));
		bannerAd.loadAd(new c.c.b.a.a.d_2.a_2().a());
		new Timer().schedule(new ShowViewsTimerTask(this), 1000);
	}

	/**
	 * Generates the level's cells and shows the level on the flipper; FrameSizeTimerTask then sizes
	 * the board, builds it and starts the time-up timer.
	 */
	public void startLevel() {
		// Stops any leftover hint and blocks input until the new level's numbers are covered.
		cancelSuggestion();
		inputEnabled = false;
		levelRunning = false;
		Game game = new Game(gameEngine.gridSize);
		gameEngine.game = game;
		// The cache key is the level minus one, so level 3 is stored under 2.
		GameState.gameCache.put(gameEngine.gridSize - 1, game);
		// Cells are generated on a separate thread while the level banner is prepared; the join
		// below then waits on the UI thread until generation ends.
		GameState.GenerationThread generation = gameEngine.new GenerationThread(game);
		generation.start();
		gameLayout.findViewById(R.id.levelResult).setVisibility(View.INVISIBLE);
		setButtonEnabled(gameLayout.findViewById(R.id.help), true);
		setStatusText(statusLabel(), false, Color.WHITE);
		ViewFlipper flipper = (ViewFlipper) gameLayout.findViewById(R.id.flipper);
		((TextView) flipper.findViewById(R.id.levelText)).setText("Level " + gameEngine.gridSize);
		flipper.setDisplayedChild(0);
		flipper.startFlipping();
		playSound(SoundPlayer.START_SOUND_ID);
		try {
			generation.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		flipperTimer = new Timer();
		// One second later FrameSizeTimerTask receives the flipper.
		flipperTimer.schedule(new FrameSizeTimerTask(this, flipper), 1000);
	}

	/**
	 * Keeps the numbers up for the level's time while the time-up bar shrinks, then covers them.
	 */
	public void startTimeUpTimer() {
		((ViewFlipper) gameLayout.findViewById(R.id.flipper)).setDisplayedChild(1);
		TextView timeUp = (TextView) gameLayout.findViewById(R.id.timeUp);
		timeUp.setVisibility(View.VISIBLE);
		// The bar starts at full width.
		timeUpBarWidth = AppHelper.widthOffset;
		timeUp.setLayoutParams(new LinearLayout.LayoutParams((int) timeUpBarWidth, timeUp.getLayoutParams().height));
		int timeLimit = gameEngine.getTimeLimit(gameEngine.gridSize);
		timeUpTimer = new Timer();
		// The tick count is timeLimit / 50, so a 3000 ms limit gives 60 ticks. GameTickTask runs
		// once at the limit on the same timer, so cancelling timeUpTimer stops both.
		timeUpTimer.scheduleAtFixedRate(new ProgressTimerTask(this, timeLimit / (float) TICK_MS, timeUp), TICK_MS, TICK_MS);
		timeUpTimer.schedule(new GameTickTask(this), timeLimit);
	}

	/**
	 * A tap on the first cell still to find is correct; a tap on any other cell costs a life.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only the initial press counts. Returning false lets other handlers see the event.
		if (event.getAction() != MotionEvent.ACTION_DOWN || !inputEnabled) {
			return false;
		}
		// Any tap cancels a pending hint.
		cancelSuggestion();
		// A correct tap is the cell that is first in sorted order.
		if (view.getTag() == gameEngine.getSortedCellList().first()) {
			onCellCorrect(gameEngine.popNextCell());
			// After the last cell onCellCorrect has turned input off, so no hint is scheduled.
			if (inputEnabled) {
				showSuggestion();
			}
			return true;
		}
		// A miss ends the level at once: input stops, one life is lost and every number is shown
		// again.
		inputEnabled = false;
		levelRunning = false;
		gameEngine.lives--;
		playSound(SoundPlayer.WRONG_SOUND_ID);
		if (AppSettings.vibrateEnabled && vibrator != null) {
			vibrator.vibrate(300);
		}
		for (Cell cell : gameEngine.game.getCellList()) {
			Button cellButton = (Button) cell.getCellButton();
			cellButton.setText(gameEngine.gameMode == 2 ? GameState.alphabet[cell.getNumber()] : cell.getNumber() + "");
			cellButton.setBackgroundResource(R.drawable.round_button);
		}
		// HideTimerTask follows one second later.
		new Timer().schedule(new HideTimerTask(this), 1000);
		return true;
	}

	/**
	 * Shows how the level ended; a tap on the result goes on through onStartClicked.
	 */
	public void showLevelResult(boolean cleared) {
		cancelSuggestion();
		levelRunning = false;
		View result = gameLayout.findViewById(R.id.levelResult);
		View tapView = result.findViewById(R.id.tapToContinue);
		((TextView) result.findViewById(R.id.resultText)).setText(getString(cleared ? R.string.levelCleared : R.string.levelFailed) + "\n" + statusLabel());
		result.setVisibility(View.VISIBLE);
		tapView.startAnimation(scaleAnimation);
		result.setOnClickListener(new HideQuitDialogListener(this, result, tapView));
		// A cleared level is shown in white and a failed one in light red; both fade in.
		setStatusText(statusLabel(), true, cleared ? Color.WHITE : Color.rgb(255, 138, 128));
	}

	public String statusLabel() {
		// Fills the {l}, {life} and {s} placeholders with the level, the lives and the truncated
		// score. For example, the template "Level {l} Lives {life} Score {s}" with 3, 2 and 120.5
		// gives "Level 3 Lives 2 Score 120".
		return getString(R.string.gsLabel).replaceAll("\\{l\\}", "" + gameEngine.gridSize).replaceAll("\\{life\\}", "" + gameEngine.lives).replaceAll("\\{s\\}", "" + (int) gameEngine.score);
	}

	/**
	 * Shows the status line in the given colour; blink makes it fade in once.
	 */
	public void setStatusText(String text, boolean blink, int color) {
		TextView status = (TextView) gameLayout.findViewById(R.id.status);
		status.setText(text);
		status.setTextColor(color);
		if (blink) {
			Animation fadeIn = new AlphaAnimation(0.2f, 1f);
			fadeIn.setDuration(500);
			status.startAnimation(fadeIn);
		}
	}

	public void setButtonEnabled(View button, boolean enabled) {
		button.setEnabled(enabled);
		// A disabled button is also dimmed to 40% opacity.
		button.setAlpha(enabled ? 1f : 0.4f);
	}

	/**
	 * In demo mode, hints the next cell after a pause.
	 */
	public void showSuggestion() {
		// Hints appear only in demo mode while the level is running. Each call creates a new
		// timer, so callers cancel any earlier hint first.
		if (AppSettings.demoMode && levelRunning) {
			suggestionTimer = new Timer();
			suggestionTimer.schedule(new AnimateCellTask(this), SUGGESTION_DELAY_MS);
		}
	}

	public void cancelSuggestion() {
		if (suggestionTimer != null) {
			suggestionTimer.cancel();
			suggestionTimer = null;
		}
		if (flipperView != null) {
			flipperView.clearAnimation();
		}
	}

	public void playTapSound() {
		playSound(SoundPlayer.CORRECT_SOUND_ID);
	}

	public void playWinSound() {
		playSound(SoundPlayer.SUCCESS_SOUND_ID);
	}

	public void playSound(int soundId) {
		SoundPlayer player = SoundPlayer.getInstance(this);
		// Stays silent until the player's soundIds map exists.
		if (player.soundIds != null) {
			player.play(player.soundIds.get(soundId), soundId, 1, 0);
		}
	}

	/**
	 * The highest-scores dialog: the current mode's top five for the period that the spinner picks.
	 */
	public void highestScoreDialog(View view) {
		View scoresView = getLayoutInflater().inflate(R.layout.highscores, null);
		Dialog dialog = AppHelper.createFullscreenDialog(this);
		dialog.setContentView(scoresView);
		Spinner periods = (Spinner) scoresView.findViewById(R.id.period);
		periods.setOnItemSelectedListener(new SpinnerSelectListener(this, scoresView));
		scoresView.findViewById(R.id.clear).setOnClickListener(new DialogActionClickListener(this, dialog));
		scoresView.findViewById(R.id.close).setOnClickListener(new DismissClickListener(this, dialog));
		// The first list uses the spinner's current period; SpinnerSelectListener refreshes it
		// when the choice changes.
		showHighScores(scoresView, periods.getSelectedItemPosition(), 5);
		dialog.show();
	}

	public void showHighScores(View view, int period, int count) {
		LinearLayout list = (LinearLayout) view.findViewById(R.id.scoreList);
		list.removeAllViews();
		List<Score> scores = DataHelper.bestScores(this, period, count, gameEngine.gameMode);
		// Rows read like "1.  420  (level 7)", numbered from 1 in the order bestScores returns
		// them.
		for (int i = 0; i < scores.size(); i++) {
			addScoreRow(list, (i + 1) + ".  " + scores.get(i).getScore() + "  (level " + scores.get(i).getLevel() + ")");
		}
		// An empty result shows a single no-scores row instead.
		if (scores.isEmpty()) {
			addScoreRow(list, getString(R.string.noScores));
		}
	}

	public void addScoreRow(LinearLayout list, String text) {
		TextView row = new TextView(this);
		row.setText(text);
		row.setTextColor(Color.WHITE);
		list.addView(row);
	}

	public void showClearConfirm(GameScreen screen, Dialog dialog) {
		AlertDialog confirm = new AlertDialog.Builder(screen).create();
		confirm.setMessage(getString(R.string.clearScoresMsg));
		// Yes goes to DialogConfirmListener with the scores dialog; No goes to a
		// NoOpDialogListener.
		confirm.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogConfirmListener(screen, dialog));
		confirm.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new NoOpDialogListener(screen));
		confirm.show();
	}

	/**
	 * The quit dialog's buttons, and the submit dialog's score button.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.yes) {
			finish();
		} else if (view.getId() == R.id.no) {
			quitDialogShown = false;
			// The home and score screens handle no themselves; during a level the overlay is
			// hidden and input comes back only if the level is still running.
			if (currentScreen == 4) {
				optionsScreen.no(view);
			} else if (currentScreen == 2) {
				menuScreen.no(view);
			} else {
				findViewById(R.id.quitDialog).setVisibility(View.INVISIBLE);
				inputEnabled = levelRunning;
			}
		} else if (view.getId() == R.id.rateApp) {
			rateAppOnBack(view);
			// After the rated flag is stored, the click is also passed to an ActionClickListener.
			new ActionClickListener(this).onClick(view);
		} else if (view.getId() == R.id.scorebutton) {
			menuScreen.showLeaderboard(view);
		}
	}

	/**
	 * Back goes home from the mode screen; during a level and on home or score it asks to quit.
	 */
	@Override
	public void onBackPressed() {
		if (currentScreen == 8) {
			// From the mode screen, Back goes home without asking and sets currentScreen before
			// showHome.
			currentScreen = 4;
			optionsScreen.showHome(null, 8);
		} else if (currentScreen == 1 || currentScreen == 2 || currentScreen == 4) {
			// The flag stops the overlay from being set up again while it is already showing. Its
			// listeners are attached each time it opens.
			if (!quitDialogShown) {
				quitDialogShown = true;
				inputEnabled = false;
				View quitDialog = findViewById(R.id.quitDialog);
				quitDialog.setVisibility(View.VISIBLE);
				for (int id : new int[]{R.id.yes, R.id.no, R.id.rateApp}) {
					quitDialog.findViewById(id).setOnClickListener(this);
				}
			}
		} else {
			// Other screen values, such as the splash value 6, use the default Back behaviour.
			super.onBackPressed();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// initGame reads these two keys back when the activity is recreated.
		outState.putParcelable("GameEngine", gameEngine);
		outState.putInt("currentScreen", currentScreen);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flipper and time-up timers are cancelled so their tasks do not run after the views
		// are released; the hint timer is cancelled inside releaseResources.
		for (Timer timer : new Timer[]{flipperTimer, timeUpTimer}) {
			if (timer != null) {
				timer.cancel();
			}
		}
		if (gameEngine != null) {
			// Runs before releaseResources, which sets gameEngine to null.
			gameEngine.cleanUpGames();
		}
		releaseResources();
	}
}
