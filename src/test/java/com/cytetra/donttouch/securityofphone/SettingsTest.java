/*
 * Robolectric tests of the settings screen, bestapp_ActivitySettings. They cover how its spinners
 * and icons reflect stored preferences; setting, disabling, recovering and resetting the PIN;
 * changing the security question; the vibration toggle; the sound and start-delay spinners; and
 * the saved trigger text. The tests reuse HomeTest's click and enter, so each dialog step acts on
 * the latest dialog and returns the latest toast text. launchWithPin seeds a finished PIN setup
 * (PIN 1234, question "Pet?", answer "Rex") for tests that begin past first-time setup.
 */
package com.cytetra.donttouch.securityofphone;

import static com.cytetra.donttouch.securityofphone.HomeTest.click;
import static com.cytetra.donttouch.securityofphone.HomeTest.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	bestapp_ActivitySettings launch() {
		return Robolectric.buildActivity(bestapp_ActivitySettings.class).setup().get();
	}

	bestapp_ActivitySettings launchWithPin() {
		prefs.edit().putInt("COUNTER", 1).putInt("PASSWORD_ON", 1).putString("LOCK_PIN_CODE", "1234")
				.putString("SECURITY_QUE", "Pet?").putString("SECURITY_ANS", "Rex").commit();
		return launch();
	}

	/** Types the new PIN, then its confirmation. */
	static void newPin(String pin) {
		// Expects the new-PIN dialog to be the latest one open; after confirmation no dialog may
		// remain showing.
		enter(R.id.et_txt_first_pin, pin, R.id.btn_next);
		enter(R.id.et_txt_sec_pin, pin, R.id.btn_conform);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	static int background(bestapp_ActivitySettings settings, int id) {
		return shadowOf(settings.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void opensWithHintedSpinnersAndStoredIcons() {
		// Spinner positions are the stored index plus one, because HintSpinner puts its hint at
		// position 0: SOUND 2 shows position 3 and TIMER 3 shows position 4.
		prefs.edit().putBoolean("VIBRATOR", true).putInt("PASSWORD_ON", 1).putInt("COUNTER", 1)
				.putInt("SOUND", 2).putInt("TIMER", 3).commit();
		bestapp_ActivitySettings settings = launch();
		HintSpinner sound = settings.findViewById(R.id.set_sound);
		// Twelve entries are the hint plus eleven sounds: the ten melodies and the phone-audio
		// entry. Eight timer entries are the hint plus seven delays.
		assertEquals(12, sound.getCount());
		assertEquals(settings.getString(R.string.color_spinner_hint), sound.getItemAtPosition(0));
		assertEquals(3, sound.getSelectedItemPosition());
		HintSpinner timer = settings.findViewById(R.id.set_timer);
		assertEquals(8, timer.getCount());
		assertEquals(settings.getString(R.string.timer_spinner_hint), timer.getItemAtPosition(0));
		assertEquals(4, timer.getSelectedItemPosition());
		// VIBRATOR true, PASSWORD_ON 1 and COUNTER 1 turn both ticks and icons on and show the
		// security section.
		assertEquals(R.drawable.tick_on, background(settings, R.id.cb_vibe));
		assertEquals(R.drawable.vibration, background(settings, R.id.set_vibration));
		assertEquals(R.drawable.tick_on, background(settings, R.id.cb_pin));
		assertEquals(R.drawable.pinlock, background(settings, R.id.set_pin));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.security_layout).getVisibility());
	}

	@Test
	public void opensWithoutPinOrVibration() {
		// With nothing stored, both toggles show off and both PIN sections are hidden.
		bestapp_ActivitySettings settings = launch();
		assertEquals(R.drawable.tick_off, background(settings, R.id.cb_vibe));
		assertEquals(R.drawable.vibration_off, background(settings, R.id.set_vibration));
		assertEquals(R.drawable.pinlock_off, background(settings, R.id.set_pin));
		assertEquals(View.GONE, settings.findViewById(R.id.security_layout).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.ch_que_layout).getVisibility());
	}

	@Test
	public void setsAPinThroughQuestionNewPinAndConfirm() {
		bestapp_ActivitySettings settings = launch();
		// Tapping the PIN icon with no PIN set lights it and runs the same question-then-PIN flow
		// and messages as first-time arming on the home screen.
		click(settings.findViewById(R.id.set_pin));
		assertEquals(R.drawable.pinlock, background(settings, R.id.set_pin));
		assertEquals("Please enter the answer..", enter(R.id.et_txt_sec_ans, "", R.id.btn_next));
		enter(R.id.et_txt_sec_ans, "Rex", R.id.btn_next);
		assertEquals("The pin only can hold numbers from 0 to 9 .. we told you this",
				enter(R.id.et_txt_first_pin, "ab12", R.id.btn_next));
		assertEquals("Please Enter the PIN", enter(R.id.et_txt_first_pin, "", R.id.btn_next));
		assertEquals("PIN Must be atleast 4 Characters, try again", enter(R.id.et_txt_first_pin, "123", R.id.btn_next));
		enter(R.id.et_txt_first_pin, "4321", R.id.btn_next);
		assertEquals("PIN doen't matched.", enter(R.id.et_txt_sec_pin, "4320", R.id.btn_conform));
		assertEquals("Pin succesfully Added..", enter(R.id.et_txt_sec_pin, "4321", R.id.btn_conform));
		// The result matches home setup: PIN stored, COUNTER and PASSWORD_ON 1, answer saved.
		assertEquals("4321", prefs.getString("LOCK_PIN_CODE", null));
		assertEquals(1, prefs.getInt("COUNTER", 0));
		assertEquals(1, prefs.getInt("PASSWORD_ON", 0));
		assertEquals("Rex", prefs.getString("SECURITY_ANS", null));
	}

	@Test
	public void cancellingTheQuestionTurnsTheLockOff() {
		bestapp_ActivitySettings settings = launch();
		click(settings.findViewById(R.id.set_pin));
		// Cancelling the question dialog rolls the lock back. The default of 1 means PASSWORD_ON
		// must actually be written as 0.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.tick_off, background(settings, R.id.cb_pin));
		assertEquals(R.drawable.pinlock_off, background(settings, R.id.set_pin));
		assertEquals(0, prefs.getInt("PASSWORD_ON", 1));
	}

	@Test
	public void pinLockBoxTurnsOnAndOffThroughThePin() {
		bestapp_ActivitySettings settings = launchWithPin();
		// Written after launch, so the click must read PASSWORD_ON at click time; with it 0,
		// turning the lock on needs no PIN.
		prefs.edit().putInt("PASSWORD_ON", 0).commit();
		click(settings.findViewById(R.id.cb_pin));
		assertEquals(1, prefs.getInt("PASSWORD_ON", 0));
		assertEquals(R.drawable.tick_on, background(settings, R.id.cb_pin));
		// Turning the lock off asks for the PIN; a wrong one keeps PASSWORD_ON at 1.
		click(settings.findViewById(R.id.cb_pin));
		assertEquals("Wrong PIN entered.", enter(R.id.et_txt_sec_pin, "9999", R.id.btn_verify));
		assertEquals(1, prefs.getInt("PASSWORD_ON", 0));
		// Cancelling the PIN dialog also keeps the lock on, with its tick unchanged.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, prefs.getInt("PASSWORD_ON", 0));
		assertEquals(R.drawable.tick_on, background(settings, R.id.cb_pin));
		click(settings.findViewById(R.id.cb_pin));
		// The right PIN turns the lock off, with the toast "PIN Deativated", and both the tick and
		// the icon go off.
		assertEquals("PIN Deativated", enter(R.id.et_txt_sec_pin, "1234", R.id.btn_verify));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, prefs.getInt("PASSWORD_ON", 1));
		assertEquals(R.drawable.tick_off, background(settings, R.id.cb_pin));
		assertEquals(R.drawable.pinlock_off, background(settings, R.id.set_pin));
	}

	@Test
	public void forgotPinAsksTheSavedQuestion() {
		bestapp_ActivitySettings settings = launchWithPin();
		// Forgot-PIN shows the saved question and compares answers exactly: "Max" is refused, and
		// "Rex" opens the new-PIN dialogs.
		click(settings.findViewById(R.id.forget_pin));
		assertEquals("Pet?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_que)).getText().toString());
		assertEquals("Answer doesn't matched..", enter(R.id.et_user_ans, "Max", R.id.btn_forget));
		enter(R.id.et_user_ans, "Rex", R.id.btn_forget);
		newPin("5678");
		assertEquals("5678", prefs.getString("LOCK_PIN_CODE", null));
	}

	@Test
	public void resetPinChecksTheCurrentPin() {
		bestapp_ActivitySettings settings = launchWithPin();
		click(settings.findViewById(R.id.reset_pin));
		// Reset checks the current PIN with the same order as disarming: empty, short, wrong, then
		// correct.
		assertEquals("Please Enter the PIN", enter(R.id.et_check_pin, "", R.id.btn_reset));
		assertEquals("PIN Must be atleast 4 Characters, try again", enter(R.id.et_check_pin, "12", R.id.btn_reset));
		assertEquals("Wrong PIN entered.", enter(R.id.et_check_pin, "9999", R.id.btn_reset));
		enter(R.id.et_check_pin, "1234", R.id.btn_reset);
		newPin("8765");
		assertEquals("8765", prefs.getString("LOCK_PIN_CODE", null));
	}

	@Test
	public void changesTheQuestionAfterThePinCheck() {
		bestapp_ActivitySettings settings = launchWithPin();
		click(settings.findViewById(R.id.ch_que_btn));
		// Cancelling the PIN check before a question change leaves the lock on.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, prefs.getInt("PASSWORD_ON", 0));
		click(settings.findViewById(R.id.ch_que_btn));
		// Only the right PIN opens the question dialog, where the first question stays selected.
		assertEquals("Wrong PIN entered.", enter(R.id.et_verify_sec_pin, "9999", R.id.btn_verify));
		enter(R.id.et_verify_sec_pin, "1234", R.id.btn_verify);
		enter(R.id.et_txt_sec_ans, "Paris", R.id.btn_next);
		// Answering "Paris" closes the dialog and stores the answer along with the first question.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Paris", prefs.getString("SECURITY_ANS", null));
		assertEquals(settings.getResources().getStringArray(R.array.security_que)[0], prefs.getString("SECURITY_QUE", null));
	}

	@Test
	public void vibrationTogglesFromEitherControl() {
		bestapp_ActivitySettings settings = launch();
		// The vibration icon and the tick box flip the same VIBRATOR flag, and both views follow
		// it each time.
		click(settings.findViewById(R.id.set_vibration));
		assertTrue(prefs.getBoolean("VIBRATOR", false));
		assertEquals(R.drawable.tick_on, background(settings, R.id.cb_vibe));
		assertEquals(R.drawable.vibration, background(settings, R.id.set_vibration));
		click(settings.findViewById(R.id.cb_vibe));
		assertFalse(prefs.getBoolean("VIBRATOR", true));
		assertEquals(R.drawable.tick_off, background(settings, R.id.cb_vibe));
		assertEquals(R.drawable.vibration_off, background(settings, R.id.set_vibration));
	}

	@Test
	public void soundChoiceIsStoredAndTheLastOpensTheAudioList() {
		// SOUND 10 shows position 11, the phone-audio entry. Restoring that selection at launch
		// must not open the audio list.
		prefs.edit().putInt("SOUND", 10).commit();
		bestapp_ActivitySettings settings = launch();
		HintSpinner sound = settings.findViewById(R.id.set_sound);
		assertEquals(11, sound.getSelectedItemPosition());
		assertNull(shadowOf(app).getNextStartedActivity());
		// The sound button opens the spinner's popup list.
		click(settings.findViewById(R.id.sound_btn));
		assertTrue(shadowOf(app).getLatestListPopupWindow().isShowing());
		// Position 3 stores SOUND 2 and starts nothing.
		sound.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, prefs.getInt("SOUND", 0));
		assertNull(shadowOf(app).getNextStartedActivity());
		// Position 11 stores SOUND 10 and opens bestapp_ActivityAudioList to pick the phone audio.
		sound.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, prefs.getInt("SOUND", 0));
		assertEquals(bestapp_ActivityAudioList.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startDelayChoiceIsUsedByTheHomeCountdown() {
		bestapp_ActivitySettings settings = launch();
		((HintSpinner) settings.findViewById(R.id.set_timer)).setSelection(4);
		// Position 4 stores TIMER 3; the home countdown then shows 01:00, so index 3 is 60
		// seconds.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, prefs.getInt("TIMER", 0));
		prefs.edit().putInt("COUNTER", 1).commit();
		bestapp_ActivityHome home = Robolectric.buildActivity(bestapp_ActivityHome.class).setup().get();
		click(home.findViewById(R.id.service_off));
		assertEquals("01:00", ((TextView) home.findViewById(R.id.txt_timer)).getText().toString());
	}

	@Test
	public void triggerTextIsSavedOnBackAndRestored() {
		bestapp_ActivitySettings settings = launch();
		((EditText) settings.findViewById(R.id.et_ch_text)).setText("Hands off");
		// Back saves the field under TRIGGER and finishes, and a new settings screen loads that
		// text into the field again.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		assertEquals("Hands off", prefs.getString("TRIGGER", null));
		assertEquals("Hands off", ((EditText) launch().findViewById(R.id.et_ch_text)).getText().toString());
	}
}
