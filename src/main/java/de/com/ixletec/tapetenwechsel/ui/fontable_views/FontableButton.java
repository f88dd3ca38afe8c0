/*
 * Button that sets its typeface from its XML attributes when inflated.
 */
package de.com.ixletec.tapetenwechsel.ui.fontable_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import de.com.ixletec.tapetenwechsel.ui.fontable_views.abs.CustomFontGenerator;

/**
 * Button in the font that its FontableView attribute picks.
 */
public class FontableButton extends Button {

    public FontableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so the button is fully built before its typeface changes.
        CustomFontGenerator.setCustomFont(context, attrs, this);
    }
}
