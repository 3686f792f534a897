/*
 * Finds the activity that answers a MAIN intent in the LAUNCHER category within the app's own
 * package, and builds it through setup with that intent. It then runs the work queued on the main
 * looper and prints the class name, followed by every visible view that has an app resource id,
 * with its id name, class and, for text views, its text.
 */
package com.cytetra.donttouch.securityofphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the phone's launcher would (its MAIN/LAUNCHER activity, under Robolectric)
 * and prints what the screen shows. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0);
		Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen,
				launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
		// Runs whatever was posted to the main looper during setup, so the printed views reflect
		// it.
		shadowOf(activity.getMainLooper()).idle();
		System.out.println("Started " + screen.getSimpleName() + "; it shows:");
		print(activity.getWindow().getDecorView(), activity);
	}

	private void print(View view, Activity activity) {
		// A view that isn't VISIBLE is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids in the app's 0x7f resource package are printed. Views with no id, framework ids
		// and generated ids are left out; they have no entry name in the app's resources.
		if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println("  " + activity.getResources().getResourceEntryName(view.getId())
					+ " (" + view.getClass().getSimpleName() + ")" + text);
		}
		// Walks depth first, printing each child in index order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), activity);
			}
		}
	}
}
