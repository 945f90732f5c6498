/*
 * Click handler for the rating dialog's dislike button. It dismisses the dialog and sets the
 * shared AppSettings.rateDisliked flag. It then tracks a RateDialog/DislikeIt event whose label
 * joins the location provider, device id, manufacturer, model and game info with underscores.
 * Last, it shows a toast asking for a description and calls AppHelper.sendFeedbackEmailWithGame.
 */
package app.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.config.AppLinks;
import app.config.AppSettings;

import in.pelverex.braintraining.R;

public class RateDislikeListener implements View.OnClickListener
{
	public final String label;
	public final Dialog dialog;
	public final Activity activity;
	
	public RateDislikeListener(Dialog dialog, Activity activity, String label)
	{
		this.dialog = dialog;
		this.activity = activity;
		this.label = label;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		// This is a static field only, and neither loadSettings nor saveSettings touches it, so
		// the flag lasts only as long as the process.
		AppSettings.rateDisliked = true;
		String info = AppLinks.getLocationProvider() + "_" + AppHelper.getDeviceId(activity) + "_" + android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL + "_" + AppHelper.buildGameInfo(activity);
		AppHelper.trackEvent(activity, "RateDialog", "DislikeIt", info);
		AppHelper.showToast(activity, "Could you please write down with a short description of the issue.\nThanks for your supports!", 2000, false);
		AppHelper.sendFeedbackEmailWithGame(activity, "", "", activity.getString(R.string.writehere), "d");
	}

}
