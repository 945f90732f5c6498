/*
 * Keeps app preferences in static fields and syncs them with the SharedPreferences file named by
 * prefsName. loadSettings copies stored values into the statics, using the same defaults the
 * fields start with. saveSettings writes five values, commits, then reloads so the statics match
 * what was stored. Constructing an instance does nothing but run loadSettings.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings
{
	public static boolean soundEnabled = true;
	public static int volumeLevel = 70;
	public static boolean vibrateEnabled = true;
	public static boolean debugMode = false;
	/**
	 * Read from demoKey by loadSettings, but saveSettings does not write it, so it keeps the
	 * stored value or the default true.
	 */
	public static boolean demoMode = true;
	public static boolean rateDisliked = false;
	/**
	 * -1.0f is both the field's start value and the load default when brightnessKey is absent.
	 */
	public static float brightness = -1.0f;
	
	public static String prefsName = "settings";
	public static String soundKey = "volume";
	public static String volumeLevelKey = "volumeLevel";
	public static String vibrateKey = "vibrate";
	public static String debugKey = "debug";
	public static String demoKey = "demo";
	public static String brightnessKey = "brightness";
	
	public AppSettings(Context context)
	{
		loadSettings(context);
	}
	
	public static void loadSettings(Context context)
	{
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
		soundEnabled = settings.getBoolean(soundKey, true);
		vibrateEnabled = settings.getBoolean(vibrateKey, true);
		volumeLevel = settings.getInt(volumeLevelKey, 70);
		debugMode = settings.getBoolean(debugKey, false);
		demoMode = settings.getBoolean(demoKey, true);
		brightness = settings.getFloat(brightnessKey, -1.0f);
	}
	public static void saveSettings(Context context, boolean sound, int volume, boolean vibrate, boolean debug, float brightness)
	{
		SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(soundKey, sound);
		editor.putInt(volumeLevelKey, volume);
		editor.putBoolean(vibrateKey, vibrate);
		editor.putBoolean(debugKey, debug);
		editor.putFloat(brightnessKey, brightness);
		// commit applies the edits before returning, so the reload on the next line sees the new
		// values.
		editor.commit();
		loadSettings(context);
	}
}
