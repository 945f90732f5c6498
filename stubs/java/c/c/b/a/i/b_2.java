/*
 * Stand-in for the games services entry point, which no registry serves under this name: the
 * achievements and leaderboards stand-ins, and sign-out.
 */
package c.c.b.a.i;

import c.c.b.a.e.a.e_2;

public class b_2 {

    /** Achievements. */
    public static final c.c.b.a.i.a.a_2 h = new c.c.b.a.j.i.g();
    /** Leaderboards. */
    public static final c.c.b.a.i.c.a_2 i = new c.c.b.a.j.i.b_2();

    /** Signs the player out. */
    public static void a(e_2 client) {
        client.d();
    }
}
