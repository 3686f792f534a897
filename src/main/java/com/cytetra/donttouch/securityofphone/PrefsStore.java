/*
 * Static helpers that each get the default shared preferences through the application context and
 * read or write one key. A missing key reads as false or 0. Writes use commit, so the value is
 * stored before the call returns.
 */
package com.cytetra.donttouch.securityofphone;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Reads and writes single values in the app's default preferences. */
public class PrefsStore {
	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static boolean readBoolean(String key, Context context) {
		return prefs(context).getBoolean(key, false);
	}

	public static int readInt(String key, Context context) {
		return prefs(context).getInt(key, 0);
	}

	public static void writeBoolean(String key, boolean value, Context context) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void writeInt(String key, int value, Context context) {
		prefs(context).edit().putInt(key, value).commit();
	}
}
