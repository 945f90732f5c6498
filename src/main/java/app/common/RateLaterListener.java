/*
 * Click handler for the rating dialog's decline button. It dismisses the dialog and tracks a
 * RateDialog/NoThanks event with a null label, changing no settings.
 */
package app.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class RateLaterListener implements View.OnClickListener
{
	public final String label;
	public final Dialog dialog;
	public final Activity activity;
	
	public RateLaterListener(Dialog dialog, Activity activity, String label)
	{
		this.dialog = dialog;
		this.activity = activity;
		this.label = label;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		AppHelper.trackEvent(activity, "RateDialog", "NoThanks", null);
	}

}
