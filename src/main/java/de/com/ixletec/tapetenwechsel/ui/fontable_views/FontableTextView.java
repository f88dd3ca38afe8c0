/*
 * TextView that sets its typeface from its XML attributes when inflated.
 */
package de.com.ixletec.tapetenwechsel.ui.fontable_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import de.com.ixletec.tapetenwechsel.ui.fontable_views.abs.CustomFontGenerator;

/**
 * TextView in the font that its FontableView attribute picks.
 */
public class FontableTextView extends TextView {

    public FontableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so the view is fully built before its typeface changes.
        CustomFontGenerator.setCustomFont(context, attrs, this);
    }
}
