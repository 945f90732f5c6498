/*
 * Stand-in for the games leaderboards service, which no registry serves under this name. It
 * keeps the best submitted score of each leaderboard in memory; its screen is an intent that
 * carries that score.
 */
package c.c.b.a.j.i;

import android.content.Intent;

import c.c.b.a.e.a.e_2;

import java.util.HashMap;
import java.util.Map;

public class b_2 implements c.c.b.a.i.c.a_2 {

    public static final String SHOW_LEADERBOARD = "games.standin.SHOW_LEADERBOARD";

    public final Map<String, Long> best = new HashMap<>();

    /** Submits a score. */
    public synchronized void a(e_2 client, String leaderboard, long score) {
        best.merge(leaderboard, score, Math::max);
    }

    /** The leaderboard screen. */
    public synchronized Intent a(e_2 client, String leaderboard) {
        return new Intent(SHOW_LEADERBOARD).putExtra("leaderboard", leaderboard)
                .putExtra("best", best.getOrDefault(leaderboard, 0L));
    }
}
