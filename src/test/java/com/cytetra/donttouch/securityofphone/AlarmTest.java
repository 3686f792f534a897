/*
 * Robolectric tests of the alarm path. The watcher service ignores motion during its start delay
 * and starts the alarm once a reading moves far enough. The alarm service plays a looping sound
 * and vibrates according to the stored preferences, and stops both when destroyed. The audio list
 * shows the phone's audio and stores the one tapped. Each test writes only the preferences it
 * needs; Robolectric gives each test a fresh application, so nothing carries over. Results are
 * read through shadows of the sensor manager, media player, vibrator and application.
 */
package com.cytetra.donttouch.securityofphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * Taken per test instance, so each test checks the vibrator of its own fresh application.
	 */
	final ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE));

	/** The phone's audio, as MediaStore serves it. */
	public static class PhoneAudio extends ContentProvider {
		/**
		 * Registered under the media authority, this provider answers every query with rows 7
		 * "Beep" and 8 "Siren", whatever the selection or sort order. The rows have two values,
		 * matching the list's _ID and TITLE projection; MatrixCursor.addRow throws if the
		 * projection has a different number of columns.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[]{7, "Beep"});
			cursor.addRow(new Object[]{8, "Siren"});
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Registers media info for the sound's data source (500 ms duration, no preparation delay) so
	 * the shadow player can prepare it. Then creates the alarm service and runs onStartCommand
	 * with flags 0 and start id 1.
	 */
	ServiceController<bestapp_AlarmService> startAlarm(Uri sound) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(500, 0));
		return Robolectric.buildService(bestapp_AlarmService.class).create().startCommand(0, 1);
	}

	@Test
	public void motionAfterTheDelayStartsTheAlarm() {
		// Robolectric's sensor manager has no accelerometer until one is added, so the watcher
		// would have no sensor to listen to.
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Application.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		ServiceController<bestapp_MyService> watcher = Robolectric.buildService(bestapp_MyService.class).create().startCommand(0, 1);
		// Four seconds in, the delay for the default TIMER index 0 hasn't ended, so no listener is
		// registered yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(sensors.hasListener(watcher.get()));
		// Two more seconds end the delay and startWatching registers the service. This first
		// reading only becomes the resting values.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
		// The summed change is 0.5 + 0.5 + 0.3 = 1.3, which stays under MOVE_THRESHOLD, so no
		// service starts.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0.5f, 0.5f, 9.5f}).build());
		assertNull(shadowOf(app).getNextStartedService());
		// The summed change is 4 + 1 + 1.8 = 6.8, which exceeds the threshold and starts
		// bestapp_AlarmService.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{4, 1, 8}).build());
		assertEquals(bestapp_AlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The listener was already removed when the alarm triggered; destroying the service must
		// still leave none.
		watcher.destroy();
		assertFalse(sensors.hasListener(watcher.get()));
	}

	@Test
	public void playsTheChosenMelodyAndVibratesUntilStopped() {
		// SOUND 2 selects melodies[2], so the media info is registered under melody_3's
		// android.resource URI.
		prefs.edit().putInt("SOUND", 2).putBoolean("VIBRATOR", true).commit();
		ServiceController<bestapp_AlarmService> alarm = startAlarm(
				Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.melody_3));
		MediaPlayer player = alarm.get().player;
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertTrue(vibrator.isVibrating());
		assertArrayEquals(bestapp_AlarmService.vibrationPattern, vibrator.getPattern());
		// Repeat index 0 loops the whole pattern from its first entry.
		assertEquals(0, vibrator.getRepeat());
		alarm.destroy();
		// Releasing the player after stopping it leaves it in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertFalse(vibrator.isVibrating());
	}

	@Test
	public void playsThePickedAudioWithoutVibrationWhenOff() {
		Uri picked = Uri.parse("content://media/external/audio/media/8");
		// SOUND 10 is one past the ten melodies, so the service plays the stored SOUND_URI, here
		// audio id 8.
		prefs.edit().putInt("SOUND", 10).putString("SOUND_URI", picked.toString()).commit();
		MediaPlayer player = startAlarm(picked).get().player;
		assertTrue(player.isPlaying());
		assertEquals(picked, shadowOf(player).getSourceUri());
		// VIBRATOR is never written, and readBoolean defaults to false.
		assertFalse(vibrator.isVibrating());
	}

	@Test
	public void audioListShowsThePhonesAudioAndStoresTheOneTapped() {
		// Registering under the media authority routes the screen's MediaStore query to
		// PhoneAudio.
		Robolectric.setupContentProvider(PhoneAudio.class, "media");
		// Granted up front so that onCreate loads the list at once instead of requesting the
		// permission.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		bestapp_ActivityAudioList list = Robolectric.buildActivity(bestapp_ActivityAudioList.class).setup().get();
		ListView audio = list.audioList;
		assertEquals(2, audio.getCount());
		// Position 1 is the second row, Siren, shown through text1 from the TITLE column.
		assertEquals("Siren", ((TextView) audio.getAdapter().getView(1, null, audio)).getText().toString());
		// The click passes row id 8 from the cursor, which gives the stored URI checked below.
		shadowOf(audio).performItemClick(1);
		assertEquals("content://media/external/audio/media/8", prefs.getString("SOUND_URI", null));
		assertTrue(list.isFinishing());
	}
}
