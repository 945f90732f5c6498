/*
 * Stand-in for the games API client, which no registry serves under this name: it only knows
 * whether it is connected.
 */
package c.c.b.a.e.a;

public class e_2 {

    public boolean connected;

    public void connect() {
        connected = true;
    }

    /** Connected. */
    public boolean h() {
        return connected;
    }

    /** Disconnect. */
    public void d() {
        connected = false;
    }
}
