/*
 * Stand-in for the ads library's start-up, which no registry serves under this name. There is
 * no ad service here: it only records the application code it was started with.
 */
package c.c.b.a.j.a;

import android.content.Context;

public class B {

    public static final B instance = new B();
    public String applicationCode;

    public static B a() {
        return instance;
    }

    /** Starts the ads library. */
    public void a(Context context, String applicationCode, Object settings, Object listener) {
        this.applicationCode = applicationCode;
    }
}
