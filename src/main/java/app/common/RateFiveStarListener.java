/*
 * Click handler for the rating dialog's five-star button. It dismisses the dialog, tracks a
 * RateDialog/5-Star event carrying the same underscore-joined device and game info string as the
 * dislike handler, then passes the stored launch count to AppHelper.sendRateRequest.
 */
package app.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.config.AppLinks;

public class RateFiveStarListener implements View.OnClickListener
{
	public final String label;
	public final Dialog dialog;
	public final Activity activity;
	public final int launchCount;
	
	public RateFiveStarListener(Dialog dialog, Activity activity, String label, int launchCount)
	{
		this.dialog = dialog;
		this.activity = activity;
		this.label = label;
		this.launchCount = launchCount;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		String info = AppLinks.getLocationProvider() + "_" + AppHelper.getDeviceId(activity) + "_" + android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL + "_" + AppHelper.buildGameInfo(activity);
		AppHelper.trackEvent(activity, "RateDialog", "5-Star", info);
		AppHelper.sendRateRequest(activity, launchCount);
	}

}
