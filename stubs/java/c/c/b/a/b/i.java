/*
 * Stand-in for the analytics tracker, which no registry serves under this name. There is no
 * analytics service here: each hit, with the values set on the tracker, is logged and kept.
 */
package c.c.b.a.b;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class i {

    public final String trackingId;
    public final Map<String, String> values = new HashMap<>();
    public final List<Map<String, String>> sent = new ArrayList<>();

    public i(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sets a value that later hits carry. */
    public synchronized void c(String key, String value) {
        values.put(key, value);
    }

    /** Sends a hit. */
    public synchronized void a(Map<String, String> hit) {
        Map<String, String> sentHit = new HashMap<>(values);
        sentHit.putAll(hit);
        sentHit.put("&tid", trackingId);
        sent.add(sentHit);
        Log.d("Tracker", sentHit.toString());
    }
}
