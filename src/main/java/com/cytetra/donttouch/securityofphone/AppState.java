/*
 * Static fields, so every reader and writer in the process shares one copy, which is lost when the
 * process ends.
 */
package com.cytetra.donttouch.securityofphone;

/** State shared by the settings screen and its dialogs. */
public class AppState {
	static int counter;
	static int soundIndex;
	static int timerIndex;
	static String enteredPin;
	static String lockPinCode;
	static String securityQuestion;
	static String securityAnswer;
	static String newPin;
	static String trigger;
}
