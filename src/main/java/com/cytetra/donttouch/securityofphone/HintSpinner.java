/*
 * A Spinner whose first row is a hint. setItems builds a new adapter over the hint followed by the
 * items, so item i appears at position i + 1, and position 0 is an ordinary row that can be
 * selected.
 */
package com.cytetra.donttouch.securityofphone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/** A spinner whose first entry is a hint, followed by the items. */
public class HintSpinner extends Spinner {
	public HintSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItems(String[] items, String hint) {
		// A null items array throws NullPointerException here; an empty one leaves only the hint.
		String[] entries = new String[items.length + 1];
		entries[0] = hint;
		System.arraycopy(items, 0, entries, 1, items.length);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, entries);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter);
	}
}
