/*
 * Once started, plays the chosen sound on a loop and, when the VIBRATOR preference is true,
 * vibrates in a repeating pattern; both continue until the service is destroyed. The SOUND
 * preference picks the sound: an index into melodies, or, past their end, the URI that
 * bestapp_ActivityAudioList stored under SOUND_URI.
 */
package com.cytetra.donttouch.securityofphone;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;

/** Plays the chosen alarm sound in a loop, and vibrates when that is on, until stopped. */
public class bestapp_AlarmService extends Service {
	/** The melodies of the sound list, in its order; the entry after them is the audio picked from the phone. */
	static final int[] melodies = {R.raw.melody_1, R.raw.melody_2, R.raw.melody_3, R.raw.melody_4,
			R.raw.melody_5, R.raw.melody_6, R.raw.melody_7, R.raw.melody_8, R.raw.melody_9,
			R.raw.melody_10};
	/**
	 * Off 0 ms, on 800 ms, off 400 ms. Passing 0 as the repeat index makes the vibration start at
	 * once and repeat every 1.2 s.
	 */
	static final long[] vibrationPattern = {0, 800, 400};
	MediaPlayer player;
	private Vibrator vibrator;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int sound = prefs.getInt("SOUND", 0);
		// SOUND 2 plays melody_3; SOUND 10, one past the ten melodies, plays the stored SOUND_URI.
		if (sound < melodies.length) {
			player = MediaPlayer.create(this, melodies[sound]);
		} else {
			player = MediaPlayer.create(this, Uri.parse(prefs.getString("SOUND_URI", "")));
		}
		// MediaPlayer.create returns null when the source can't be prepared; in that case only the
		// vibration, if it is on, runs.
		if (player != null) {
			player.setLooping(true);
			player.start();
		}
		if (PrefsStore.readBoolean("VIBRATOR", this)) {
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(vibrationPattern, 0);
		}
		// Sticky, so if the system kills the service it is recreated and onStartCommand runs
		// again, re-reading both preferences.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.stop();
			player.release();
		}
		// vibrator stays null unless vibration was on when the service started.
		if (vibrator != null) {
			vibrator.cancel();
		}
	}
}
