/*
 * Stand-in for the games achievements service, which no registry serves under this name. It
 * keeps the unlocked achievements in memory; its screen is an intent that lists them.
 */
package c.c.b.a.j.i;

import android.content.Intent;

import c.c.b.a.e.a.e_2;

import java.util.LinkedHashSet;
import java.util.Set;

public class g implements c.c.b.a.i.a.a_2 {

    public static final String SHOW_ACHIEVEMENTS = "games.standin.SHOW_ACHIEVEMENTS";

    public final Set<String> unlocked = new LinkedHashSet<>();

    /** The achievements screen. */
    public Intent a(e_2 client) {
        return new Intent(SHOW_ACHIEVEMENTS).putExtra("unlocked", unlocked.toArray(new String[0]));
    }

    /** Unlocks one achievement. */
    public synchronized void a(e_2 client, String achievement) {
        unlocked.add(achievement);
    }
}
