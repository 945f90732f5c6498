/*
 * Stand-in for the JSON library's internal-access hook under its short name: what lets a
 * reader hand a property name on as a value.
 */
package c.c.e.b;

import c.c.e.d.b_2;

public abstract class q {

    public abstract void a(b_2 reader);
}
