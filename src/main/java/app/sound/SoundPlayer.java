/*
 * Plays short game sounds through one SoundPool held by a lazily created shared instance. The pool
 * and id map are built only if sound is enabled when the instance is created; otherwise play and
 * stop do nothing. A play with repeat above zero starts a SoundThread that plays the sound
 * repeat+1 times about a second apart. stop ends such threads by bumping a counter that each
 * thread compares with the value it captured. release frees the pool and clears the instance, so
 * the next getInstance builds a fresh player.
 */
package app.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import app.config.AppSettings;

import in.pelverex.braintraining.R;

import java.util.HashMap;

public class SoundPlayer implements MediaPlayer.OnCompletionListener
{
	/**
	 * These are keys into soundIds; the pool's own sound ids are the values returned by load.
	 */
	public static int START_SOUND_ID = 1;
	public static int CORRECT_SOUND_ID = 2;
	public static int WRONG_SOUND_ID = 3;
	public static int SUCCESS_SOUND_ID = 4;
	public static SoundPlayer instance;
	
	/**
	 * Compared by each SoundThread; volatile so a thread sees increments made on another thread.
	 */
	public volatile int stopCount = 0;
	public AudioManager audioManager = null;
	public SoundPool soundPool;
	public HashMap<Integer, Integer> soundIds;
	
	public static SoundPool getSoundPool(SoundPlayer soundPlayer)
	{
		return soundPlayer.soundPool;
	}
	public static SoundPlayer getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new SoundPlayer(context);
		}
		return instance;
	}
	public SoundPlayer(Context context)
	{
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		if(AppSettings.soundEnabled)
		{
			// Allows up to 4 simultaneous streams on the music stream; the third argument is
			// SoundPool's source-quality parameter.
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
			soundIds = new HashMap<Integer, Integer>();
			soundIds.put(START_SOUND_ID, soundPool.load(context, R.raw.start_sound, 1));
			soundIds.put(CORRECT_SOUND_ID, soundPool.load(context, R.raw.cor1, 1));
			soundIds.put(WRONG_SOUND_ID, soundPool.load(context, R.raw.exp1, 1));
			soundIds.put(SUCCESS_SOUND_ID, soundPool.load(context, R.raw.successful, 1));
		}
	}
	/**
	 * Only counts the stop. Each repeating SoundThread started before it ends before its next play,
	 * and a single play is not stopped.
	 */
	public void stop()
	{
		if(soundPool != null)
		{
			stopCount++;
		}
	}
	
	/**
	 * soundFile goes straight to SoundPool.play, so it must be an id returned by load, such as a
	 * value from soundIds.
	 */
	public void play(int soundFile, int id, int priority, int repeat)
	{
		if(AppSettings.soundEnabled && soundPool != null)
		{
			// Scales volume to 0..1 as the current stream level over its maximum. For example,
			// level 9 of 15 gives 0.6, and the pool then plays at 0.48 after the 0.8 factor.
			float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			volume = volume / maxVolume;
			if (repeat > 0) 
			{
				new SoundThread(soundFile, volume, repeat).start(); 
		    }
		    else
		    {
		    	// Here repeat is zero or below and is passed as SoundPool's loop argument.
		    	soundPool.play(soundFile, volume*0.8f, volume*0.8f, 5, repeat, 1.0f);
		    }
		}
	}
	
	private class SoundThread extends Thread
	{
		public int soundId;
		public float volume;
		public int repeatCount;
		/**
		 * Captured when the thread object is created, so a stop() between creation and the first
		 * pass still ends it.
		 */
		public int stopCountAtStart = stopCount;
		public SoundThread(int soundId, float volume, int repeatCount)
		{
			this.soundId = soundId;
			this.volume = volume;
			this.repeatCount = repeatCount;
		}
		public void run()
		{
			// i runs from 0 to repeatCount inclusive, so a repeat of 2 gives three plays.
			for(int i=0; i <= repeatCount; i++)
			{
				if(stopCount != stopCountAtStart)
				{
					Log.e("Play Sound: ", "#" + repeatCount + " : " + i + " Break");
					break;
				}
				Log.e("Play Sound: ", "#" + repeatCount + " : " + i + "");
				// Checked on each pass because release() may null the pool while this thread
				// sleeps.
				if(getSoundPool(SoundPlayer.this) != null ) 
				{
					getSoundPool(SoundPlayer.this).play(soundId, volume*0.8f, volume*0.8f, 1, 0, 1.0f);
					if(repeatCount > 0)
					{
						try 
						{
							// The 998 ms gap between plays is fixed and does not depend on the
							// sound's length.
							sleep(998);
						} 
						catch (Exception ex) 
						{
							ex.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp)
	{
	}
	
	public void release()
	{
		try
		{
			if(soundPool != null)
			{
				soundPool.release();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		if(soundIds != null)
		{
			soundIds.clear();
			soundIds = null;
		}
		soundPool = null;
		// Clearing instance makes getInstance build a new player, which rereads
		// AppSettings.soundEnabled.
		instance = null;
		audioManager = null;
	}

}
