/*
 * Stand-in for the analytics screen-view hit builder, which no registry serves under this name.
 */
package c.c.b.a.b;

public class d_2 extends g<d_2> {

    public d_2() {
        a("&t", "screenview");
    }
}
