/*
 * Stand-in for the ad listener, which no registry serves under this name.
 */
package c.c.b.a.a;

public abstract class b_2 {

    /** The ad has loaded. */
    public void d() {
    }
}
