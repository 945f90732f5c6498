/*
 * Stand-in for the games leaderboards type, which no registry serves under this name;
 * c.c.b.a.j.i.b_2 is the stand-in behind it.
 */
package c.c.b.a.i.c;

public interface a_2 {
}
