/*
 * Runs the settings screen of a PIN-based lock: it loads and saves the vibration, sound, timer,
 * trigger-text and PIN-on options in the default shared preferences and shows ads around them.
 * Setting up a PIN is a chain of dialogs, each built fresh and showing the next: security
 * question, then new PIN, then confirm PIN. Only the confirm step writes LOCK_PIN_CODE, COUNTER 1
 * and PASSWORD_ON 1. Forget, reset and change-question start from the stored answer or the current
 * PIN and join the same chain. The dialogs pass values to each other through AppState fields.
 * Their cancel listeners roll the PASSWORD_ON flag and the tick and lock icons back when a step is
 * abandoned.
 */
package com.cytetra.donttouch.securityofphone;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * The activity is its own listener for the com.facebook.ads interstitial; loadInterstitial
 * registers it, so the callbacks at the end of the class receive that ad's events.
 */
public class bestapp_ActivitySettings extends Activity implements InterstitialAdListener{
	ImageView forgetPinButton,resetPinButton,soundButton,timeButton,setPinButton,vibrationButton,pinCheckBox,vibeCheckBox,changeQuestionButton;
	/**
	 * Each show method assigns a brand-new Dialog to its field, so a field always points to the
	 * most recently built instance, and that instance's own button handler dismisses it.
	 */
	Dialog securityQuestionDialog,verifyPinDialog,resetPinDialog,confirmPinDialog,newPinDialog,securityDialog,forgetPinDialog,pinCheckDialog;
	Spinner securityQuestionSpinner,secondSecurityQuestionSpinner;
	EditText answerEdit,secondAnswerEdit,forgetAnswerEdit,resetPinEdit,verifyPinEdit,newPinEdit,confirmPinEdit,pinCheckEdit,triggerEdit;
	Button nextButton,resetButton,verifyButton,secondNextButton,verifyPinButton,forgetButton,pinNextButton,confirmPinButton;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	int pendingFlag;
	/**
	 * Cached copy of the "PASSWORD_ON" preference, where 1 means the lock is on. Handlers read the
	 * preference again before each decision instead of trusting this value.
	 */
	int passwordOn;
	boolean vibrationOn;
	String[] timerList;
	String[] soundList;
	HintSpinner soundSpinner,timerSpinner;
	private String[] securityQuestions;
	/**
	 * Inverse of PASSWORD_ON, computed on each click: 1 when the lock is off and the click should
	 * turn it on, 0 when it is on.
	 */
	int pinToggle;
	String trigger;
	RelativeLayout securityLayout,changeQuestionLayout;
	TextView questionText;
	com.google.android.gms.ads.InterstitialAd adMobInterstitial;
	private InterstitialAd interstitialAd;
	private AdView bannerAd;
	
	
	public bestapp_ActivitySettings(){
		pendingFlag = 0;
		pinToggle = 0;
	}
	/**
	 * Builds a new ToastMaker on every call with red, 16-size text and a 1000 duration. Every
	 * validation and status message in this class goes through here.
	 */
	private void showToast(String str){
		ToastMaker toast = new ToastMaker(bestapp_ActivitySettings.this);
		
		toast.setColor(Color.RED);
		toast.setDuration(1000);
		toast.setTextSize(16);
	    toast.setText(str);
		toast.show();
	}
	@Override
	public void onBackPressed() {
	    // The default back handling runs first, and only then the ad-or-save choice in
	    // handleBackPress.
	    super.onBackPressed();

	    handleBackPress();
	}
	
	private void handleBackPress() {
		// When no Google Mobile Ads interstitial is loaded, the trigger text is saved and the
		// activity finished. Otherwise the interstitial is shown, and this path does not save the
		// trigger.
		if(adMobInterstitial==null || !adMobInterstitial.isLoaded()){
		    saveTriggerAndFinish();
		}else{
			adMobInterstitial.show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_settings);
		// The interstitial request starts before the views are set up. onAdLoaded shows it as soon
		// as it arrives.
		loadInterstitial();
		 bannerAd = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
	        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
	        adContainer.addView(bannerAd);
	        bannerAd.loadAd();
		// initViews must run here because it assigns prefs, and onResume, which always follows
		// onCreate, reads prefs without a null check.
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both values are read again on every resume, because dialogs or the audio-list activity
		// opened from the sound spinner may have changed the stored flags while this screen was
		// paused.
		passwordOn = prefs.getInt("PASSWORD_ON", 0);
		AppState.counter = PrefsStore.readInt("COUNTER",bestapp_ActivitySettings.this);
		restoreTrigger();
	}

