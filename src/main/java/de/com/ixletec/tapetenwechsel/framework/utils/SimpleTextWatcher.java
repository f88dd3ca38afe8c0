package de.com.ixletec.tapetenwechsel.framework.utils;

import android.text.TextWatcher;

/**
 * Class for a simple implementation of the {@link android.text.TextWatcher}.<br>
 * Implementations have to provide {@link #beforeTextChanged(CharSequence, int, int, int)}
 * and {@link #afterTextChanged(android.text.Editable)}.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    /**
     * Does nothing. Consider to override in your implementation if necessary.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing to do
    }

}
