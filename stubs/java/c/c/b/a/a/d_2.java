/*
 * Stand-in for the ad request, which no registry serves under this name: a bundle of request
 * extras, made by its builder a_2.
 */
package c.c.b.a.a;

import android.os.Bundle;

public class d_2 {

    public final Bundle a;

    public d_2(Bundle extras) {
        a = extras;
    }

    public static class a_2 {
        public final Bundle extras = new Bundle();

        /** Builds the request. */
        public d_2 a() {
            return new d_2(extras);
        }
    }
}
