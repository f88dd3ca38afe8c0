/*
 * Dialog that lets the user write a note for an existing task, saves the note on the task and
 * sends it to the server. It reports the note text to the caller only after the server confirms.
 * The server callbacks are posted to a Handler; the success path sets a flag and dismisses, and
 * the dismiss listener reads that flag to decide whether to call onNoteAdd. A failed save shows a
 * message and leaves the dialog open for another try.
 */
package de.com.ixletec.tapetenwechsel.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.monkeytechy.framework.interfaces.Action;
import com.monkeytechy.framework.interfaces.TAction;

import de.com.ixletec.tapetenwechsel.R;
import de.com.ixletec.tapetenwechsel.framework.models.Task;
import de.com.ixletec.tapetenwechsel.framework.serverapi.users.ApiUpdateTask;
import de.com.ixletec.tapetenwechsel.ui.dialogs.abs.TransparentDialog;

public class AddNoteDialog extends TransparentDialog {
    public Context context;
    private Task curTask;

    private TAction<String> onNoteAdd;

    /**
     * Set to true only in the success path, before dismiss, so closing the dialog any other way
     * does not report a note.
     */
    boolean isSuccess = false;

    public AddNoteDialog(Context context, Task curTask, TAction<String> onNoteAdd) {
        super(context);
        this.context = context;
        this.onNoteAdd = onNoteAdd;
        this.curTask = curTask;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_add_note;
    }

    @Override
    protected void loadUI() {
        // init focus listeners
        initFocusListeners();
        // Created on the thread running loadUI, so posting to it runs the toasts and dismiss on
        // that thread, whatever thread the server callbacks use.
        final Handler handler = new Handler();
        TextView addBtn = (TextView) findViewById(R.id.add_note_add_btn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText description = (EditText) findViewById(R.id.add_note_description);

                // The task object is changed before the request is sent, so it keeps the new note
                // even if the server call fails.
                curTask.setNote(description.getText().toString());

                new ApiUpdateTask(context).post(curTask, new Action() {
                    @Override
                    public void execute() {
                        // success
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, R.string.note_added, Toast.LENGTH_SHORT).show();

                                // The flag must be set before dismiss so that the dismiss
                                // listener, which runs after it, sees the success.
                                isSuccess = true;
                                dismiss();
                            }
                        });
                    }
                }, new TAction<String>() {
                    @Override
                    public void execute(String param) {
                        // failure
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, R.string.common_string_problem_with_server, Toast.LENGTH_SHORT).show();
                                isSuccess = false;
                            }
                        });
                    }
                });
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isSuccess) {
                    // The note is read again from the field here, so it is the text still shown in
                    // the dialog.
                    onNoteAdd.execute(((EditText) findViewById(R.id.add_note_description)).getText().toString());
                }
            }
        });

    }

    private void initFocusListeners() {
        EditText description = (EditText) findViewById(R.id.add_note_description);

        final View line = findViewById(R.id.add_note_line);

        description.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();

                if (hasFocus) {
                    params.height = 10;
                    line.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
                    line.setLayoutParams(params);
                } else {
                    params.height = 2;
                    line.setBackgroundColor(context.getResources().getColor(R.color.black));
                    line.setLayoutParams(params);
                }
            }
        });
    }
}
