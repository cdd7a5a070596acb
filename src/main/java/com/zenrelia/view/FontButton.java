/*
 * A Button whose constructors all funnel into the three-argument one, which passes the button
 * itself, its XML attributes and default style to FontHelper.applyFont.
 */
package com.zenrelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.zenrelia.data.FontHelper;

public class FontButton extends Button {

    public FontButton(Context context) {
        this(context, null);
    }

    /**
     * @see android.view.View#View(android.content.Context, android.util.AttributeSet)
     */
    public FontButton(Context context, AttributeSet attrs) {
        // Defaults to the platform button style attribute so themed button styling still applies.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    /**
     * @see android.view.View#View(android.content.Context, android.util.AttributeSet, int)
     */
    public FontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Skipped in the layout editor's edit mode so design-time previews never call FontHelper.
        if (!isInEditMode()) {
            FontHelper.applyFont(this, attrs, defStyle);
        }
    }
}
