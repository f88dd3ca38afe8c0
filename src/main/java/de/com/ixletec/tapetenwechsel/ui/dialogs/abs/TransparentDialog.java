package de.com.ixletec.tapetenwechsel.ui.dialogs.abs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/**
 * Dialog without a title on a transparent window: the layout draws the whole dialog.
 */
public abstract class TransparentDialog extends Dialog {

    public TransparentDialog(Context context) {
        super(context);
    }

    protected abstract int getLayout();

    /**
     * Called once the layout is set, to look up and wire its views.
     */
    protected abstract void loadUI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(getLayout());
        loadUI();
    }
}
