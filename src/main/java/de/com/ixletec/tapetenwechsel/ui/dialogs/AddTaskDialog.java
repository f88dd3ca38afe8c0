/*
 * Dialog for creating a task from a subject, an optional description and a due date picked in a
 * date picker, which is turned into a count of days from now. The add button is enabled only while
 * the subject has text. On click a new Task is built and posted to the server, and the server
 * callbacks are posted to a Handler. Success shows a styled toast, sets a flag and dismisses, and
 * the dismiss listener then calls onTaskAdd without arguments; failure shows a message and keeps
 * the dialog open. Each text field's underline thickens and turns dark blue while focused.
 */
package de.com.ixletec.tapetenwechsel.ui.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.monkeytechy.framework.interfaces.Action;
import com.monkeytechy.framework.interfaces.TAction;

import de.com.ixletec.tapetenwechsel.R;
import de.com.ixletec.tapetenwechsel.framework.models.Task;
import de.com.ixletec.tapetenwechsel.framework.serverapi.users.ApiPostTask;
import de.com.ixletec.tapetenwechsel.ui.dialogs.abs.TransparentDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddTaskDialog extends TransparentDialog {
    public Context context;
    private Action onTaskAdd;

    /**
     * Days from now to the picked date, set by the date picker; the count stays 0 if no date is
     * picked.
     */
    private int daysBefore;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;

    /**
     * Set to true only on success, before dismiss, so a dialog closed any other way does not call
     * onTaskAdd.
     */
    boolean isSuccess = false;

    public AddTaskDialog(Context context, Action onTaskAdd) {
        super(context);
        this.context = context;
        this.onTaskAdd = onTaskAdd;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_add_task;
    }

    @Override
    protected void loadUI() {
        // init focus listeners
        initFocusListeners();
        // Created on the thread running loadUI, so posting to it runs the toasts and dismiss on
        // that thread, whatever thread the server callbacks use.
        final Handler handler = new Handler();
        final TextView addBtn = (TextView) findViewById(R.id.add_task_add_btn);
        // Must run before any tap on the date field, since that tap shows the picker this call
        // creates.
        initDateView();
        EditText subjectView = (EditText) findViewById(R.id.add_task_subject);
        subjectView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text, even only spaces, enables the button; clearing the field disables the
                // button and dims it to half opacity.
                if (s.toString().length() > 0) {
                    addBtn.setAlpha(1f);
                    addBtn.setEnabled(true);
                } else {
                    addBtn.setAlpha(0.5f);
                    addBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are looked up at click time, so the latest typed text is used.
                EditText subject = (EditText) findViewById(R.id.add_task_subject);
                EditText description = (EditText) findViewById(R.id.add_task_description);

                // The task gets the subject, the description and the days count; the description
                // may be empty.
                Task task = new Task();
                task.setTitle(subject.getText().toString());
                task.setBody(description.getText().toString());
                task.setDaysBefore(daysBefore);

                new ApiPostTask(context).post(task, new Action() {
                    @Override
                    public void execute() {
                        // if success
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                // The success toast is styled with 30 px padding on every side and
                                // a turquoise background, where it has a view of its own (a text
                                // toast that the system draws has none).
                                Toast toastSuccess = Toast.makeText(context, R.string.toast_task_added, Toast.LENGTH_SHORT);

                                View toastView = toastSuccess.getView();
                                int horizontalPadding = 30;
                                int verticalPadding = 30;
                                if (toastView != null) {
                                    toastView.setPadding(horizontalPadding, verticalPadding,
                                            horizontalPadding, verticalPadding);
                                    toastView.setBackgroundResource(R.color.turquoise);
                                }
                                toastSuccess.show();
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
                     // The callback carries no task data.
                     onTaskAdd.execute();
                 }
            }
        });

    }

    private void initDateView() {
        final EditText dateView = (EditText) findViewById(R.id.add_task_date);

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });
        // Locale.US keeps the formatted digits ASCII whatever the device locale; the pattern gives
        // a two-digit day and month, separated by dashes, then the four-digit year.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // The picker opens on today's date.
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar.getInstance keeps the current time of day and only the date is
                // replaced. Picking today therefore gives a difference of a few milliseconds,
                // which is 0 days, and picking tomorrow gives almost exactly 1 day.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                String date = dateFormatter.format(newDate.getTime());
                dateView.setText(date);
                // Example: a date 3 days ahead gives 3 and a date one day back gives -1; the date
                // text and the days count are updated together.
                daysBefore = getDateDifference(newDate.getTime());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Whole days between now and the given date, truncated toward zero after rounding to whole
     * seconds, so the milliseconds since the picked date was made don't cost a day. For example,
     * 2.5 days (216,000,000 ms) gives 2, and half a day in the past gives 0.
     */
    private int getDateDifference(Date date) {
        // Negative for past dates. The long divisions truncate toward zero, so -36 hours becomes
        // -2160 minutes, then -36 hours, then -1 day.
        long diff = date.getTime() - new Date().getTime();
        long seconds = Math.round(diff / 1000.0);
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        return (int) days;
    }

    private void initFocusListeners() {
        EditText subject = (EditText) findViewById(R.id.add_task_subject);
        EditText description = (EditText) findViewById(R.id.add_task_description);
        EditText date = (EditText) findViewById(R.id.add_task_date);

        final View descriptionLine = findViewById(R.id.dialog_task_description_line);
        final View subjectLine = findViewById(R.id.dialog_task_subject_line);
        final View dateLine = findViewById(R.id.dialog_task_date_line);

        subject.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // All three fields get the same focus styling: a 10 px dark blue line while
                // focused and a 2 px black one otherwise. The cast needs each line's parent to be
                // a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) subjectLine.getLayoutParams();

                if (hasFocus) {
                    params.height = 10;
                    subjectLine.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
                    subjectLine.setLayoutParams(params);
                } else {
                    params.height = 2;
                    subjectLine.setBackgroundColor(context.getResources().getColor(R.color.black));
                    subjectLine.setLayoutParams(params);
                }
            }
        });

        description.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) descriptionLine.getLayoutParams();

                if (hasFocus) {
                    params.height = 10;
                    descriptionLine.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
                    descriptionLine.setLayoutParams(params);
                } else {
                    params.height = 2;
                    descriptionLine.setBackgroundColor(context.getResources().getColor(R.color.black));
                    descriptionLine.setLayoutParams(params);
                }
            }
        });

        date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dateLine.getLayoutParams();

                if (hasFocus) {
                    params.height = 10;
                    dateLine.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
                    dateLine.setLayoutParams(params);
                } else {
                    params.height = 2;
                    dateLine.setBackgroundColor(context.getResources().getColor(R.color.black));
                    dateLine.setLayoutParams(params);
                }
            }
        });
    }
}
