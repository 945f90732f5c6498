/*
 * Stand-in for the analytics event hit builder, which no registry serves under this name.
 */
package c.c.b.a.b;

public class e_2 extends g<e_2> {

    public e_2() {
        a("&t", "event");
    }
}
