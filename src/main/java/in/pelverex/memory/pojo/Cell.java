/*
 * One numbered cell of a game board, holding its number, a status, integer x and y, a drawing
 * rectangle and an attached View. Cells order by number alone, which the TreeSet in Game depends
 * on. cleanUp drops the View and rectangle references.
 */
package in.pelverex.memory.pojo;

import android.graphics.RectF;
import android.support.annotation.Keep;
import android.view.View;


@Keep
public class Cell implements Comparable<Cell>
{
    /**
     * status is a plain int, so nothing limits it to these four values.
     */
    public static final int NONE    = 0;
    public static final int HINT    = 1;
    public static final int CLOSED  = 2;
    public static final int OPENNED = 3;
    public int number = 0;
    public int status = NONE;
    public int x = 0;
    public int y = 0;
    public RectF rectF;
    public View cellButton = null;

    public Cell(int number, int status) {
        this.number = number;
        this.status = status;
    }

    /**
     * Clears the View's tag before dropping the reference; a second call only nulls fields that
     * are already null.
     */
    public void cleanUp() {
        if (cellButton != null) {
            cellButton.setTag(null);
        }
        cellButton = null;

        rectF = null;
    }

    /**
     * Cells with equal numbers compare as equal, so a TreeSet keeps only the first one added.
     */
    @Override
    public int compareTo(Cell cell) {
        return (this.number - cell.number);
    }

    public View getCellButton() {
        return cellButton;
    }

    public int getNumber() {
        return number;
    }

    public RectF getRectF() {
        return rectF;
    }

    public int getStatus() {
        return status;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setCellButton(View cellButton) {
        this.cellButton = cellButton;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return number+"";
    }
}
