/*
 * Holds one session's game state (score, lives, mode, frame size and the current Game) and lays
 * out a level's cells. generateCells picks the cell values by mode, shrinks the image and font
 * size until the level fits the frame, then calls placeCells. placeCells drops non-overlapping
 * squares at random positions within a 900 ms budget. The frame size is loaded lazily from
 * SharedPreferences the first time it is read. A parcel round trip keeps only the counters and the
 * mode; context, resources and game stay null after it.
 */
package app.board;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.AppHelper;
import app.config.AppSettings;
import app.common.DataHelper;
import com.google.gson.Gson;
import in.pelverex.braintraining.R;
import in.pelverex.memory.pojo.Cell;
import in.pelverex.memory.pojo.Game;
import in.pelverex.memory.pojo.Position;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class GameState  implements Parcelable{
	
	/**
	 * 12 in debug mode, otherwise 1; reset restores the same value.
	 */
	public int gridSize = AppSettings.debugMode?12:1;
	public int selectedIndex = -1;
	public int lives = 3;
	public boolean finished = false;
	public int gameMode = 0;
	public Resources resources;
	public boolean generated = false;


	/**
	 * Default from screen density; the Context constructor replaces it with the
	 * connectorStrokeSize dimension.
	 */
	public int strokeWidth = (int) (6 * AppHelper.density);
	
	public float score = 0;
	public boolean isTablet = false;
	public boolean frameSizeSet = false;
	public int frameHeight = 0;
	public int frameWidth = 0; 
	public int bonusScore;
	public Context context;
	
	public Game game = null;
	
	/**
	 * Indexed by level 0–15; getScoreForLevel returns 0 for any other level.
	 */
	public static final int[] scoreTable = {100,200,300,500,700,900,1200,1500,1800,2200,2600,3000,3500,4000,4500,5000};
	/**
	 * Has 17 entries, so getTimeLimit accepts levels 0–16 only.
	 */
	public static final int[] timeTable = {1400,1600,1800,2000,2250,2500,2750,3000,3300,3600,3900,4200,4500,4800,5200,5600,6000};
	public static final String[] alphabet = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	
	/**
	 * Shared by all instances and keyed by level; cleanUpGames empties keys 0–15.
	 */
	public static final ConcurrentHashMap<Integer, Game> gameCache = new ConcurrentHashMap<Integer, Game>();
	/**
	 * Maps the level, as a string, to that level's cell values. It is loaded lazily in
	 * generateCells and set to null by ModeSelector before a new fetch.
	 */
	public static HashMap<String, HashSet<Integer>> dailyChallengeMap = null;
	public static int dailyGameId = 0;
	
	public GameState(Context context) {
		this.resources = context.getResources(); 
		strokeWidth = (int) resources.getDimension(R.dimen.connectorStrokeSize);
		
		this.context = context;
	}
	
	public int getStrokeWidth() {
		return strokeWidth;
	}
	
	public int getTimeLimit(int level) {
		return timeTable[level];
	}
	
	/**
	 * Full 500 points up to (level+2)*300 ms, then falling linearly to 0 at (level+2)*500 ms. For
	 * level 0, 800 ms gives 500*(1-200/400) = 250 points. The bonus is added to both score and
	 * bonusScore.
	 */
	public int addTimeBonus(long timeDiff,int level){
		long minTime = (level+2) * 300;
		
		int timeBonus = 500;
		if(timeDiff >= minTime){
			float overTime = timeDiff - minTime;
			float bonusRange = (level + 2) * 500 - minTime;
			float bonus = 500 * (1 - (overTime/bonusRange));
			timeBonus = (int) bonus;
			timeBonus = timeBonus > 0 ?  timeBonus : 0;
		}
		score += timeBonus;
		this.bonusScore += timeBonus;
		return timeBonus;
	}

	public int getScoreForLevel(int level) {
		if(level > -1 && level < 16)
			return scoreTable[level];
		else {
			return 0;
		}
	}

	public Game getGame() {
		return game;
	}
	
	public void generateCells(Game game){
		
		float imageSize = resources.getDimension(R.dimen.bigImageSize);
		float fontSize = resources.getDimension(R.dimen.textSize);
		game.setImageSize(imageSize);
		game.setFontSize(fontSize);
		
		float layoutSize = frameHeight * frameWidth;
		int maxGenerator = 0;
		if(layoutSize != 0){
			// Estimates how many cells fit by giving each cell a square of side 2*imageSize-1. A
			// zero frame skips the shrinking, so the dimension sizes stay as they are.
			maxGenerator = (int)Math.ceil(layoutSize/(float)(Math.pow((imageSize*2)-1, 2)));
			
			// shrink images and text until the level's cells fit into the frame
			for(int i=0; ; i++){
				if(i != 0){					
					// Every pass after the first shrinks images by 15% and text by 10%, until the
					// level is no larger than the estimate.
					imageSize *= 0.85f;
					fontSize *= 0.9f;
					game.setImageSize(imageSize);
					game.setFontSize(fontSize);
					
					maxGenerator = (int)Math.ceil(layoutSize/(float)(Math.pow((imageSize*2)-1, 2)));
				}
				if(game.getLevel() <= maxGenerator ){
					break;
				}
			}
		}
		
		// Every branch aims for level+2 values (0 to cellCount inclusive); random values are drawn
		// from 0 to cellCount+6.
		int cellCount = game.getLevel() + 1;
		HashSet<Integer> set = new HashSet<Integer>();
		int range = cellCount + 7;
		if(gameMode == 1 || gameMode == 2){
			for(int i=0; i<=cellCount ; i++){				
				// Above 16 cells, sequence modes add nothing.
				if(cellCount <= 16)
					set.add(i);
			}
		}else if(gameMode == 3) {
			// loaded lazily from the stored response; without a readable one no cells are added
			if(dailyChallengeMap == null || dailyChallengeMap.isEmpty()){
				String dailyChallenge =AppHelper.getDailyChallenge(context);
				try {
					JSONObject jsonObject = new JSONObject(dailyChallenge);
					HashMap<String, HashSet<Integer>> mapValue = null;
					try {
						// If this inner parse fails, mapValue stays null, so the map remains unset
						// and the next call tries to load it again.
						mapValue = new Gson().fromJson(jsonObject.getString("dailyChallenge"),HashMap.class); 
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					
					dailyChallengeMap = mapValue;
					// The game id is read from the same stored response.
					dailyGameId = DataHelper.readInt(new JSONObject(dailyChallenge), "gameId");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
			}
			
			// Keys are level numbers as strings. Entries are read as Number and narrowed with
			// intValue, so values parsed as doubles still give ints.
			Collection<? extends Number> dailyNums = dailyChallengeMap == null ? null : dailyChallengeMap.get(""+(cellCount-1));
			if(dailyNums != null){
				for(Number i : dailyNums){
					set.add(i.intValue());
				}
			}
		}
		else {//for random number
			// The set absorbs duplicates. For example, level 3 needs 5 distinct values from 0–10.
			while(set.size() <= cellCount && cellCount <= 16){
				set.add(new Random().nextInt(range));
			}
		}
		
		for(int cellVal:set){
			
			Cell cell = new Cell(cellVal,Cell.NONE);
			game.getCellList().add(cell);
			game.getSortedCellList().add(cell);
			
		}
		// Two attempts at the current size, then up to two more, each after one decreaseImageSize.
		// After four failures the game stays ungenerated.
		for(int i = 0; i<4; i++){
			if(i < 2){
				if(placeCells(game)) {	
					break;
				}
			}else{
					game.decreaseImageSize();
					if(placeCells(game)) {	
						break;
					}
			}
		}
		
	}
	
	
	/**
	 * Returns false when placement times out. Cells placed before the timeout keep their
	 * rectangles until the next attempt clears them.
	 */
	public boolean placeCells(Game game){
		
		ArrayList<Cell> cellList = game.getCellList();
		
		game.setGameGenerationStartTime(System.currentTimeMillis());
		int imgSize = (int) game.getImageSize();
		// places left from an earlier, failed attempt are not overlaps
		for(Cell cell:cellList){
			cell.setRectF(null);
		}
		
		for(Cell cell:cellList){
			Random random = new Random();
			RectF cellPos = null;
			int leftDiff = 0, topDiff = 0;
			// On tablets a difficulty-scaled share of the frame is kept free. The left margin is
			// split to centre horizontally, while the whole top margin pushes cells down.
			if(isTablet){
				float diffXFactor = getDifficultyFactor();
				leftDiff = (int) (getFrameWidth()*diffXFactor);
			}
			if(isTablet){
				float diffYFactor = getDifficultyFactor();
				topDiff = (int) (getFrameHeight()*diffYFactor);
			}
			// nextInt needs a positive bound, so the frame must be larger than one image plus
			// these margins.
			int maxTotalWidthLeft = getFrameWidth() - imgSize - leftDiff;
			int maxTotalHeightLeft = getFrameHeight() - imgSize - topDiff; 
					
			do{
				int x = random.nextInt((int) (maxTotalWidthLeft))+leftDiff/2;
				int y = random.nextInt((int) (maxTotalHeightLeft))+topDiff;
				cellPos = new RectF(x, y, x+imgSize, y+imgSize);
				
				boolean status = false;
				for(int i=0;i<cellList.size(); i++){
					
					RectF posi = cellList.get(i).getRectF();
					if(posi != null){
					// RectF.intersect shrinks cellPos to the overlap when it returns true. That is
					// harmless, because such a candidate is discarded. The current cell's own
					// rectangle is still null, so it never collides with itself.
					status = cellPos.intersect(posi);
					if(status){
						break;
					}
					}
				}
						
				// The 900 ms run from the start of this whole call, not from the start of this
				// cell, so later cells get less time.
				if(status && (System.currentTimeMillis() - game.getGameGenerationStartTime() > 900)){
					 cellPos = null;
					 game.setGenerated(false);
					 break;
				}else if(status){
					// overlapping, try another position
				}else{
					break;
				}
			
			}while(true);
			
			if(cellPos == null)
				return false;
			cell.setRectF(cellPos);
			cell.setX((int)cellPos.left);
			cell.setY((int) cellPos.top);
			
		}	
		game.setGenerated(true);
		return game.isGenerated();
	}
	
	/**
	 * Releases one Game's resources off the calling thread. Nulling the field makes a second run a
	 * no-op.
	 */
	public class CleanupTask implements Runnable{
		public Game game;
		public CleanupTask(Game game) {
			this.game = game;
		}

		@Override
		public void run() {
			if(game != null){
				game.cleanUp();
				game = null;
			}			
		}
		
	}
	
	/**
	 * One thread per level 0–15, including empty slots; the task ignores null games.
	 */
	public void cleanUpGames(){
		for (int i=0; i<16; i++) {
			Game game = gameCache.remove(i);
			new Thread(new CleanupTask( game )).start();
		}
		
	}
	
	/**
	 * Runs generateCells for its game on a background thread.
	 */
	public class GenerationThread extends Thread{
		
		public Game game = null;
		
		public GenerationThread(Game game){
			this.game = game;
		}
		
	 
		
		@Override
		public void run() {
			GameState.this.generateCells(game);
			super.run();
		}
	}

	/**
	 * Requires a current game. The last oval is copied onto the game, where BoardView checks it
	 * for zeros, and a Position is added for BoardView to draw.
	 */
	public void addPosition(float ovalX1, float ovalY1, float ovalX2, float ovalY2){
		Game game = this.game;
		game.ovalX1 = ovalX1;
		game.ovalY1 = ovalY1;
		game.ovalX2 = ovalX2;
		game.ovalY2 = ovalY2;
		Position position = new Position(ovalX1, ovalY1, ovalX2, ovalY2);
		this.game.getPositionList().add(position);
	}

	public TreeSet<Cell> getSortedCellList(){
		return game.getSortedCellList();
	}
	
	/**
	 * Takes the first cell in the TreeSet's order, or null when none remain.
	 */
	public Cell popNextCell(){
		Cell cell = null;
		if(!game.getSortedCellList().isEmpty()){
			cell = game.getSortedCellList().first();
			game.getSortedCellList().remove(cell);
		}
		
		return cell;
	}

	public int getFrameHeight() {
		loadFrameSize();
		return frameHeight;
	}
	
	public int getFrameWidth() {
		loadFrameSize();
		return frameWidth;
	}
	
	/**
	 * frameSizeSet comes from the stored flag, so until that flag is saved every call reads the
	 * preferences again. The default height subtracts the ad view, the start-test height and 110
	 * density units.
	 */
	public synchronized void loadFrameSize(){
		if(!frameSizeSet){
			SharedPreferences fsPrefs = context.getSharedPreferences("FrameSize", 0);
			frameSizeSet = fsPrefs.getBoolean("FRAME_SIZE_SET", false);
			frameWidth = fsPrefs.getInt("FrameWidth",AppHelper.widthOffset);
			float bottomPanelSize = resources.getDimension(R.dimen.adViewHeight) + resources.getDimension(R.dimen.gameScreenStartTestHeight);
			bottomPanelSize = (AppHelper.density * 110) + bottomPanelSize;
			frameHeight = fsPrefs.getInt("FrameHeight",AppHelper.heightOffset-(int)bottomPanelSize);
			
			String deviceType = context.getString(R.string.deviceType);
			
			if(deviceType.equalsIgnoreCase("tablet")){
				isTablet = true;
			}
		}
	}

	public boolean isGenerated() {
		return generated;
	}
	
	/**
	 * Text scale up to 6 gives 0, up to 7 gives 0.20, up to 8 gives 0.25, and anything larger
	 * gives 0.30.
	 */
	public float getDifficultyFactor(){
		float textScale = AppHelper.textScale;
		if(textScale <= 6){
			return 0.00f;
		}else if(textScale <= 7){
			return 0.20f;
		}else if(textScale <= 8){
			return 0.25f;
		}else if(textScale <= 9){
			return 0.30f;
		}else if(textScale > 9){
			return 0.30f;
		}
		return 0.30f;
	}
	
	
	
	/**
	 * Leaves gameMode, bonusScore and game untouched.
	 */
	public void reset() {
		gridSize = AppSettings.debugMode?12:1;
		selectedIndex = -1;
		this.lives = 3;
		finished = false;
		score = 0;
	}

	public String getLeaderboardTitle(Context context){
		int title = R.string.leaderboard_scores_random_numbers;
		if(gameMode == 2){
			title = R.string.leaderboard_scores_sequence_alphabets;
		}else if(gameMode == 1){
			title = R.string.leaderboard_scores_sequence_numbers;
		}else if(gameMode == 3){
			title = R.string.leaderboard_scores_daily_challenge;
		}
		return context.getString(title);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor.
		dest.writeInt(selectedIndex);
		dest.writeFloat(score);
		dest.writeInt(bonusScore);
		dest.writeInt(gridSize);
		dest.writeInt(lives);
		// A single boolean is written as a one-element array.
		dest.writeBooleanArray(new boolean[]{generated});
		dest.writeInt(gameMode);
	}
	
	
	public GameState(Parcel in, GameStateCreator creator) {		
		selectedIndex = in.readInt();
		score = in.readFloat();
		bonusScore = in.readInt();
		gridSize = in.readInt();
		lives = in.readInt();
		boolean b[] = new boolean[1];
		in.readBooleanArray(b);
		generated = b[0];
		gameMode = in.readInt();
		// Resources are not available here, so the stroke width falls back to the density formula.
		strokeWidth = (int) (6 * AppHelper.density);
	}

	public static final Parcelable.Creator<GameState> CREATOR = new GameStateCreator();
}
