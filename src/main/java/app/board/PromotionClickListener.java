/*
 * Handles the promotion dialog's positive button: opens the configured promotion URL, passing the
 * same URL as both target and fallback, then dismisses the dialog. The HomeScreen argument is not
 * stored.
 */
package app.board;

import android.app.Activity;
import android.content.DialogInterface;

import app.common.AppHelper;
import in.pelverex.memory.pojo.AppConfiguration;

public class PromotionClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final AppConfiguration configuration;

    public PromotionClickListener(HomeScreen homeScreen, Activity activity, AppConfiguration configuration) {
        this.activity = activity;
        this.configuration = configuration;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppHelper.openUrlOrFallback(activity, configuration.getPromotionUrl(), configuration.getPromotionUrl());
        dialog.dismiss();

    }
}