	void initViews(){
		// Every direct getInt and getString in this class uses this default-preferences instance.
		// "COUNTER" and "VIBRATOR" are read through PrefsStore instead.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// A counter of 0 is treated as "no PIN created yet": only then does the set-PIN button
		// open the setup chain. The confirm step stores COUNTER 1.
		AppState.counter = PrefsStore.readInt("COUNTER",bestapp_ActivitySettings.this);
		
		setPinButton = (ImageView)findViewById(R.id.set_pin);
		securityLayout = (RelativeLayout)findViewById(R.id.security_layout);
		changeQuestionLayout = (RelativeLayout)findViewById(R.id.ch_que_layout);
		forgetPinButton = (ImageView)findViewById(R.id.forget_pin);
		resetPinButton  = (ImageView)findViewById(R.id.reset_pin);
		soundButton     = (ImageView)findViewById(R.id.sound_btn);
		changeQuestionButton     = (ImageView)findViewById(R.id.ch_que_btn);
		timeButton      = (ImageView)findViewById(R.id.time_btn);
		vibrationButton = (ImageView)findViewById(R.id.set_vibration);
		pinCheckBox     = (ImageView)findViewById(R.id.cb_pin);
		vibeCheckBox    = (ImageView)findViewById(R.id.cb_vibe);
		triggerEdit     = (EditText)findViewById(R.id.et_ch_text);
		
		timerSpinner    = (HintSpinner)findViewById(R.id.set_timer);
		soundSpinner    = (HintSpinner)findViewById(R.id.set_sound);
		
		soundList  = getResources().getStringArray(R.array.sound_list);
		// Each spinner gets its list plus a hint string. The item listeners compare the selected
		// text with that same hint string to detect that nothing real is chosen.
		soundSpinner.setItems(soundList, getString(R.string.color_spinner_hint));
		timerList  = getResources().getStringArray(R.array.start_timer_list);
		timerSpinner.setItems(timerList, getString(R.string.timer_spinner_hint));
		
		
		
        passwordOn  = prefs.getInt("PASSWORD_ON",  0);  
        // The vibration flag drives two views at once, the checkbox tick and the vibration icon.
        // This block and both click handlers always switch them together.
        vibrationOn = PrefsStore.readBoolean("VIBRATOR",bestapp_ActivitySettings.this);
        if(vibrationOn){
		   vibeCheckBox.setBackgroundResource(R.drawable.tick_on);
		   vibrationButton.setBackgroundResource(R.drawable.vibration);
		}else{
		   vibeCheckBox.setBackgroundResource(R.drawable.tick_off);
		   vibrationButton.setBackgroundResource(R.drawable.vibration_off);
		}
        
        AppState.soundIndex  = prefs.getInt("SOUND",  0);
        AppState.timerIndex  = prefs.getInt("TIMER",  0);
       
        // Without a PIN, the checkbox is disabled and the security and change-question sections
        // are hidden, so setting a PIN is the only reachable PIN action.
        if (AppState.counter==0){
        	pinCheckBox.setEnabled(false);
        	securityLayout.setVisibility(View.GONE);
        	changeQuestionLayout.setVisibility(View.GONE);
        	
        	
        }else{
        	pinCheckBox.setEnabled(true);
        	changeQuestionLayout.setVisibility(View.VISIBLE);
        	securityLayout.setVisibility(View.VISIBLE);
	}
		// Any stored value other than 1, not just 0, is shown as off.
		if(passwordOn!=1){
		   pinCheckBox.setBackgroundResource(R.drawable.tick_off);
		   setPinButton.setBackgroundResource(R.drawable.pinlock_off);
		}else{
		   pinCheckBox.setBackgroundResource(R.drawable.tick_on);
		   setPinButton.setBackgroundResource(R.drawable.pinlock);
		}
        
        // Spinner positions are one past the stored index. For example, a stored SOUND of 2
        // selects position 3, and the item listener then writes 3 - 1 = 2 back. The false argument
        // skips the selection animation.
        soundSpinner.setSelection(AppState.soundIndex+1, false);
        timerSpinner.setSelection(AppState.timerIndex+1);
        
        // Forget-PIN asks the stored security question. A matching answer goes straight to new-PIN
        // entry without the old PIN.
        forgetPinButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showForgetPinDialog();	
			}
		});
        
