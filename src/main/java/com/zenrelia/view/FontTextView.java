/*
 * A TextView with the same constructor chain as FontButton, defaulting to textViewStyle and
 * calling FontHelper.applyFont only outside edit mode.
 */
package com.zenrelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrelia.data.FontHelper;

public class FontTextView extends TextView {

	public FontTextView(Context context) {
		this(context, null);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			FontHelper.applyFont(this, attrs, defStyle);
		}
	}
}
