/*
 * Dialog button listener that, when clicked, starts the system settings screen from the Activity
 * given at construction, using the Settings.ACTION_SETTINGS intent.
 */
package app.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public class OpenSettingsListener implements DialogInterface.OnClickListener
{
	public final Activity activity;
	public OpenSettingsListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intentSoundSetting = new Intent(android.provider.Settings.ACTION_SETTINGS);
		activity.startActivity(intentSoundSetting);
	}

}
