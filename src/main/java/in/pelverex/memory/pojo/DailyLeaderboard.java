/*
 * Pairs an int error code, 0 by default, with a Leaderboard for first attempts.
 */
package in.pelverex.memory.pojo;

import android.support.annotation.Keep;

@Keep
public class DailyLeaderboard
{
    public int errorCode = 0;
    /**
     * Created eagerly, so the getter returns non-null unless null is set.
     */
    public Leaderboard firstAttempts = new Leaderboard();

    public int getErrorCode() {
        return errorCode;
    }

    public Leaderboard getFirstAttempts() {
        return firstAttempts;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFirstAttempts(Leaderboard firstAttempts) {
        this.firstAttempts = firstAttempts;
    }
}
