package com.cytetra.donttouch.securityofphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	bestapp_ActivityHome launch() {
		return Robolectric.buildActivity(bestapp_ActivityHome.class).setup().get();
	}

	static int shown(bestapp_ActivityHome home, int id) {
		return home.findViewById(id).getVisibility();
	}

	@Test
	public void opensIdle() {
		bestapp_ActivityHome home = launch();
		assertEquals(View.GONE, shown(home, R.id.service_on));
		assertEquals(View.VISIBLE, shown(home, R.id.service_off));
		assertEquals(View.VISIBLE, shown(home, R.id.settings));
		assertEquals(View.GONE, shown(home, R.id.warning_txt));
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.banner_container)).getChildCount());
		assertNotNull(home.findViewById(R.id.anim).getAnimation());
		assertEquals(R.drawable.bg_d, shadowOf(home.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId());
	}

	@Test
	public void opensArmedWhenOnIsStored() {
		prefs.edit().putBoolean("ON", true).commit();
		bestapp_ActivityHome home = launch();
		assertEquals(View.VISIBLE, shown(home, R.id.service_on));
		assertEquals(View.GONE, shown(home, R.id.settings));
		assertEquals(View.VISIBLE, shown(home, R.id.warning_txt));
		assertEquals(R.drawable.bg_a, shadowOf(home.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId());
	}

	@Test
	public void opensWithTheCountdownStillRunning() {
		prefs.edit().putBoolean("APP_CHECKER", true).putInt("SECONDS", 30).commit();
		bestapp_ActivityHome home = launch();
		assertEquals("Start in", ((TextView) home.findViewById(R.id.warning_txt)).getText().toString());
		assertTrue(((TextView) home.findViewById(R.id.txt_timer)).getText().toString().matches("00:[23]\\d"));
		assertEquals(View.GONE, shown(home, R.id.settings));
		assertTrue(prefs.getBoolean("ON", false));
		shadowOf(home.getMainLooper()).idleFor(Duration.ofSeconds(32));
		assertEquals(View.VISIBLE, shown(home, R.id.service_on));
	}
}
