package app.board;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.LinearLayout;

import in.pelverex.braintraining.R;

/**
 * Answers the image loading requests from the html text body
 * with R.drawable.cover, sized to the help icon dimension.
 */
public class HelpIconGetter implements Html.ImageGetter {
    public Context context;
    public Activity activity;
    public LinearLayout layout;

    public HelpIconGetter(Activity activity, LinearLayout layout) {
        this.context = activity;
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable d;
        d = context.getResources().getDrawable(R.drawable.cover);
        // getDimension returns pixels as a float; the cast truncates, so 24.7 becomes 24.
        int width = (int) context.getResources().getDimension(R.dimen.howtouse_help_icon_size);
        // Html draws nothing without bounds; using one width for both sides keeps the icon square.
        d.setBounds(0, 0, width, width);
        return d;
    }
}
