/*
 * Per-level game state: cells in insertion order and in a number-sorted set, a list of positions,
 * image and font sizes, oval bounds, start, end and generation times, and a generated flag.
 * cleanUp releases each cell's view and each position's arc info, then empties all three
 * collections. decreaseImageSize shrinks the drawing sizes one step per call.
 */
package in.pelverex.memory.pojo;

import android.support.annotation.Keep;


import java.util.ArrayList;
import java.util.TreeSet;

@Keep
public class Game
{
    public int level;
    /**
     * Initial capacity 10 is only a sizing hint; the list grows past it.
     */
    public ArrayList<Cell> cellList = new ArrayList<>(10);
    /**
     * Ordered by Cell.compareTo, so two cells with the same number cannot both be held, and adding
     * null throws NullPointerException.
     */
    public TreeSet<Cell> sortedCellList = new TreeSet<>();
    public ArrayList<Position> positionList = new ArrayList<>();
    public float imageSize;
    public float fontSize;
    public float ovalX1;
    public float ovalX2;
    public float ovalY1;
    public float ovalY2;
    public long gameStartTime = 0;
    public long gameEndTime = 0;
    public long gameGenerationStartTime;
    public boolean generated = false;
    public Position position;

    public Game(int level) {
        this.level = level;
    }

    /**
     * cellList entries may be null and are skipped, but a null in positionList makes the loop
     * throw; the single position field is left untouched.
     */
    public void cleanUp() {
        for (Cell cell : cellList) {
            if (cell != null) {
                cell.cleanUp();
            }
        }
        for (Position position : positionList) {
            position.setArcInfo(null);
        }
        positionList.clear();
        cellList.clear();
        sortedCellList.clear();
    }

    public int decreaseImageSize() {

        // Each call scales the image by 0.85 and the font by 0.90, then returns the image size
        // truncated to int. Example: 100 and 20 become 85 and 18, returning 85; a second call
        // gives 72.25 and 16.2, returning 72.
        imageSize = imageSize * 0.85f;
        fontSize = fontSize * 0.90f;
        return (int) imageSize;
    }

    public ArrayList<Cell> getCellList() {
        return cellList;
    }

    public float getFontSize() {
        return fontSize;
    }

    public long getGameEndTime() {
        return gameEndTime;
    }

    public long getGameGenerationStartTime() {
        return gameGenerationStartTime;
    }

    public long getGameStartTime() {
        return gameStartTime;
    }

    public float getImageSize() {
        return imageSize;
    }

    public int getLevel() {
        return level;
    }

    public Position getPosition() {
        return position;
    }

    public ArrayList<Position> getPositionList() {
        return positionList;
    }

    public TreeSet<Cell> getSortedCellList() {
        return sortedCellList;
    }

    public boolean isGenerated() {
        return generated;
    }

    public void setCellList(ArrayList<Cell> cellList) {
        this.cellList = cellList;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setGameEndTime(long gameEndTime) {
        this.gameEndTime = gameEndTime;
    }

    public void setGameGenerationStartTime(long gameGenerationStartTime) {
        this.gameGenerationStartTime = gameGenerationStartTime;
    }

    public void setGameStartTime(long gameStartTime) {
        this.gameStartTime = gameStartTime;
    }

    public void setGenerated(boolean generated) {
        this.generated = generated;
    }

    public void setImageSize(float imageSize) {
        this.imageSize = imageSize;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setPositionList(ArrayList<Position> positionList) {
        this.positionList = positionList;
    }

    public void setSortedCellList(TreeSet<Cell> sortedCellList) {
        this.sortedCellList = sortedCellList;
    }

}
