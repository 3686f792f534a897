/*
 * Static fields with no instance, so whatever one screen or dialog writes here the others read,
 * until the process ends.
 */
package com.cytetra.donttouch.securityofphone;

/** State shared by the home screen and its dialogs. */
public class AppGlobals {
	static final String fontPath = "fonts/DejaVuSans.ttf";
	static boolean appChecker;
	static int counter;
	static int seconds;
	static String pinCheckInput;
	static String confirmPin;
	static String defaultTrigger;
	static String securityQuestion;
	static String securityAnswer;
	static String pin;
}
