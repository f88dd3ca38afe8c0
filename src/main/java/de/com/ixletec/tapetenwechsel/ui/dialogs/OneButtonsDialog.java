/*
 * Dialog with a title, a message and one button, whose texts come from the constructor and are
 * applied when loadUI runs; the button runs an optional action and then closes the dialog.
 */
package de.com.ixletec.tapetenwechsel.ui.dialogs;

import android.content.Context;
import android.view.View;

import com.monkeytechy.framework.interfaces.Action;

import de.com.ixletec.tapetenwechsel.R;
import de.com.ixletec.tapetenwechsel.ui.dialogs.abs.TransparentDialog;
import de.com.ixletec.tapetenwechsel.ui.fontable_views.FontableButton;
import de.com.ixletec.tapetenwechsel.ui.fontable_views.FontableTextView;

public class OneButtonsDialog extends TransparentDialog {
    private final Action okAction;
    FontableTextView txtDialogOneTitle;
    FontableTextView txtDialogOneMessage;
    FontableButton txtDialogOneBtnOk;

    String title;
    String message;
    String btnText;

    public OneButtonsDialog(Context context, String title, String message, String btnText) {
        // With no action, the button only dismisses the dialog.
        this(context, title, message, btnText, null);
    }

    public OneButtonsDialog(Context context, String title, String message, String btnText, Action okAction) {
        super(context);
        this.title = title;
        this.message = message;
        this.btnText = btnText;
        this.okAction = okAction;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_one_button;
    }

    @Override
    protected void loadUI() {
        // The casts need these ids in dialog_one_button to be FontableTextView and FontableButton
        // views.
        txtDialogOneTitle = (FontableTextView) findViewById(R.id.txtDialogOneTitle);
        txtDialogOneMessage = (FontableTextView) findViewById(R.id.txtDialogOneMessage);
        txtDialogOneBtnOk = (FontableButton) findViewById(R.id.txtDialogOneBtnOk);

        txtDialogOneTitle.setText(title);
        txtDialogOneMessage.setText(message);
        txtDialogOneBtnOk.setText(btnText);

        txtDialogOneBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs before dismiss, while the dialog is still showing; a null action
                // is skipped.
                if (okAction != null) {
                    okAction.execute();
                }
                dismiss();
            }
        });
    }
}
