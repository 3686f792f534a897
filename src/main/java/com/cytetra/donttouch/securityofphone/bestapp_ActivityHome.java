/*
 * Runs the home screen of a phone alarm. It shows the arm and disarm controls, runs an arming
 * countdown, starts and stops the background services, and guards disarming with a PIN that is set
 * up through a chain of dialogs. State sits in static fields shared by the listeners and the
 * countdown, and is mirrored into preferences (APP_CHECKER, ON, STARTED, SECONDS, COUNTER,
 * PASSWORD_ON, LOCK_PIN_CODE) so a recreated activity can pick up where it left off. Arming runs
 * from the off icon through the first-time security, PIN and confirm dialogs to startTimer and
 * startCountdown; disarming runs from the on icon, through PIN verification when enabled, to
 * stopServices.
 */
package com.cytetra.donttouch.securityofphone;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class bestapp_ActivityHome extends Activity implements Animation.AnimationListener {
	/**
	 * Static, so startCountdown and the off-icon listener can cancel whichever countdown is
	 * running before replacing or abandoning it.
	 */
	static CountDownTimer countDownTimer;
	private int stopTime;
	/**
	 * Set in initViews; showToast and the countdown's preference writes go through it, so
	 * initViews must have run before either is used.
	 */
	static Activity activity;
	static TextView timerText;
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	static boolean serviceStarted;
	private int passwordOn, alarmType;
	static int UPDATE_NOTIFICATION = 0;
	/**
	 * Indexed by the stored TIMER preference in startTimer; valid indexes are 0 to 6, for example
	 * index 3 gives a 60 second countdown, and a stored index outside that range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static int[] timerValuesSeconds = {5, 10, 30, 60, 300, 600, 900};
	final int[] timerValuesMs = {5000, 10000, 30000, 60000, 300000, 600000,
			900000};
	final int[] alarmCounts = {1, 5, 10, 15};
	private String[] securityQuestions;
	final CharSequence[] alarmTypeNames = {"Melody", "Vibration",
			"Melody And Vibration"};
	/**
	 * Read from START in initViews, but startTimer overwrites it from TIMER before it indexes
	 * timerValuesSeconds.
	 */
	static int timerIndex;
	static int alarmRepeat;
	int lastAlarmIndex = 0;
	String[] alarmDelayLabels = {"03 Sec", "02 Sec", "01 Sec"};
	static TextView warningText;
	static RelativeLayout mainLayout;
	static ImageView serviceOnIcon, serviceOffIcon;
	ImageView settingsIcon, rateUsIcon, animImage;

	Typeface typeface;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions imageOptions;
	Animation buttonAnimation, rotateAnimation;
	Spinner questionSpinner;
	EditText pinCheckField, firstPinField, confirmPinField, securityAnswerField;
	Button pinNextButton, confirmButton, verifyButton, securityNextButton;
	Dialog pinCheckDialog, pinDialog, confirmPinDialog, securityDialog;
	private BroadcastReceiver statusReceiver;
	private boolean alarmOn;

	private ImageView policyIcon;
	private InterstitialAd interstitialAd;
	AdView bannerAd;

	/**
	 * Must run after setContentView. It restores one of three modes from stored flags: a countdown
	 * in progress (APP_CHECKER) resumes from the saved SECONDS with every control hidden; armed
	 * (ON) shows the on icon on the alarm background; otherwise the idle screen shows the off
	 * icon, settings, rate and policy icons.
	 */
	void initViews() {
		activity = this;
		buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);
		typeface = Typeface.createFromAsset(getAssets(), AppGlobals.fontPath);
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.exit_sample_loading)
				.showImageForEmptyUri(R.drawable.exit_sample_loading).showImageOnFail(R.drawable.exit_sample_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		serviceOnIcon = (ImageView) findViewById(R.id.service_on);
		serviceOffIcon = (ImageView) findViewById(R.id.service_off);
		settingsIcon = (ImageView) findViewById(R.id.settings);
		rateUsIcon = (ImageView) findViewById(R.id.rate_us);
		timerText = (TextView) findViewById(R.id.txt_timer);
		warningText = (TextView) findViewById(R.id.warning_txt);
		policyIcon = (ImageView) findViewById(R.id.ic_policy);

		warningText.setVisibility(View.GONE);

		animImage = (ImageView) findViewById(R.id.anim);
		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);

		policyIcon.setOnClickListener(new NoOpClickListener());

		// These flags are written by the countdown, the click listeners and stopServices, so they
		// hold the state left behind by the last run.
		AppGlobals.appChecker = PrefsStore.readBoolean("APP_CHECKER",
				bestapp_ActivityHome.this);
		alarmOn = PrefsStore.readBoolean("ON", bestapp_ActivityHome.this);
		AppGlobals.counter = PrefsStore.readInt("COUNTER", bestapp_ActivityHome.this);
		AppGlobals.seconds = PrefsStore.readInt("SECONDS", bestapp_ActivityHome.this);

		if (AppGlobals.appChecker) {
			// Resumes from the last value saved by onTick; if 42 was saved, the new timer runs
			// 43000 ms.
			startCountdown(AppGlobals.seconds, timerText);
			settingsIcon.setVisibility(View.GONE);
			rateUsIcon.setVisibility(View.GONE);
			policyIcon.setVisibility(View.GONE);
			// Kept disabled until the countdown's onFinish re-enables it, so a restored countdown
			// cannot be cancelled from this icon.
			serviceOffIcon.setEnabled(false);
			serviceOnIcon.setVisibility(View.GONE);
			serviceOffIcon.setVisibility(View.VISIBLE);
			serviceStarted = true;
			serviceOffIcon.setImageResource(R.drawable.sheild);
			warningText.setVisibility(View.VISIBLE);
			warningText.setText("Start in");
			PrefsStore.writeBoolean("ON", true, bestapp_ActivityHome.this);
			PrefsStore.writeBoolean("STARTED", serviceStarted,
					bestapp_ActivityHome.this);
		} else {
			if (alarmOn) {
				serviceOnIcon.setVisibility(View.VISIBLE);
				serviceOffIcon.setVisibility(View.GONE);
				settingsIcon.setVisibility(View.GONE);
				policyIcon.setVisibility(View.GONE);
				rateUsIcon.setVisibility(View.GONE);
				warningText.setVisibility(View.VISIBLE);
				mainLayout.setBackgroundResource(R.drawable.bg_a);
			} else {
				serviceOnIcon.setVisibility(View.GONE);
				serviceOffIcon.setVisibility(View.VISIBLE);
				settingsIcon.setVisibility(View.VISIBLE);
				policyIcon.setVisibility(View.VISIBLE);
				rateUsIcon.setVisibility(View.VISIBLE);
				mainLayout.setBackgroundResource(R.drawable.bg_d);
			}
		}
		// Runs after every branch, so serviceStarted always ends up equal to APP_CHECKER, even
		// when the armed mode was restored from ON.
		serviceStarted = AppGlobals.appChecker;
		timerIndex = prefs.getInt("START", 0);
		stopTime = prefs.getInt("STOP", 0);
		alarmType = prefs.getInt("ALARMTYPE", 2);

		// Loading animation
		rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.rotate);
		rotateAnimation.setAnimationListener(this);
		animImage.startAnimation(rotateAnimation);

		// Clicking (On)
		serviceOnIcon.setOnClickListener(new ServiceOnClickListener());

		// Clicking (Off)
		serviceOffIcon.setOnClickListener(new ServiceOffClickListener());
		// Clicking (Rate us)
		rateUsIcon.setOnClickListener(new RateUsClickListener());

		// Clicking (Settings)
		settingsIcon.setOnClickListener(new SettingsClickListener());

	}

	/**
	 * All listener callbacks are empty, so the ad's state is only ever checked through isAdLoaded
	 * in loadInterstitialAd and showInterstitialAd.
	 */
	private void setupInterstitialAd(Context context) {
		interstitialAd = new InterstitialAd(this, context.getResources().getString(
				R.string.splashfbint));
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDismissed(Ad ad) {
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError error) {
			}

		});
	}

	/**
	 * Called from onResume, so each return to the screen requests a new ad only when none is
	 * already loaded.
	 */
	private void loadInterstitialAd() {
		if (interstitialAd != null) {
			if (!interstitialAd.isAdLoaded()) {
				interstitialAd.loadAd();
			}
		}
	}

	/**
	 * Compares the typed text with the stored LOCK_PIN_CODE, falling back to AppGlobals.confirmPin
	 * when none is stored. On a match it restores the idle screen, stops the services, removes the
	 * notification and writes STARTED and ON as false; only the branch where serviceStarted was
	 * already false shows the deactivated toast.
	 */
	class PinVerifyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			AppGlobals.pinCheckInput = pinCheckField.getText().toString();
			hideKeyboard(bestapp_ActivityHome.this, verifyButton);
			// The filter is applied after the text has been read, so it limits later typing to 4
			// characters, not this attempt.
			pinCheckField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
					4)});
			if (AppGlobals.pinCheckInput.equals(prefs.getString("LOCK_PIN_CODE", AppGlobals.confirmPin))) {
				serviceOnIcon.setVisibility(View.GONE);
				serviceOffIcon.setVisibility(View.VISIBLE);
				settingsIcon.setVisibility(View.VISIBLE);
				policyIcon.setVisibility(View.VISIBLE);
				rateUsIcon.setVisibility(View.VISIBLE);
				serviceOffIcon.setImageResource(R.drawable.activate);
				mainLayout.setBackgroundResource(R.drawable.bg_d);
				warningText.setVisibility(View.GONE);
				if (serviceStarted) {
					serviceStarted = false;
					stopServices();
					cancelNotification(UPDATE_NOTIFICATION);
					PrefsStore.writeBoolean("STARTED", serviceStarted,
							bestapp_ActivityHome.this);
					PrefsStore.writeBoolean("ON", false,
							bestapp_ActivityHome.this);
					pinCheckDialog.dismiss();
				} else {
					stopServices();
					cancelNotification(UPDATE_NOTIFICATION);
					PrefsStore.writeBoolean("STARTED", serviceStarted,
							bestapp_ActivityHome.this);
					PrefsStore.writeBoolean("ON", false,
							bestapp_ActivityHome.this);
					cancelNotification(UPDATE_NOTIFICATION);

					showToast("Alarm Deativated");
					pinCheckDialog.dismiss();
				}
			} else {
				// The message comes from the trimmed length: empty gives the enter prompt, "12"
				// gives the length message, and "1235" against a stored "1234" gives the wrong PIN
				// message.
				showToast(AppGlobals.pinCheckInput.trim().length() == 0 ? "Please Enter the PIN"
						: AppGlobals.pinCheckInput.trim().length() < 4 ? "PIN Must be atleast 4 Characters, try again"
						 : "Wrong PIN entered.");
			}
		}
	}

	class SettingsClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			v.startAnimation(buttonAnimation);
			startActivity(new Intent(bestapp_ActivityHome.this,
					bestapp_ActivitySettings.class));
		}
	}

	/**
	 * Acts as both arm and cancel. While a countdown runs (APP_CHECKER), it cancels it, resets
	 * SECONDS to 0 and ON to false. Otherwise COUNTER 0 means no PIN exists yet, so the setup
	 * dialogs run first; any other value starts the timer directly. The confirm dialog sets
	 * COUNTER to 1.
	 */
	class ServiceOffClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			view.startAnimation(buttonAnimation);
			showInterstitialAd();
			AppGlobals.appChecker = PrefsStore.readBoolean("APP_CHECKER",
					bestapp_ActivityHome.this);
			AppGlobals.counter = PrefsStore.readInt("COUNTER", bestapp_ActivityHome.this);

			if (AppGlobals.appChecker) {
				// Cancelled before APP_CHECKER is stored as false, because every onTick writes it
				// back as true and would undo the reset.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				serviceOnIcon.setVisibility(View.GONE);
				serviceOffIcon.setVisibility(View.VISIBLE);
				settingsIcon.setVisibility(View.VISIBLE);
				policyIcon.setVisibility(View.VISIBLE);
				rateUsIcon.setVisibility(View.VISIBLE);
				serviceOffIcon.setImageResource(R.drawable.activate);
				timerText.setVisibility(View.GONE);
				AppGlobals.appChecker = false;
				stopServices();
				cancelNotification(UPDATE_NOTIFICATION);
				PrefsStore.writeBoolean("APP_CHECKER", AppGlobals.appChecker,
						bestapp_ActivityHome.this);
				PrefsStore.writeInt("SECONDS", 0,
						bestapp_ActivityHome.this);
				PrefsStore.writeBoolean("ON", false,
						bestapp_ActivityHome.this);
			} else {
				if (AppGlobals.counter == 0)
					showSecurityDialog();
				else {
					startTimer();
				}
			}
			view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

	/**
	 * Runs one second longer than asked, so 30 seconds becomes 31000 ms at 1 second ticks. Any
	 * earlier countdown is cancelled first, so only one ever runs.
	 */
	public void startCountdown(int seconds, final TextView text) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer(seconds * 1000 + 1000, 1000) {
			public void onTick(long millisUntilFinished) {
				// For 125000 ms left: duration 125, mins 2, secs 5, shown as "02:05".
				int duration = (int) (millisUntilFinished / 1000);
				// Saved on every tick so initViews can resume the remaining time after the
				// activity is recreated.
				PrefsStore.writeInt("SECONDS", duration, bestapp_ActivityHome.this);
				int mins = duration / 60;
				int secs = duration % 60;
				text.setText(
						String.format("%02d", mins) + ":" + String.format("%02d", secs));
				Log.e(text.getText().toString(), "Timer");
				// Rewritten on every tick to mark a countdown in progress; initViews and the
				// off-icon listener both read this flag.
				AppGlobals.appChecker = true;
				PrefsStore.writeBoolean("APP_CHECKER", AppGlobals.appChecker, activity);
			}

			// Switches to the armed mode: it shows the on icon and alarm background, writes ON
			// true so the next initViews restores the armed screen, clears APP_CHECKER, and shows
			// the stored TRIGGER text in the warning field.
			public void onFinish() {
				text.setText("");
				mainLayout.setBackgroundResource(R.drawable.bg_a);
				serviceOnIcon.setVisibility(View.VISIBLE);
				String trig = prefs.getString("TRIGGER", AppGlobals.defaultTrigger);
				// Null only when no TRIGGER is stored and AppGlobals.defaultTrigger is null.
				if (trig == null) {
					warningText.setText("Emergency Trigger");
				} else {
					warningText.setText(trig);
				}
				showToast("serivce started");
				AppGlobals.appChecker = false;
				PrefsStore.writeBoolean("ON", true, activity);
				PrefsStore.writeBoolean("STARTED", serviceStarted,
						activity);
				PrefsStore.writeBoolean("APP_CHECKER", AppGlobals.appChecker,
						activity);
				serviceOffIcon.setEnabled(true);
			}
		}.start();

	}

	/**
	 * Static so the countdown and the listeners can call it; it builds the toast on the static
	 * activity field.
	 */
	static void showToast(String txt) {
		ToastMaker toast = new ToastMaker(activity);
		toast.setColor(Color.RED);
		toast.setDuration(1000);
		toast.setTextSize(16);
		toast.setText(txt);
		toast.show();
	}

	/**
	 * Disarms. STARTED is reloaded first because the countdown and the status receiver write it.
	 * When passwordOn is 1 (refreshed in onResume or set after PIN setup), the PIN dialog decides;
	 * otherwise the screen is reset at once.
	 */
	class ServiceOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			view.startAnimation(buttonAnimation);
			showInterstitialAd();
			serviceStarted = PrefsStore.readBoolean("STARTED",
					bestapp_ActivityHome.this);
			if (passwordOn == 1) {
				showPinCheckDialog();
			} else {
				serviceOnIcon.setVisibility(View.GONE);
				serviceOffIcon.setVisibility(View.VISIBLE);
				settingsIcon.setVisibility(View.VISIBLE);
				policyIcon.setVisibility(View.VISIBLE);
				rateUsIcon.setVisibility(View.VISIBLE);
				serviceOffIcon.setImageResource(R.drawable.activate);
				mainLayout.setBackgroundResource(R.drawable.bg_d);
				warningText.setVisibility(View.GONE);
				if (serviceStarted) {
					serviceStarted = false;
					stopServices();
					cancelNotification(UPDATE_NOTIFICATION);
					PrefsStore.writeBoolean("STARTED", serviceStarted,
							bestapp_ActivityHome.this);
					PrefsStore.writeBoolean("ON", false,
							bestapp_ActivityHome.this);
				} else {
					stopServices();
					cancelNotification(UPDATE_NOTIFICATION);
					PrefsStore.writeBoolean("STARTED", serviceStarted,
							bestapp_ActivityHome.this);
					PrefsStore.writeBoolean("ON", false,
							bestapp_ActivityHome.this);
					cancelNotification(UPDATE_NOTIFICATION);

				}
			}
		}
	}

	class RateUsClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Opens the store page for this package; when no app handles the market scheme, a
			// toast is shown instead.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(bestapp_ActivityHome.this,
						"You don't have Google Play installed", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Removes the ongoing notification posted by showNotification; both use UPDATE_NOTIFICATION
	 * (0) as the id.
	 */
	public void cancelNotification(int id) {

		if (Context.NOTIFICATION_SERVICE != null) {
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager nMgr = (NotificationManager) getApplicationContext()
					.getSystemService(ns);
			nMgr.cancel(id);
		}
	}

	/**
	 * Arms the alarm. It reads the chosen countdown index, hides the settings controls, posts the
	 * ongoing notification, starts the countdown and starts bestapp_MyService at the same moment.
	 */
	void startTimer() {

		timerIndex = prefs.getInt("TIMER", 0);
		timerText.setVisibility(View.VISIBLE);
		settingsIcon.setVisibility(View.GONE);
		policyIcon.setVisibility(View.GONE);
		rateUsIcon.setVisibility(View.GONE);
		serviceStarted = true;
		serviceOffIcon.setImageResource(R.drawable.sheild);
		warningText.setVisibility(View.VISIBLE);
		warningText.setText("Start in");
		showNotification();
		// For example, a stored TIMER of 4 gives timerValuesSeconds[4] = 300, a five minute
		// countdown.
		startCountdown(timerValuesSeconds[timerIndex], timerText);
		Intent intent = new Intent(bestapp_ActivityHome.this,
				bestapp_MyService.class);
		startService(intent);

	}

	/**
	 * Posts an ongoing notification that the user cannot swipe away; tapping it reopens this
	 * activity. The same id is cancelled by cancelNotification when disarming.
	 */
	public void showNotification() {

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(UPDATE_NOTIFICATION, new NotificationCompat.Builder(this)
				.setContentTitle("Don't Touch My Phone")
				.setContentText("Phone Alarm is running")
				.setTicker("Phone Alarm is starting").setWhen(System.currentTimeMillis())
				.setContentIntent(PendingIntent.getActivity(this, 0,
						new Intent(this, bestapp_ActivityHome.class), 0))
				.setPriority(NotificationCompat.PRIORITY_HIGH).setSmallIcon(R.drawable.ic_launcher)
				.setOngoing(true).build());
	}

	/**
	 * The dialog cannot be cancelled by back or an outside touch, and the verify listener only
	 * dismisses it, so PinCancelListener runs only if cancel is called on it directly.
	 */
	void showPinCheckDialog() {
		pinCheckDialog = new Dialog(bestapp_ActivityHome.this,
				R.style.TransparentBackground);
		pinCheckDialog.setContentView(R.layout.pin_check_dialog);
		pinCheckDialog.setCanceledOnTouchOutside(false);
		pinCheckDialog.setCancelable(false);
		pinCheckField = (EditText) pinCheckDialog.findViewById(R.id.et_txt_sec_pin);
		verifyButton = (Button) pinCheckDialog.findViewById(R.id.btn_verify);
		verifyButton.setOnClickListener(new PinVerifyClickListener());
		pinCheckDialog.setOnCancelListener(new PinCancelListener());
		pinCheckDialog.show();

	}

	/**
	 * Resets PASSWORD_ON in preferences; the passwordOn field keeps its value until the next
	 * onResume reads it again.
	 */
	class PinCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface arg0) {
			prefsEditor = prefs.edit();
			prefsEditor.putInt("PASSWORD_ON", 0);
			prefsEditor.commit();
		}
	}

	/**
	 * First step of PIN setup. The dialog can be closed with back and has no cancel listener, so
	 * COUNTER stays 0 and the next arm tap starts setup again. A non-empty answer stores the
	 * question and answer, then opens the PIN dialog.
	 */
	void showSecurityDialog() {
		securityDialog = new Dialog(bestapp_ActivityHome.this,
				R.style.TransparentBackground);
		securityDialog.setContentView(R.layout.security_dialog);
		securityDialog.setCanceledOnTouchOutside(false);
		questionSpinner = (Spinner) securityDialog.findViewById(R.id.sp_question);
		securityAnswerField = (EditText) securityDialog.findViewById(R.id.et_txt_sec_ans);
		securityNextButton = (Button) securityDialog.findViewById(R.id.btn_next);
		securityQuestions = getResources().getStringArray(R.array.security_que);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				bestapp_ActivityHome.this, android.R.layout.simple_spinner_item,
				securityQuestions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		questionSpinner.setAdapter(adapter);
		questionSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parentView,
											   View selectedItemView, int position, long id) {

						// Holds the chosen question text for the next button, which stores it as
						// SECURITY_QUE.
						AppGlobals.securityQuestion = parentView.getSelectedItem().toString();
					}

					public void onNothingSelected(AdapterView<?> parentView) {

					}

				});
		securityNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppGlobals.securityAnswer = securityAnswerField.getText().toString();

				// Only an exactly empty answer is refused; an answer of only spaces is accepted.
				if (("").equals(AppGlobals.securityAnswer)) {
					showToast("Please enter the answer..");
				} else {

					prefsEditor = prefs.edit();
					prefsEditor.putString("SECURITY_ANS", AppGlobals.securityAnswer);
					prefsEditor.putString("SECURITY_QUE", AppGlobals.securityQuestion);
					prefsEditor.commit();
					showPinDialog();
					securityDialog.dismiss();
				}
			}
		});
		securityDialog.show();
	}

	/**
	 * Second step: it checks the PIN and keeps it in AppGlobals.pin only; nothing is written to
	 * preferences until the confirm dialog matches it.
	 */
	void showPinDialog() {
		pinDialog = new Dialog(bestapp_ActivityHome.this,
				R.style.TransparentBackground);
		pinDialog.setContentView(R.layout.pin_dialog);
		pinDialog.setCanceledOnTouchOutside(false);
		pinDialog.setCancelable(false);
		firstPinField = (EditText) pinDialog.findViewById(R.id.et_txt_first_pin);
		pinNextButton = (Button) pinDialog.findViewById(R.id.btn_next);
		pinNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// As in the verify dialog, the length filter only limits typing after this first
				// press.
				firstPinField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
				String getPinInput = firstPinField.getEditableText().toString();
				// Refuses any lowercase Latin letter: "12a4" is refused, while "12A4" passes this
				// test and goes on to the length check.
				if (getPinInput.contains("a") || getPinInput.contains("b") ||
						getPinInput.contains("c") || getPinInput.contains("d") || getPinInput.contains("e") ||
						getPinInput.contains("f") || getPinInput.contains("g") || getPinInput.contains("h") ||
						getPinInput.contains("i") || getPinInput.contains("j") || getPinInput.contains("k") ||
						getPinInput.contains("l") || getPinInput.contains("m") || getPinInput.contains("n") ||
						getPinInput.contains("o") || getPinInput.contains("p") || getPinInput.contains("q") ||
						getPinInput.contains("r") || getPinInput.contains("s") || getPinInput.contains("t") ||
						getPinInput.contains("u") || getPinInput.contains("v") || getPinInput.contains("w") ||
						getPinInput.contains("x") || getPinInput.contains("y") || getPinInput.contains("z")) {
					showToast("The pin only can hold numbers from 0 to 9 .. we told you this");
				} else if (getPinInput.trim().length() == 0) {
					showToast("Please Enter the PIN");
				} else {
					// Trimmed length of at least 4: "123" is refused, "1234" moves on to the
					// confirm dialog.
					if (getPinInput.trim().length() >= 4) {
						AppGlobals.pin = getPinInput;
						showConfirmPinDialog();
						pinDialog.dismiss();
					} else {
						showToast("PIN Must be atleast 4 Characters, try again");
					}
				}
			}
		});
		pinDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				prefsEditor = prefs.edit();
				prefsEditor.putInt("PASSWORD_ON", 0);
				prefsEditor.commit();
			}
		});
		pinDialog.show();
	}

	/**
	 * Third step. A match persists LOCK_PIN_CODE, sets COUNTER to 1 so later arm taps skip setup,
	 * and sets PASSWORD_ON and passwordOn to 1 so disarming asks for the PIN at once, then starts
	 * the timer.
	 */
	void showConfirmPinDialog() {
		confirmPinDialog = new Dialog(bestapp_ActivityHome.this,
				R.style.TransparentBackground);
		confirmPinDialog.setContentView(R.layout.confirm_pin_dialog);
		confirmPinDialog.setCanceledOnTouchOutside(false);
		confirmPinDialog.setCancelable(false);
		confirmPinField = (EditText) confirmPinDialog
				.findViewById(R.id.et_txt_sec_pin);
		confirmButton = (Button) confirmPinDialog.findViewById(R.id.btn_conform);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppGlobals.confirmPin = confirmPinField.getText().toString();
				confirmPinField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
						4)});

				// Exact string equality, spaces included; AppGlobals.pin is always set by the PIN
				// dialog before this dialog opens.
				if (AppGlobals.pin.equals(AppGlobals.confirmPin)) {

					prefsEditor = prefs.edit();
					prefsEditor.putString("LOCK_PIN_CODE", AppGlobals.confirmPin);
					prefsEditor.putInt("COUNTER", 1);
					passwordOn = 1;
					prefsEditor.putInt("PASSWORD_ON", 1);
					prefsEditor.commit();
					showToast("Pin succesfully Added..");

					startTimer();
					confirmPinDialog.dismiss();
				} else {
					// Same message choice as the verify dialog: empty, under 4 characters after
					// trimming, or a mismatch.
					showToast(AppGlobals.confirmPin.trim().length() == 0 ? "Please Enter the PIN"
							: AppGlobals.confirmPin.trim().length() < 4 ? "PIN Must be atleast 4 Characters, try again"
									: "PIN doen't matched.");

				}

			}

		});
		confirmPinDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						prefsEditor = prefs.edit();
						passwordOn = 0;
						prefsEditor.putInt("PASSWORD_ON", 0);
						prefsEditor.commit();
					}
				});
		confirmPinDialog.show();
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	/**
	 * Unregisters and nulls the receiver so that onDestroy's null check skips a second unregister,
	 * which would throw IllegalArgumentException.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		unregisterReceiver(statusReceiver);
		statusReceiver = null;
		exitApp();
	}

	private void exitApp() {
		finish();
	}

	/**
	 * The layout must be set before the banner container and initViews look up views; initViews
	 * runs last so the ad setup is already done.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_home);
		setupInterstitialAd(this);

		bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID",
				AdSize.BANNER_HEIGHT_50);

		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
		adContainer.addView(bannerAd);
		bannerAd.loadAd();

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (statusReceiver != null) {
			unregisterReceiver(statusReceiver);
		}
	}

	/**
	 * Reloads passwordOn each time the screen returns, then swaps in a fresh receiver for
	 * ACTION_MAIN broadcasts, unregistering the old one first so it is never registered twice. On
	 * receipt it stores the SERVICE_STATUS extra (false when absent) as STARTED and stops the
	 * services.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadInterstitialAd();
		passwordOn = prefs.getInt("PASSWORD_ON", 0);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		if (statusReceiver != null) {
			unregisterReceiver(statusReceiver);
		}
		statusReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				serviceStarted = intent.getBooleanExtra("SERVICE_STATUS", false);
				PrefsStore.writeBoolean("STARTED", serviceStarted, bestapp_ActivityHome.this);
				stopServices();
			}
		};
		registerReceiver(statusReceiver, filter);
	}

	/**
	 * Hides the soft keyboard for the window that holds the given view.
	 */
	public static void hideKeyboard(Context ctx, View view) {
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	class NoOpClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {

		}
	}

	/**
	 * Does nothing unless an ad has finished loading; loadInterstitialAd in onResume asks for the
	 * next one.
	 */
	public void showInterstitialAd() {

		if (interstitialAd != null) {
			if (interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			}
		}
	}

	/**
	 * Stops bestapp_MyService, cancels its static timer when one exists (clearing appChecker only
	 * in that case), then stops bestapp_AlarmService. Stopping a service that is not running just
	 * returns false.
	 */
	private void stopServices() {
		Intent intent = new Intent(bestapp_ActivityHome.this,
				bestapp_MyService.class);
		stopService(intent);
		if (bestapp_MyService.timer != null) {
			bestapp_MyService.timer.cancel();
			AppGlobals.appChecker = false;
		}

		Intent alarmIntent = new Intent(bestapp_ActivityHome.this,
				bestapp_AlarmService.class);
		stopService(alarmIntent);
	}

}
