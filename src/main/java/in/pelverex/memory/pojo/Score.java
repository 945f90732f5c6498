package in.pelverex.memory.pojo;

import android.support.annotation.Keep;

/**
 * One row of tbl_score. A new instance has id 0, which stands for "no game saved yet".
 */
@Keep
public class Score
{
    public int id = 0;
    public int level = 0;
    public int score = 0;

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
