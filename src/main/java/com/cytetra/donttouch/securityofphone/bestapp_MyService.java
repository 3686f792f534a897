/*
 * Arms the motion trigger. Each start restarts a countdown whose length is the TIMER preference
 * looked up in bestapp_ActivityHome.timerValuesSeconds; when the countdown ends, the accelerometer
 * is watched. The first reading becomes the resting position, and the first later reading whose
 * summed per-axis change exceeds MOVE_THRESHOLD stops the listening and starts
 * bestapp_AlarmService. Destroying the service cancels both the countdown and the listening.
 */
package com.cytetra.donttouch.securityofphone;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.CountDownTimer;
import android.os.IBinder;

/** Waits out the start delay, then starts the alarm when the phone is moved. */
public class bestapp_MyService extends Service implements SensorEventListener {
	/**
	 * Static, so a repeated start command cancels the countdown left running by the previous one
	 * before replacing it.
	 */
	static CountDownTimer timer;
	/** How far (m/s², summed over the axes) the phone must move from where it lay. */
	static final float MOVE_THRESHOLD = 3f;
	private SensorManager sensorManager;
	private float[] restingValues;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int timerIndex = PrefsStore.readInt("TIMER", this);
		if (timer != null) {
			timer.cancel();
		}
		// The timer ticks every second, but only its end matters; a 10 s entry gives 10000 ms.
		timer = new CountDownTimer(bestapp_ActivityHome.timerValuesSeconds[timerIndex] * 1000L, 1000) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				startWatching();
			}
		}.start();
		return START_STICKY;
	}

	void startWatching() {
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Cleared so that the first reading after each start of watching becomes the baseline, not
		// a reading from an earlier run.
		restingValues = null;
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (restingValues == null) {
			// Copied because the framework may reuse the event's value array for later events.
			restingValues = event.values.clone();
			return;
		}
		float moved = 0;
		for (int i = 0; i < 3; i++) {
			// For example, resting values (0, 0, 9.8) and a reading of (0.5, 0.5, 9.5) sum to 1.3,
			// which is below 3; a reading of (4, 1, 8) sums to 6.8 and sets off the alarm.
			moved += Math.abs(event.values[i] - restingValues[i]);
		}
		if (moved > MOVE_THRESHOLD) {
			// Unregistered first so that later readings can't start the alarm again; watching
			// resumes only after another start command's countdown ends.
			sensorManager.unregisterListener(this);
			startService(new Intent(this, bestapp_AlarmService.class));
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// sensorManager is null if the countdown never finished, because it is only fetched in
		// startWatching.
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		if (timer != null) {
			timer.cancel();
		}
	}
}
