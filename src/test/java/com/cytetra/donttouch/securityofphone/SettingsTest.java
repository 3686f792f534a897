package com.cytetra.donttouch.securityofphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	bestapp_ActivitySettings launch() {
		return Robolectric.buildActivity(bestapp_ActivitySettings.class).setup().get();
	}

	static int background(bestapp_ActivitySettings settings, int id) {
		return shadowOf(settings.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void opensWithHintedSpinnersAndStoredIcons() {
		prefs.edit().putBoolean("VIBRATOR", true).putInt("PASSWORD_ON", 1).putInt("COUNTER", 1)
				.putInt("SOUND", 2).putInt("TIMER", 3).commit();
		bestapp_ActivitySettings settings = launch();
		HintSpinner sound = settings.findViewById(R.id.set_sound);
		assertEquals(12, sound.getCount());
		assertEquals(settings.getString(R.string.color_spinner_hint), sound.getItemAtPosition(0));
		assertEquals(3, sound.getSelectedItemPosition());
		HintSpinner timer = settings.findViewById(R.id.set_timer);
		assertEquals(8, timer.getCount());
		assertEquals(settings.getString(R.string.timer_spinner_hint), timer.getItemAtPosition(0));
		assertEquals(4, timer.getSelectedItemPosition());
		assertEquals(R.drawable.tick_on, background(settings, R.id.cb_vibe));
		assertEquals(R.drawable.vibration, background(settings, R.id.set_vibration));
		assertEquals(R.drawable.tick_on, background(settings, R.id.cb_pin));
		assertEquals(R.drawable.pinlock, background(settings, R.id.set_pin));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.security_layout).getVisibility());
	}

	@Test
	public void opensWithoutPinOrVibration() {
		bestapp_ActivitySettings settings = launch();
		assertEquals(R.drawable.tick_off, background(settings, R.id.cb_vibe));
		assertEquals(R.drawable.vibration_off, background(settings, R.id.set_vibration));
		assertEquals(R.drawable.pinlock_off, background(settings, R.id.set_pin));
		assertEquals(View.GONE, settings.findViewById(R.id.security_layout).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.ch_que_layout).getVisibility());
	}
}
