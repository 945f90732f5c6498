/*
 * Stand-in for the interstitial ad, which no registry serves under this name. There is no ad
 * service here: a request loads a blank ad at once, and showing it shows nothing but uses it up.
 */
package c.c.b.a.a;

import android.content.Context;
import android.os.Bundle;

public class h_2 {

    public final Context context;
    public String adUnitId;
    public final Ad a_5 = new Ad();

    public h_2(Context context) {
        this.context = context;
    }

    /** Sets the ad unit. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static class Ad {
        public boolean loaded;
        public int shown;

        /** Loads an ad for the request. */
        public void a(Bundle request) {
            loaded = true;
        }

        /** Loaded. */
        public boolean b() {
            return loaded;
        }

        /** Shows the loaded ad. */
        public void c() {
            if (loaded) {
                loaded = false;
                shown++;
            }
        }
    }
}
