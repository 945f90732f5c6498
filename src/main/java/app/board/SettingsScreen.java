/*
 * Handles the vibrate and volume toggles and a click handler. Each toggle change saves every
 * setting through AppSettings.saveSettings, replacing only the changed flag and passing the
 * current values for the rest. It then tracks the change as a menu event.
 */
package app.board;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import app.common.AppHelper;
import app.config.AppSettings;
import app.sound.SoundPlayer;
import in.pelverex.braintraining.R;

public class SettingsScreen implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
  public Activity activity;
  public String screenName = "SettingsScreen";

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (buttonView.getId() == R.id.vibrate) {
      AppSettings.saveSettings(activity, AppSettings.soundEnabled, AppSettings.volumeLevel,
              isChecked, AppSettings.debugMode, AppSettings.brightness);
      if (isChecked) {
        Vibrator vibrator = (Vibrator) activity
                .getSystemService(Context.VIBRATOR_SERVICE);
        // Switching vibration on gives a 200 ms vibration; switching it off gives none.
        vibrator.vibrate(200);
      }

      AppHelper.trackEvent(activity, "menu",
              "vibrator", "" + isChecked);
    } else if (buttonView.getId() == R.id.volume) {
      AppSettings.saveSettings(activity, isChecked, AppSettings.volumeLevel,
              AppSettings.vibrateEnabled, AppSettings.debugMode, AppSettings.brightness);
      if (isChecked) {
        // Turning sound on releases any existing SoundPlayer before calling
        // SoundPlayer.getInstance with this activity; a null instance skips the release.
        SoundPlayer player = SoundPlayer.instance;
        if (player != null) {
          player.release();
        }
        SoundPlayer.getInstance(activity);
      }

      AppHelper.trackEvent(activity, "menu",
              "sound", "" + isChecked);
    }

  }

  /**
   * Only the activity is stored here; settingsView is assigned separately.
   */
  public SettingsScreen(Activity activity, LinearLayout container) {
    this.activity = activity;
  }

  /**
   * The root view of the settings screen.
   */
  public View settingsView = null;

  @Override
  public void onClick(View v) {
    // Switches sound and vibration on and passes brightness -1, then syncs both toggles from
    // AppSettings. Requires settingsView to be set.
    AppSettings.saveSettings(activity, true, AppSettings.volumeLevel, true, AppSettings.debugMode, -1);

    ((ToggleButton) settingsView.findViewById(R.id.vibrate))
            .setChecked(AppSettings.vibrateEnabled);
    ((ToggleButton) settingsView.findViewById(R.id.volume))
            .setChecked(AppSettings.soundEnabled);
  }
}
