/*
 * Three int scores, yourBestScore, ranking and globalBestScore, each 0 until set, with plain
 * accessors and no validation; @Keep keeps minification from removing the class.
 */
package in.pelverex.memory.pojo;

import android.support.annotation.Keep;

@Keep
public class Leaderboard {

    public int yourBestScore = 0;
    public int ranking = 0;
    public int globalBestScore = 0;

    public int getGlobalBestScore() {
        return globalBestScore;
    }

    public int getRanking() {
        return ranking;
    }

    public int getYourBestScore() {
        return yourBestScore;
    }

    public void setGlobalBestScore(int globalBestScore) {
        this.globalBestScore = globalBestScore;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setYourBestScore(int yourBestScore) {
        this.yourBestScore = yourBestScore;
    }
}
