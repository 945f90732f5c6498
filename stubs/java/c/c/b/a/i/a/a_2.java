/*
 * Stand-in for the games achievements type, which no registry serves under this name;
 * c.c.b.a.j.i.g is the stand-in behind it.
 */
package c.c.b.a.i.a;

public interface a_2 {
}
