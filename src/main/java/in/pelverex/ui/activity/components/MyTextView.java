/*
 * A TextView that replaces its typeface with a font loaded from the app's assets whenever it is
 * constructed.
 */
package in.pelverex.ui.activity.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    public MyTextView(final Context context) {
        super(context);
        applyCustomFont(context);
    }

    public MyTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so this asset font overrides any typeface given by XML attributes or
        // styles.
        applyCustomFont(context);
    }

    public MyTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    public void applyCustomFont(final Context context) {
        // Each call reads the font asset again, with no caching.
        final Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/text.ttf");
        setTypeface(customFont);
    }
}
