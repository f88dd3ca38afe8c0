/*
 * Shows one task's title, note, thumbnail, body, link and completion state, and sends the task to
 * the server when the user marks it done or leaves. startWithTask hands the Task in through a
 * static field and its id through the Intent. onCreate takes the task, builds the views in initUi,
 * and only then sets finishOnComplete, so the first rendering of a completed task doesn't post it.
 * After that, setToComplete and onBackPressed both go through updateTask, which posts curTask with
 * ApiUpdateTask and, on success, returns RESULT_OK with the id and finishes. The note dialog and
 * the API callbacks pass their results back through Handlers created on the main thread.
 */
package de.com.ixletec.tapetenwechsel.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.monkeytechy.framework.interfaces.Action;
import com.monkeytechy.framework.interfaces.TAction;
import com.monkeytechy.ui.activities.BaseActivity;

import de.com.ixletec.tapetenwechsel.R;
import de.com.ixletec.tapetenwechsel.common.utils.ImageLoaderUtils;
import de.com.ixletec.tapetenwechsel.framework.caches.TaskCache;
import de.com.ixletec.tapetenwechsel.framework.models.Task;
import de.com.ixletec.tapetenwechsel.framework.serverapi.users.ApiUpdateTask;
import de.com.ixletec.tapetenwechsel.ui.dialogs.AddNoteDialog;

import java.util.Calendar;

public class SingleTaskActivity extends BaseActivity {

