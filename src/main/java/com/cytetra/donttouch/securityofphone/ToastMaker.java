/*
 * Builds a new toast on every call to show, from the values set beforehand: a white TextView with
 * the chosen background colour, text size and padding becomes the toast's view. Fields left unset
 * stay 0, which gives a fully transparent background and a zero text size.
 */
package com.cytetra.donttouch.securityofphone;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/** A toast of the text in the given size, in white on the given colour. */
public class ToastMaker {
	private final Context context;
	private int color;
	private int duration;
	private int textSize;
	private String text;

	public ToastMaker(Context context) {
		this.context = context;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/** In milliseconds; longer than two seconds shows a long toast. */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void show() {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextSize(textSize);
		view.setTextColor(0xFFFFFFFF);
		view.setBackgroundColor(color);
		view.setPadding(24, 16, 24, 16);
		Toast toast = new Toast(context);
		toast.setView(view);
		// Toast has only a short and a long length, so the milliseconds just pick one of them:
		// 3000 gives the long length, and 2000 or less gives the short one.
		toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
	}
}
