/*
 * Stand-in for the analytics library's entry point, which no registry serves under this name.
 * It makes trackers from a tracking id or from a tracker config in res/xml.
 */
package c.c.b.a.b;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class c_2 {

    public static c_2 instance;
    public final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2(context.getApplicationContext());
        }
        return instance;
    }

    public i a(String trackingId) {
        return new i(trackingId);
    }

    /** A tracker for the ga_trackingId string of the config. */
    public i a(int configResId) {
        String trackingId = null;
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            while (trackingId == null && parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new i(trackingId);
    }
}
