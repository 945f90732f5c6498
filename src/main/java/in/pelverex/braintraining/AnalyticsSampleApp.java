/*
 * Application subclass that builds a tracker object per TrackerName on first request and reuses it
 * from a shared map. getTracker is synchronized so two threads cannot both create one for the same
 * name.
 */
package in.pelverex.braintraining;

import android.app.Application;

import c.c.b.a.b.c_2;
import c.c.b.a.b.i;

import java.util.HashMap;

public class AnalyticsSampleApp extends Application {

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    public HashMap<TrackerName, i> mTrackers = new HashMap<TrackerName, i>();

    // Creates each tracker once and caches it per tracker name.
    synchronized public i getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            c_2 analytics = c_2.a(this);

            i t;
            // Any name other than APP_TRACKER and GLOBAL_TRACKER falls through to the ecommerce
            // XML resource.
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.a("UA-00000000-1");
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.a(R.xml.global_tracker);
            } else {
                t = analytics.a(R.xml.ecommerce_tracker);
            }
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }
}
