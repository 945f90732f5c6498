/*
 * Closes the how-to-use dialog on click, saves the don't-show choice when its box is ticked, then
 * switches the game screen to type 1. The caller must assign contentView, and dialog if any,
 * before a click, since the constructor stores only the activity and ignores dialogView.
 */
package app.board;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.common.AppHelper;
import in.pelverex.braintraining.GameScreen;
import in.pelverex.braintraining.R;

public class HowToUseDialogListener implements View.OnClickListener {
    public String screenName = "HowToUse";
    public Activity activity;
    public View contentView;
    public Dialog dialog;

    public HowToUseDialogListener(Activity activity, LinearLayout dialogView) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        System.gc();
        CheckBox dontShowCB = (CheckBox) contentView.findViewById(R.id.dontshow);
        if (dontShowCB.isChecked()) {
            AppHelper.setHowToUseShown(activity, dontShowCB.isChecked());
            AppHelper.trackEvent(activity, "checkBox", "dontShowHowToUse", null);
        }

        GameScreen.instance.switchScreen(null, activity, null, 1);
        // Cleared only after switchScreen has used it.
        activity = null;
    }
}
