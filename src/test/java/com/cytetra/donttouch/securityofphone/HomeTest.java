/*
 * Robolectric tests of the home screen, bestapp_ActivityHome, driven through its views and
 * dialogs. They cover how it opens given the stored ON and APP_CHECKER flags, first-time arming
 * through the security question and PIN, the countdown before arming and its cancellation,
 * disarming with and without the PIN lock, the rate and settings buttons, and its status broadcast
 * and receiver lifetime. Each test seeds the default preferences, launches, clicks and idles the
 * main looper. It then checks views, preferences, notifications and the services the application
 * saw started or stopped. SettingsTest imports the click and enter helpers.
 */
package com.cytetra.donttouch.securityofphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	final NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);

	bestapp_ActivityHome launch() {
		// setup runs create, start, post-create, resume and visible, so the screen is ready to
		// click.
		return Robolectric.buildActivity(bestapp_ActivityHome.class).setup().get();
	}

	static void click(View view) {
		view.performClick();
		// Idling after the click lets anything the handler posted, such as a dialog or toast,
		// happen before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the text into the latest dialog's field and taps its button; gives the toast shown. */
	static String enter(int field, String text, int button) {
		// Always acts on the most recently shown dialog, so a step that opens a new dialog moves
		// later calls on to it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(field)).setText(text);
		click(dialog.findViewById(button));
		// The latest toast persists between calls, so a step that shows no toast returns the
		// previous toast's text. The cast holds only for toasts whose view is a TextView, as
		// ToastMaker builds them.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	static int image(bestapp_ActivityHome home, int id) {
		// Returns the resource id the drawable was created from, so it can be compared with
		// R.drawable ids.
		return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String text(bestapp_ActivityHome home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * The disarmed state: the armed icon is gone, settings is shown, the activate image is back
	 * and no notification remains.
	 */
	void assertDisarmed(bestapp_ActivityHome home) {
		assertEquals(View.GONE, shown(home, R.id.service_on));
		assertEquals(View.VISIBLE, shown(home, R.id.settings));
		assertEquals(R.drawable.activate, image(home, R.id.service_off));
		assertEquals(0, shadowOf(notifications).size());
		// The default of true makes a missing ON fail, so the screen must actually write false.
		assertFalse(prefs.getBoolean("ON", true));
		// getNextStoppedService consumes each entry, so these two calls also check the order: the
		// watcher stops before the alarm.
		assertEquals(bestapp_MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(bestapp_AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	static int shown(bestapp_ActivityHome home, int id) {
		return home.findViewById(id).getVisibility();
	}

	@Test
	public void opensIdle() {
		// With nothing stored, the screen opens idle: the activate icon and settings are shown,
		// the warning is hidden, and the bg_d background is used.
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
		// ON alone opens the armed state, with no countdown and no dialog; the armed state uses
		// bg_a and shows the warning.
		prefs.edit().putBoolean("ON", true).commit();
		bestapp_ActivityHome home = launch();
		assertEquals(View.VISIBLE, shown(home, R.id.service_on));
		assertEquals(View.GONE, shown(home, R.id.settings));
		assertEquals(View.VISIBLE, shown(home, R.id.warning_txt));
		assertEquals(R.drawable.bg_a, shadowOf(home.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId());
	}

	@Test
	public void opensWithTheCountdownStillRunning() {
		// APP_CHECKER true with SECONDS 30 means a countdown was under way. The screen resumes it,
		// marks ON and hides settings.
		prefs.edit().putBoolean("APP_CHECKER", true).putInt("SECONDS", 30).commit();
		bestapp_ActivityHome home = launch();
		assertEquals("Start in", ((TextView) home.findViewById(R.id.warning_txt)).getText().toString());
		// The pattern accepts any display from 00:20 to 00:39, not exactly 00:30.
		assertTrue(((TextView) home.findViewById(R.id.txt_timer)).getText().toString().matches("00:[23]\\d"));
		assertEquals(View.GONE, shown(home, R.id.settings));
		assertTrue(prefs.getBoolean("ON", false));
		// Thirty-two seconds outlasts the 30 seconds remaining, after which the armed icon shows.
		shadowOf(home.getMainLooper()).idleFor(Duration.ofSeconds(32));
		assertEquals(View.VISIBLE, shown(home, R.id.service_on));
	}

	@Test
	public void armsTheFirstTimeThroughQuestionAndPin() {
		bestapp_ActivityHome home = launch();
		// COUNTER is unset (0), so the first tap runs the question-then-PIN setup instead of
		// arming.
		click(home.findViewById(R.id.service_off));
		// An empty answer is refused with a toast, and the question dialog stays open.
		assertEquals("Please enter the answer..", enter(R.id.et_txt_sec_ans, "", R.id.btn_next));
		Dialog question = ShadowDialog.getLatestDialog();
		// The question spinner stays on its first entry, which is what SECURITY_QUE is checked
		// against below.
		enter(R.id.et_txt_sec_ans, "Rex", R.id.btn_next);
		assertFalse(question.isShowing());
		// The PIN checks appear in this order: non-digit characters, then empty, then fewer than
		// four characters. 1234 passes and opens the confirmation dialog.
		assertEquals("The pin only can hold numbers from 0 to 9 .. we told you this",
				enter(R.id.et_txt_first_pin, "12ab", R.id.btn_next));
		assertEquals("Please Enter the PIN", enter(R.id.et_txt_first_pin, "", R.id.btn_next));
		assertEquals("PIN Must be atleast 4 Characters, try again", enter(R.id.et_txt_first_pin, "123", R.id.btn_next));
		enter(R.id.et_txt_first_pin, "1234", R.id.btn_next);
		// The confirmation must equal the first entry exactly; 1235 is refused.
		assertEquals("PIN doen't matched.", enter(R.id.et_txt_sec_pin, "1235", R.id.btn_conform));
		assertEquals("Pin succesfully Added..", enter(R.id.et_txt_sec_pin, "1234", R.id.btn_conform));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// On success the PIN is stored, COUNTER and PASSWORD_ON become 1, and the answer and
		// question are saved.
		assertEquals("1234", prefs.getString("LOCK_PIN_CODE", null));
		assertEquals(1, prefs.getInt("COUNTER", 0));
		assertEquals(1, prefs.getInt("PASSWORD_ON", 0));
		assertEquals("Rex", prefs.getString("SECURITY_ANS", null));
		assertEquals(home.getResources().getStringArray(R.array.security_que)[0], prefs.getString("SECURITY_QUE", null));
		// Setup goes straight on to the start countdown, with APP_CHECKER set true.
		assertEquals("Start in", text(home, R.id.warning_txt));
		assertTrue(prefs.getBoolean("APP_CHECKER", false));
	}

	@Test
	public void armsWithThePinSetAfterTheChosenDelay() {
		// COUNTER 1 skips setup; TIMER 1 gives a 10 s delay, shown as 00:10.
		prefs.edit().putInt("COUNTER", 1).putInt("TIMER", 1).commit();
		bestapp_ActivityHome home = launch();
		click(home.findViewById(R.id.service_off));
		assertEquals("00:10", text(home, R.id.txt_timer));
		assertEquals(R.drawable.sheild, image(home, R.id.service_off));
		// Arming posts a notification and starts the watcher service at once, while the screen
		// counts down.
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Phone Alarm is running", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(bestapp_MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// At exactly 10 s the armed view must still be hidden, and by 12 s it must show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(View.GONE, shown(home, R.id.service_on));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, shown(home, R.id.service_on));
		assertEquals("Emergency Trigger", text(home, R.id.warning_txt));
		assertTrue(prefs.getBoolean("ON", false));
		// Once armed, ON is true and APP_CHECKER is cleared, the reverse of the state
		// opensWithTheCountdownStillRunning starts from.
		assertFalse(prefs.getBoolean("APP_CHECKER", true));
	}

	@Test
	public void tappingActivateAgainCancelsTheCountdown() {
		prefs.edit().putInt("COUNTER", 1).commit();
		bestapp_ActivityHome home = launch();
		click(home.findViewById(R.id.service_off));
		// A second tap during the countdown cancels it: the activate image is restored, the timer
		// is hidden, no notification remains and APP_CHECKER is false.
		click(home.findViewById(R.id.service_off));
		assertEquals(R.drawable.activate, image(home, R.id.service_off));
		assertEquals(View.GONE, shown(home, R.id.txt_timer));
		assertEquals(View.VISIBLE, shown(home, R.id.settings));
		assertEquals(0, shadowOf(notifications).size());
		assertFalse(prefs.getBoolean("APP_CHECKER", true));
		// Consumes the watcher start from the first tap so that the next check sees its stop.
		shadowOf(app).getNextStartedService();
		assertEquals(bestapp_MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Nothing arms ten seconds later, so the cancelled countdown never finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(View.GONE, shown(home, R.id.service_on));
		// The same cancellation, but the second tap is on a recreated screen. It must still stop
		// the countdown the first instance started, leaving both flags false 3 s later.
		ActivityController<bestapp_ActivityHome> screen = Robolectric.buildActivity(bestapp_ActivityHome.class).setup();
		click(screen.get().findViewById(R.id.service_off));
		click(screen.recreate().get().findViewById(R.id.service_off));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(prefs.getBoolean("APP_CHECKER", true));
		assertFalse(prefs.getBoolean("ON", true));
	}

	@Test
	public void theRightPinDisarms() {
		// ON with PASSWORD_ON 1 and a stored PIN means tapping the armed icon asks for that PIN
		// before disarming.
		prefs.edit().putBoolean("ON", true).putBoolean("STARTED", true).putInt("PASSWORD_ON", 1)
				.putString("LOCK_PIN_CODE", "1234").commit();
		bestapp_ActivityHome home = launch();
		click(home.findViewById(R.id.service_on));
		// Validation runs in this order: empty, shorter than four, then wrong; each is refused
		// with its own toast.
		assertEquals("Please Enter the PIN", enter(R.id.et_txt_sec_pin, "", R.id.btn_verify));
		assertEquals("PIN Must be atleast 4 Characters, try again", enter(R.id.et_txt_sec_pin, "12", R.id.btn_verify));
		assertEquals("Wrong PIN entered.", enter(R.id.et_txt_sec_pin, "9999", R.id.btn_verify));
		// A wrong PIN leaves ON true.
		assertTrue(prefs.getBoolean("ON", false));
		enter(R.id.et_txt_sec_pin, "1234", R.id.btn_verify);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertDisarmed(home);
	}

	@Test
	public void withoutPinLockTheArmedIconDisarmsAtOnce() {
		// PASSWORD_ON is unset (0), so no PIN dialog opens and the tap disarms directly.
		prefs.edit().putBoolean("ON", true).commit();
		bestapp_ActivityHome home = launch();
		click(home.findViewById(R.id.service_on));
		assertNull(ShadowDialog.getLatestDialog());
		assertDisarmed(home);
	}

	@Test
	public void rateUsOpensTheStorePageOrSaysThereIsNone() {
		bestapp_ActivityHome home = launch();
		click(home.findViewById(R.id.rate_us));
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
		// With activity checking on, startActivity throws when nothing resolves the intent, and
		// the screen reports this with a toast.
		shadowOf(app).checkActivities(true);
		click(home.findViewById(R.id.rate_us));
		assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsIconOpensSettings() {
		bestapp_ActivityHome home = launch();
		click(home.findViewById(R.id.settings));
		assertEquals(bestapp_ActivitySettings.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void statusBroadcastIsStoredAndStopsTheServices() {
		launch();
		// The screen's receiver takes this ACTION_MAIN broadcast with a SERVICE_STATUS extra. It
		// stores the value as STARTED and stops both services, the watcher first.
		app.sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("SERVICE_STATUS", true));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prefs.getBoolean("STARTED", false));
		assertEquals(bestapp_MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(bestapp_AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void backUnregistersTheReceiverAndCloses() {
		ActivityController<bestapp_ActivityHome> screen = Robolectric.buildActivity(bestapp_ActivityHome.class).setup();
		// Pausing and resuming must not register a second receiver; exactly one stays.
		screen.pause().resume();
		assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
		// Back unregisters the receiver at once, before the screen is destroyed, and finishes it.
		screen.get().onBackPressed();
		assertTrue(screen.get().isFinishing());
		assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
		// Destroying after back must not fail on the receiver already removed. A screen destroyed
		// without back must also leave no receiver behind.
		screen.pause().stop().destroy();
		Robolectric.buildActivity(bestapp_ActivityHome.class).setup().pause().stop().destroy();
		assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
	}
}