// Changing the question needs the current PIN first. showVerifyPinDialog then opens the second
// security dialog.
changeQuestionButton.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				showVerifyPinDialog();	
			}
		});
        
        // The icon just opens the spinner's dropdown, so both views lead to the same selection
        // listener.
        soundButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundSpinner.performClick();
			}
		});

        timeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timerSpinner.performClick();
			}
		});
        
        // Reset checks the current PIN and then reuses the new-PIN and confirm chain.
        resetPinButton.setOnClickListener(new OnClickListener() {
	
	        @Override
	        public void onClick(View v) {
		         showResetPinDialog();
	        }
        });
 
        soundSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {

				// When the hint is selected, the listener returns before writing, so SOUND stays
				// as it was.
				String soundTitle = parent.getSelectedItem().toString();
				if(soundTitle.equals(getString(R.string.color_spinner_hint)))
				{
					// showing hint
					onNothingSelected(parent);
					return;
				}
				
				// AppState.soundIndex keeps the raw position, while the preference gets position
				// minus one. Selecting position 5 stores SOUND 4. Position 11 also opens
				// bestapp_ActivityAudioList, and SOUND 10 is still written.
				AppState.soundIndex = parent.getSelectedItemPosition();
				if(AppState.soundIndex==11){
					bestapp_ActivitySettings.this.startActivity(new Intent(bestapp_ActivitySettings.this, bestapp_ActivityAudioList.class));  
				}
				editor = prefs.edit();
	            editor.putInt("SOUND", AppState.soundIndex-1);
		        editor.commit();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
        });
        
        timerSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				String timerTitle = parent.getSelectedItem().toString();
				if(timerTitle.equals(getString(R.string.timer_spinner_hint)))
				{
					// showing hint
					onNothingSelected(parent);
					return;
				}
				
				// Same offset as the sound spinner: position 3 stores TIMER 2.
				int choosedTimer = parent.getSelectedItemPosition();
				editor = prefs.edit();
	            editor.putInt("TIMER", choosedTimer-1);
		        editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
        });
        
        setPinButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is read again here so that changes made by dialog cancel listeners
				// since the last click are honoured.
				passwordOn = prefs.getInt("PASSWORD_ON", 0);
				if (passwordOn==0){
					pinToggle=1;
				}else{
					pinToggle=0;
				}
				
				// Nothing happens when the lock is already on. With no PIN yet, the icons switch
				// to on before setup is finished, and cancelling a setup dialog switches them
				// back. If a PIN already exists, the button is disabled instead, and nothing in
				// this class enables it again.
				if(pinToggle==1){
					if  (AppState.counter==0){
					pinCheckBox.setBackgroundResource(R.drawable.tick_on);
					setPinButton.setBackgroundResource(R.drawable.pinlock);
					showSecurityDialog();
					}else{
						setPinButton.setEnabled(false);	
					}
				}

			}
		});
        
        pinCheckBox.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				passwordOn = prefs.getInt("PASSWORD_ON", 0);
				if (passwordOn==0){
					pinToggle=1;
				}else{
					pinToggle=0;
				}
				
				// Turning the lock on writes PASSWORD_ON 1 at once. Turning it off only opens the
				// PIN check, and the commit below saves an empty edit on that branch. The flag
				// becomes 0 only after the correct PIN is entered.
				if(pinToggle==1){
					pinCheckBox.setBackgroundResource(R.drawable.tick_on);
					setPinButton.setBackgroundResource(R.drawable.pinlock);
					editor = prefs.edit();
		            editor.putInt("PASSWORD_ON", 1);
				}else {
					showPinCheckDialog();
					editor = prefs.edit();
				}
				editor.commit();
			}
		});
        
		vibrationButton.setOnClickListener(new OnClickListener() {			
			public void onClick(View view) {
			   vibrationOn =PrefsStore.readBoolean("VIBRATOR",bestapp_ActivitySettings.this);	
			   if(vibrationOn){
				   vibeCheckBox.setBackgroundResource(R.drawable.tick_off);
				   vibrationButton.setBackgroundResource(R.drawable.vibration_off);
				   vibrationOn = false;
			   }else{
				   vibeCheckBox.setBackgroundResource(R.drawable.tick_on);
				   vibrationButton.setBackgroundResource(R.drawable.vibration);
				   vibrationOn = true;
			   }
				PrefsStore.writeBoolean("VIBRATOR",vibrationOn,bestapp_ActivitySettings.this);
			}
		});
		
		
		vibeCheckBox.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
			   vibrationOn =PrefsStore.readBoolean("VIBRATOR",bestapp_ActivitySettings.this);	
			   if(vibrationOn){
				   vibeCheckBox.setBackgroundResource(R.drawable.tick_off);
				   vibrationButton.setBackgroundResource(R.drawable.vibration_off);
				   vibrationOn = false;
			   }else{
				   vibeCheckBox.setBackgroundResource(R.drawable.tick_on);
				   vibrationButton.setBackgroundResource(R.drawable.vibration);
				   vibrationOn = true;
			   }
			    PrefsStore.writeBoolean("VIBRATOR",vibrationOn,bestapp_ActivitySettings.this);
			}
		});
	 }
		
	    void showPinCheckDialog(){
			pinCheckDialog = new Dialog(bestapp_ActivitySettings.this,R.style.TransparentBackground);
			pinCheckDialog.setContentView(R.layout.pin_check_dialog);
			// Touches outside the dialog are ignored, so only the back key or a correct PIN closes
			// it.
			pinCheckDialog.setCanceledOnTouchOutside(false);
			
			pinCheckEdit = (EditText)pinCheckDialog.findViewById(R.id.et_txt_sec_pin);
			verifyPinButton = (Button)pinCheckDialog.findViewById(R.id.btn_verify);
			
			verifyPinButton.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					AppState.enteredPin = pinCheckEdit.getText().toString();
					// The PIN is read before this length filter is installed. The filter therefore
					// limits later typing in this field, not the text just compared.
					pinCheckEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
					// Compares the entry with the stored LOCK_PIN_CODE. AppState.lockPinCode is
					// used only when no PIN has been stored.
					if(AppState.enteredPin.equals(prefs.getString("LOCK_PIN_CODE", AppState.lockPinCode)))
	                {
                    	// A correct PIN clears the "ON" flag through PrefsStore and commits
                    	// PASSWORD_ON 0, then turns both icons off.
                    	PrefsStore.writeBoolean("ON", false,bestapp_ActivitySettings.this);
                    	setPinButton.setBackgroundResource(R.drawable.pinlock_off);
                    	pinCheckBox.setBackgroundResource(R.drawable.tick_off);
                    	editor = prefs.edit();
                    	editor.putInt("PASSWORD_ON", 0);
                    	editor.commit();
						showToast("PIN Deativated");
						pinCheckDialog.dismiss();
	                   
	                }else{
	                	// Failure messages are chosen by trimmed length: "  " gets "Please Enter
	                	// the PIN", "12" gets the 4-character message, and a wrong "1299" gets
	                	// "Wrong PIN entered.".
	                	if(AppState.enteredPin.trim().length() == 0){
	                		showToast("Please Enter the PIN");
	                	}else if(AppState.enteredPin.trim().length() < 4){
	                		showToast("PIN Must be atleast 4 Characters, try again");
	                	}else{
	                		showToast("Wrong PIN entered.");
	                		
	                	}
	                }
				}
			});

	    // Cancelling, which is only possible with back, means the user gave up on disabling, so
	    // the lock is written back on and the icons restored.
	    pinCheckDialog.setOnCancelListener(new OnCancelListener() { 
	        @Override 
	        public void onCancel(DialogInterface arg0) { 
	        	editor = prefs.edit();
	        	pinCheckBox.setBackgroundResource(R.drawable.tick_on);
	        	setPinButton.setBackgroundResource(R.drawable.pinlock);
	            editor.putInt("PASSWORD_ON", 1);
				editor.commit();
	        } 
         });
			pinCheckDialog.show();
		}
	    
	    /**
	     * First step of creating a PIN. It records a security question and answer before any PIN
	     * is asked for.
	     */
	    void showSecurityDialog(){
			securityDialog = new Dialog(bestapp_ActivitySettings.this,R.style.TransparentBackground);
			securityDialog.setContentView(R.layout.security_dialog);
			securityDialog.setCanceledOnTouchOutside(false);
			securityQuestionSpinner = (Spinner)securityDialog.findViewById(R.id.sp_question);
			answerEdit = (EditText)securityDialog.findViewById(R.id.et_txt_sec_ans);
			nextButton = (Button)securityDialog.findViewById(R.id.btn_next);
			
			// The question list comes from resources. Android reports the spinner's initial
			// selection through onItemSelected, so AppState.securityQuestion holds the first
			// question even if the user never changes it.
			securityQuestions = getResources().getStringArray(R.array.security_que);
		    ArrayAdapter<String> securityQueAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,securityQuestions);
			securityQueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    securityQuestionSpinner.setAdapter(securityQueAdapter);
		    
		    securityQuestionSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> adapterView, View view,
						int position, long id) {
					AppState.securityQuestion = adapterView.getSelectedItem().toString();
				}
				public void onNothingSelected(AdapterView<?> arg0) {
				}
	        });
			
		    nextButton.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					AppState.securityAnswer = answerEdit.getText().toString();
					// Only an exactly empty answer is refused. An answer of spaces passes and is
					// stored as typed.
					if("".equals(AppState.securityAnswer)){
						showToast("Please enter the answer..");
					}else{
						editor=prefs.edit();
						// The question and answer are committed before the PIN dialogs open, so
						// abandoning a later step still leaves them saved.
						editor.putString("SECURITY_ANS", AppState.securityAnswer);
						editor.putString("SECURITY_QUE", AppState.securityQuestion);
				        editor.commit();
				        showNewPinDialog();
				        securityDialog.dismiss();
					}
				}
			});
		    // Abandoning setup at this point writes PASSWORD_ON 0 and turns off the icons that the
		    // set-PIN click had turned on.
		    securityDialog.setOnCancelListener(new OnCancelListener() { 
		        	        @Override 
		        	        public void onCancel(DialogInterface arg0) { 
		        	        	pinCheckBox.setBackgroundResource(R.drawable.tick_off);
		        	        	setPinButton.setBackgroundResource(R.drawable.pinlock_off);
		        	        	editor = prefs.edit();
		        	            editor.putInt("PASSWORD_ON", 0);
		        				editor.commit();
		        	        } 
		                 });
		    
			securityDialog.show();
		}
		
		
	   void showForgetPinDialog(){
			forgetPinDialog = new Dialog(bestapp_ActivitySettings.this,R.style.TransparentBackground);
			forgetPinDialog.setContentView(R.layout.forget_dialog);
			forgetPinDialog.setCanceledOnTouchOutside(false);
			questionText = (TextView)forgetPinDialog.findViewById(R.id.txt_que);
			forgetAnswerEdit = (EditText)forgetPinDialog.findViewById(R.id.et_user_ans);
			forgetButton = (Button)forgetPinDialog.findViewById(R.id.btn_forget);
			// Shows the stored question, falling back to the AppState value when none is stored.
			AppState.securityQuestion = prefs.getString("SECURITY_QUE",    AppState.securityQuestion);
			questionText.setText(AppState.securityQuestion);
			forgetButton.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					AppState.securityAnswer = prefs.getString("SECURITY_ANS",    AppState.securityAnswer);
					// Exact, case-sensitive match against the stored answer. "Blue" does not match
					// "blue".
					if(AppState.securityAnswer.equals(forgetAnswerEdit.getText().toString())){
						showNewPinDialog();
				        forgetPinDialog.dismiss();
					}else{
						showToast("Answer doesn't matched..");
					}
				}
			});
			forgetPinDialog.show();
		}
	
	    void showNewPinDialog(){
			newPinDialog = new Dialog(bestapp_ActivitySettings.this,R.style.TransparentBackground);
			newPinDialog.setContentView(R.layout.pin_dialog);
			newPinDialog.setCanceledOnTouchOutside(false);
			// The dialog ignores both back and outside touches, so the user must enter a valid PIN
			// to leave it.
			newPinDialog.setCancelable(false);
			newPinEdit = (EditText)newPinDialog.findViewById(R.id.et_txt_first_pin);
			pinNextButton = (Button)newPinDialog.findViewById(R.id.btn_next);
			
			pinNextButton.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					newPinEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
					String pinStr=newPinEdit.getEditableText().toString();

					// Any lowercase letter a–z rejects the entry. "12a4" gets the numbers-only
					// message before the length checks run.
					if( pinStr.contains("a") || pinStr.contains("b") ||
						pinStr.contains("c") || pinStr.contains("d") ||
						pinStr.contains("e") || pinStr.contains("f") ||
						pinStr.contains("g") || pinStr.contains("h") ||
						pinStr.contains("i") || pinStr.contains("j") ||
				        pinStr.contains("k") || pinStr.contains("l") ||
				        pinStr.contains("m") || pinStr.contains("n") ||
				        pinStr.contains("o") || pinStr.contains("p") ||
				        pinStr.contains("r") || pinStr.contains("s") ||
				        pinStr.contains("t") || pinStr.contains("u") ||
				        pinStr.contains("v") || pinStr.contains("w") ||
				        pinStr.contains("q") || pinStr.contains("x") ||
			            pinStr.contains("y") || pinStr.contains("z")){
							showToast("The pin only can hold numbers from 0 to 9 .. we told you this");
							}
							else if(pinStr.trim().length() == 0){
								showToast("Please Enter the PIN");
								}
							else if(pinStr.trim().length() < 4){
								showToast("PIN Must be atleast 4 Characters, try again");
							}else{
				    	        // The first entry is parked in AppState.newPin for the confirm
				    	        // dialog to compare against.
				    	        AppState.newPin = pinStr;
						        showConfirmPinDialog();
						        newPinDialog.dismiss();
					}
				}
			});
			
           
			newPinDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					pinCheckBox.setBackgroundResource(R.drawable.tick_off);
					editor = prefs.edit();
		            editor.putInt("PASSWORD_ON", 0);
					editor.commit();
	            }
            });
		
			newPinDialog.show();
		}
		
		void showResetPinDialog(){
			resetPinDialog = new Dialog(bestapp_ActivitySettings.this,R.style.TransparentBackground);
			resetPinDialog.setContentView(R.layout.reset_dialog);
			resetPinDialog.setCanceledOnTouchOutside(false);
			
			resetPinEdit = (EditText)resetPinDialog.findViewById(R.id.et_check_pin);
			resetButton = (Button)resetPinDialog.findViewById(R.id.btn_reset);
			resetButton.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					 String pinStr=resetPinEdit.getText().toString();
					 resetPinEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
	                 // The entered PIN must equal the stored one, with the same AppState fallback
	                 // as the PIN check, before new-PIN entry opens.
	                 if(pinStr.equals      (prefs.getString("LOCK_PIN_CODE", AppState.lockPinCode))){
	                	  showNewPinDialog();
	                	  resetPinDialog.dismiss();
	                }else{
	                	if(pinStr.trim().length() == 0){
	                		showToast("Please Enter the PIN");
	                	}else if(pinStr.trim().length() < 4){
	                		showToast("PIN Must be atleast 4 Characters, try again");
	                	}else{
	                		showToast("Wrong PIN entered.");
	                	}
	                }
				}
			});
			resetPinDialog.show();
		}
		
		void showConfirmPinDialog(){
			confirmPinDialog = new Dialog(bestapp_ActivitySettings.this,R.style.TransparentBackground);
			confirmPinDialog.setContentView(R.layout.confirm_pin_dialog);
			confirmPinDialog.setCanceledOnTouchOutside(false);
	        // Like new-PIN entry, the confirm step cannot be cancelled, so the user has to type a
	        // matching PIN.
	        confirmPinDialog.setCancelable(false);
			confirmPinEdit = (EditText)confirmPinDialog.findViewById(R.id.et_txt_sec_pin);
			confirmPinButton = (Button)confirmPinDialog.findViewById(R.id.btn_conform);
	
			confirmPinButton.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// AppState.lockPinCode receives the confirmation text before the comparison,
					// so it holds that text even when the two entries differ.
					AppState.lockPinCode = confirmPinEdit.getText().toString();
					confirmPinEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
					 // On a match, the PIN, COUNTER 1 and PASSWORD_ON 1 are committed in one
					 // commit. The checkbox is enabled here, but the hidden security sections
					 // change only when initViews runs again in a new onCreate.
					 if(AppState.newPin.equals(AppState.lockPinCode)){
					      editor = prefs.edit();
					      pinCheckBox.setEnabled(true);
	                      editor.putString("LOCK_PIN_CODE", AppState.lockPinCode );
	                      editor.putInt("COUNTER", 1);
	                      editor.putInt("PASSWORD_ON", 1);
			              editor.commit();
					      showToast("Pin succesfully Added..");
			              confirmPinDialog.dismiss();
					}else{
						// The failure message depends on the confirmation's trimmed length, as in
						// the other PIN checks. "1234" against "1235" gives "PIN doen't matched.".
						if(AppState.lockPinCode.trim().length() == 0){
	                		showToast("Please Enter the PIN");
	                	}else if(AppState.lockPinCode.trim().length() < 4){
	                		showToast("PIN Must be atleast 4 Characters, try again");
	                	}else{
	                		showToast("PIN doen't matched.");
	                		
	                	}	
					}
				}
			});
			
			confirmPinDialog.setOnCancelListener(new OnCancelListener() { 
				@Override 
				public void onCancel(DialogInterface arg0) { 
					pinCheckBox.setBackgroundResource(R.drawable.tick_off);
					setPinButton.setBackgroundResource(R.drawable.pinlock_off);
					editor = prefs.edit();
		            editor.putInt("PASSWORD_ON", 0);
					editor.commit();
				} 
			});
			confirmPinDialog.show();
		}
		
		/**
		 * Reuses the security_dialog layout to replace the stored question and answer after the
		 * PIN has been verified. It has no cancel listener, so backing out writes nothing.
		 */
		void showSecondSecurityDialog(){
			securityQuestionDialog = new Dialog(bestapp_ActivitySettings.this,R.style.TransparentBackground);
			securityQuestionDialog.setContentView(R.layout.security_dialog);
			securityQuestionDialog.setCanceledOnTouchOutside(false);
			secondSecurityQuestionSpinner = (Spinner)securityQuestionDialog.findViewById(R.id.sp_question);
			secondAnswerEdit = (EditText)securityQuestionDialog.findViewById(R.id.et_txt_sec_ans);
			secondNextButton = (Button)securityQuestionDialog.findViewById(R.id.btn_next);
			
			securityQuestions = getResources().getStringArray(R.array.security_que);
		    ArrayAdapter<String> securityQueAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,securityQuestions);
			securityQueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    secondSecurityQuestionSpinner.setAdapter(securityQueAdapter);
		    secondSecurityQuestionSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
					
					AppState.securityQuestion = adapterView.getSelectedItem().toString();
					
				}
				public void onNothingSelected(AdapterView<?> arg0) {
				}
	        });
			
		   secondNextButton.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					AppState.securityAnswer = secondAnswerEdit.getText().toString();
					// As in the first security dialog, only an exactly empty answer is refused.
					if("".equals(AppState.securityAnswer)){
						showToast("Please enter the answer..");
					}else{
						editor=prefs.edit();
						editor.putString("SECURITY_ANS", AppState.securityAnswer);
						editor.putString("SECURITY_QUE", AppState.securityQuestion);
				        editor.commit();
						securityQuestionDialog.dismiss();
					}
				}
			});
			securityQuestionDialog.show();
		}
		void showVerifyPinDialog(){
			verifyPinDialog = new Dialog(bestapp_ActivitySettings.this,R.style.TransparentBackground);
			verifyPinDialog.setContentView(R.layout.verify_check_dialog);
			verifyPinDialog.setCanceledOnTouchOutside(false);
			
			verifyPinEdit = (EditText)verifyPinDialog.findViewById(R.id.et_verify_sec_pin);
			verifyButton = (Button)verifyPinDialog.findViewById(R.id.btn_verify);
			
			verifyButton.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					AppState.enteredPin = verifyPinEdit.getText().toString();
					verifyPinEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
					if(AppState.enteredPin.equals(prefs.getString("LOCK_PIN_CODE", AppState.lockPinCode)))
	                {
                    	// A correct PIN clears the "ON" flag but leaves PASSWORD_ON unchanged. The
                    	// icons are then redrawn from the stored value rather than forced on or
                    	// off.
                    	PrefsStore.writeBoolean("ON", false,bestapp_ActivitySettings.this);
                    	passwordOn = prefs.getInt("PASSWORD_ON", 0);
                    	setPinButton.setBackgroundResource(passwordOn==1 ? R.drawable.pinlock : R.drawable.pinlock_off);
                    	pinCheckBox.setBackgroundResource(passwordOn==1 ? R.drawable.tick_on : R.drawable.tick_off);
                    	showSecondSecurityDialog();
						verifyPinDialog.dismiss();
	                   
	                }else{
	                	if(AppState.enteredPin.trim().length() == 0){
	                		showToast("Please Enter the PIN");
	                	}else if(AppState.enteredPin.trim().length() < 4){
	                		showToast("PIN Must be atleast 4 Characters, try again");
	                	}else{
	                		showToast("Wrong PIN entered.");
	                		
	                	}
	                }
				}
			});
			verifyPinDialog.setOnCancelListener(new OnCancelListener() { 
				@Override 
				public void onCancel(DialogInterface arg0) { 
					// Cancelling only redraws the icons from the stored PASSWORD_ON, undoing any
					// icon change without touching stored state.
					passwordOn = prefs.getInt("PASSWORD_ON", 0);
		        	pinCheckBox.setBackgroundResource(passwordOn==1 ? R.drawable.tick_on : R.drawable.tick_off);
		        	setPinButton.setBackgroundResource(passwordOn==1 ? R.drawable.pinlock : R.drawable.pinlock_off);
				} 
			});
			
			verifyPinDialog.show();
		}
		
		public void restoreTrigger() {
			// Reads the stored trigger, falling back to AppState.trigger. Only an empty field is
			// filled, so text typed before a pause survives the resume. For example, an empty
			// field and a stored "hello" give "hello" in the field. Whatever the field then holds
			// is written back, so the preference always ends up equal to the visible text.
			trigger=prefs.getString("TRIGGER",    AppState.trigger);	             
		    if(triggerEdit.getText().toString().equals("")){
		      triggerEdit.setText(trigger);
		    }
		    AppState.trigger =triggerEdit.getText().toString();
		    editor=prefs.edit();
			editor.putString("TRIGGER", AppState.trigger);
			editor.commit();
		}

		protected void saveTriggerAndFinish() {
			// Commits the visible trigger text before finishing, so the next restoreTrigger finds
			// it in the field's preference.
			AppState.trigger =triggerEdit.getText().toString();
		    editor=prefs.edit();
			editor.putString("TRIGGER", AppState.trigger);
			editor.commit();
			finish();
		}
		/**
		 * The remaining ad callbacks are empty and exist only to satisfy InterstitialAdListener.
		 */
		@Override
	    public void onAdClicked(Ad ad) {
	    }

	    @Override
	    public void onError(Ad ad, AdError error) {
	    }

	    @Override
	    public void onLoggingImpression(Ad ad) {
	    }

	    @Override
	    public void onAdLoaded(Ad ad) {
	        // Show the interstitial as soon as it is ready
	        if(interstitialAd!=null && interstitialAd.isAdLoaded()){
	            interstitialAd.show();
	        }
	    }

	    @Override
	    public void onInterstitialDisplayed(Ad ad) {
	    }

	    @Override
	    public void onInterstitialDismissed(Ad ad) {
	    }
	    private void loadInterstitial() {
	        // The placement ID comes from the settingint string resource. Registering this
	        // activity as the listener is what routes the load result to onAdLoaded.
	        interstitialAd = new InterstitialAd(this, getString(R.string.settingint));
	        interstitialAd.setAdListener(this);
	        interstitialAd.loadAd();
	      }
	   
}