    /**
     * Filled from staticTask in onCreate, or on a recreated activity from TaskCache by the id in the
     * intent. Every later line reads it without a null check, so the activity must be opened
     * through startWithTask.
     */
    private Task curTask;
    /**
     * Shared by every instance: startWithTask writes it and the onCreate that takes it clears it,
     * so it holds a task only between a launch and that launch's onCreate.
     */
    private static Task staticTask;
    /**
     * Stays false during the first initUi, so the setToComplete it triggers for an already
     * completed task only changes the views; from then on every setToComplete also saves and
     * closes through updateTask.
     */
    private Boolean finishOnComplete = false;
    /**
     * Request code for startActivityForResult; the caller's result handler sees RESULT_OK and the
     * task id in the returned Intent once an update succeeds.
     */
    private static final int SINGLE_TASK_INTENT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_task);

        // Take the task once and clear the static field so the next launch doesn't reuse it. When
        // the activity is recreated, the field is already null and the task is found by its id.
        if (staticTask != null) {
            curTask = staticTask;
            staticTask = null;
        } else {
            // A missing extra gives -1, and whatever the cache returns for that id goes through
            // the null check below.
            curTask = TaskCache.getInstance().get(getIntent().getLongExtra("id", -1));
        }
        if (curTask == null) {
            // The process was gone and the task with it: back to the list, which fetches again.
            finish();
            return;
        }

        initUi();
        finishOnComplete = true;
    }

    /**
     * Fills the views from curTask and wires the buttons. It runs again after a note is saved, to
     * redraw with the new note, and the listeners it sets replace the earlier ones. Because
     * finishOnComplete is true by then, a rerun on a completed task reaches setToComplete and so
     * updateTask.
     */
    private void initUi() {

        findViewById(R.id.single_task_calender_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar acalEvent = Calendar.getInstance();

                // Opens the calendar's event editor prefilled with the task title as an all-day
                // event that repeats yearly and starts now; endTime is start plus 60 * 60 * 1000 =
                // 3,600,000 ms, one hour later.
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra("beginTime", acalEvent.getTimeInMillis());
                intent.putExtra("allDay", true);
                intent.putExtra("rrule", "FREQ=YEARLY");
                intent.putExtra("endTime", acalEvent.getTimeInMillis() + 60 * 60 * 1000);
                intent.putExtra("title", curTask.getTitle());
                startActivity(intent);
            }
        });

        // Created on the main thread inside initUi, so posting to it brings the note callback's
        // view work back to the UI thread, whatever thread the dialog calls execute on.
        final Handler handler = new Handler();


        findViewById(R.id.single_task_act_note_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar is shown before the dialog opens and is hidden only when a note
                // comes back through execute.
                findViewById(R.id.single_task_pb).setVisibility(View.VISIBLE);
                new AddNoteDialog(SingleTaskActivity.this, curTask, new TAction<String>() {
                    @Override
                    public void execute(final String note) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Stores the note on the task and then reruns initUi so the note
                                // section appears; the new note reaches the server only with the
                                // next updateTask.
                                curTask.setNote(note);
                                findViewById(R.id.single_task_pb).setVisibility(View.GONE);
                                initUi();
                            }
                        });
                    }
                }).show();

            }
        });
        ((TextView) findViewById(R.id.single_task_act_name)).setText(curTask.getTitle() != null ? curTask.getTitle() : getString(R.string.common_string_task));


        // A note that is null or empty hides the whole note layout instead of showing a blank row.
        if (curTask.getNote() != null && !curTask.getNote().equals("")) {
            ((TextView) findViewById(R.id.single_task_act_note)).setText(curTask.getNote());
            findViewById(R.id.single_task_act_note_layout).setVisibility(View.VISIBLE);

        } else
            findViewById(R.id.single_task_act_note_layout).setVisibility(View.GONE);

        ImageView thumbnail = ((ImageView) findViewById(R.id.single_task_act_thumbnail));
        // A thumbnail equal to the text null leaves the image view as the layout set it; anything
        // else is loaded through ImageLoaderUtils and made visible.
        if (!curTask.getThumbnail().equals("null")) {
            ImageLoaderUtils.loadImageWithUrlVerifyUserImage(curTask.getThumbnail(), thumbnail);
            thumbnail.setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.single_task_act_body)).setText(!curTask.getBody().equals("null") ? curTask.getBody() : "");

        // Only a non-empty link shows the button, and its label falls back to Go >> when the link
        // text is the text null.
        if (!isEmpty(curTask.getLink())) {
            ((TextView) findViewById(R.id.single_task_act_link_btn)).setText(!curTask.getLinkText().equals("null") ? curTask.getLinkText() : "Go >>");
            findViewById(R.id.single_task_act_link_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = curTask.getLink();
                    if (!url.startsWith("https://") && !url.startsWith("http://")) {
                        url = "http://" + url;
                    }

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(url));
                    startActivity(browserIntent);

                }
            });

        } else
            findViewById(R.id.single_task_act_link_btn).setVisibility(View.GONE);


        // A null completion flag counts as not completed, both here and in the toggle below.
        if (curTask.isCompleted() != null && curTask.isCompleted()) setToComplete();
        else setToNotComplete();

        findViewById(R.id.single_task_act_complete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking the task done goes through setToComplete, which saves it and, on
                // success, closes the screen; unmarking only changes the views, and that change is
                // sent when the user presses back.
                if (curTask.isCompleted() == null || !curTask.isCompleted()) {

                    curTask.setIsCompleted(true);
                    setToComplete();
                } else {
                    curTask.setIsCompleted(false);
                    setToNotComplete();
                }
            }
        });

    }

    /**
     * Treats null, the empty string and the literal text null alike as no link.
     */
    private boolean isEmpty(String link) {
        return link == null || link.equals("null") || link.equals("");
    }

    /**
     * Shows the turquoise circle, the done label and the small circle, then calls updateTask,
     * which does nothing until onCreate has finished.
     */
    public void setToComplete() {
        ((ImageView) findViewById(R.id.single_task_act_big_circle)).setImageResource(R.drawable.completed_white_stroke_turquise_circle);
        ((TextView) findViewById(R.id.single_task_act_circle_text)).setText(getResources().getString(R.string.common_string_done));
        findViewById(R.id.single_task_act_small_circle).setVisibility(View.VISIBLE);
        updateTask();
    }

    public void setToNotComplete() {
        ((ImageView) findViewById(R.id.single_task_act_big_circle)).setImageResource(R.drawable.completed_white_stroke_circle);
        ((TextView) findViewById(R.id.single_task_act_circle_text)).setText("");
        findViewById(R.id.single_task_act_small_circle).setVisibility(View.GONE);

    }

    /**
     * The Task is handed over through the static field, and only its id through the Intent, for a
     * recreated activity. Setting it after startActivityForResult still works, because the new
     * activity's onCreate runs later on the main thread.
     */
    public static void startWithTask(Activity act, Task task) {
        Intent i = new Intent(act, SingleTaskActivity.class).putExtra("id", task.getId());
        act.startActivityForResult(i, SINGLE_TASK_INTENT);
        staticTask = task;
    }

    /**
     * Back doesn't finish directly: it posts the task and closes only after the server call
     * succeeds, so on failure the user stays on this screen with the progress bar hidden again.
     */
    @Override
    public void onBackPressed() {
        updateTask();
    }

    private void updateTask() {
        //finishOnComplete used that update task dosn't run on oncreate
        if (finishOnComplete) {
            findViewById(R.id.single_task_pb).setVisibility(View.VISIBLE);
            // Created on the calling main thread, so both API callbacks run their view changes
            // there.
            final Handler handler = new Handler();
            new ApiUpdateTask(SingleTaskActivity.this).post(curTask,
                    new Action() {
                        @Override
                        public void execute() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Returns the launching Intent itself, with the id put in
                                    // again, as the result the caller reads.
                                    Intent i = getIntent().putExtra("id", curTask.getId());
                                    setResult(RESULT_OK, i);
                                    findViewById(R.id.single_task_pb).setVisibility(View.GONE);
                                    finish();
                                }
                            });
                        }
                    },

                    new TAction<String>() {
                        @Override
                        public void execute(String result) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only logs; the activity stays open and curTask keeps its
                                    // local changes, so another back press or toggle posts it
                                    // again.
                                    Log.d("SingleTaskActivity", "Update task failed");
                                    findViewById(R.id.single_task_pb).setVisibility(View.GONE);
                                }
                            });
                        }
                    }
            );
        }
    }

}
