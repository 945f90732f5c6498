/*
 * Bundles an activity with an ad object and a flag HomeScreen sets once per holder.
 */
package app.board;

import android.app.Activity;

import c.c.b.a.a.h_2;

public class AdHolder {

    public Activity activity;
    public boolean adLoaded = false;
    public h_2 interstitialAd = null;

    public AdHolder(Activity activity) {
        this.activity = activity;
    }
}
