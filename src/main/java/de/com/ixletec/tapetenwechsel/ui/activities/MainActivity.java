/*
 * Shows the user's tasks in a sticky-header list whose header row holds the days left until the
 * move date, the task count and the completed count, and offers settings, add-task and filter
 * buttons. setListAndHeader fetches through getTasks, which sorts the tasks by days before and
 * passes them back on the thread that called it; the result goes to the adapter and the header and
 * is copied into lastTaskList. Four of the filter options filter that copy locally, while the all
 * option, adding a task and returning from the request code 0 activity fetch the list again.
 */
package de.com.ixletec.tapetenwechsel.ui.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.monkeytechy.framework.interfaces.Action;
import com.monkeytechy.framework.interfaces.TAction;
import com.monkeytechy.ui.activities.BaseActivity;

import de.com.ixletec.tapetenwechsel.R;
import de.com.ixletec.tapetenwechsel.framework.managers.DataManager;
import de.com.ixletec.tapetenwechsel.framework.models.Task;
import de.com.ixletec.tapetenwechsel.framework.serverapi.users.ApiGetMittel;
import de.com.ixletec.tapetenwechsel.framework.serverapi.users.ApiGetTasks;
import de.com.ixletec.tapetenwechsel.ui.adapters.TaskAdapter;
import de.com.ixletec.tapetenwechsel.ui.dialogs.AddTaskDialog;
import de.com.ixletec.tapetenwechsel.ui.dialogs.SettingsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MainActivity extends BaseActivity {

    private TaskAdapter adapter;
    private StickyListHeadersListView listView;
    private View header;

    private TextView daysCount;
    private TextView tasksCount;
    private TextView doneTask;
    /**
     * Request code whose result makes onActivityResult fetch again and pass the returned task id
     * to the adapter.
     */
    private static final int SINGLE_TASK_INTENT = 0;
    /**
     * Holds a copy of the last full list from the server. Filters 0, 1, 2 and 4 work on this copy
     * instead of fetching again. Empty until the first answer.
     */
    private  List<Task> lastTaskList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setStatusBar();
        // The progress bar stays visible until getTasks gets an answer of either kind.
        findViewById(R.id.main_act_pb).setVisibility(View.VISIBLE);
        initButtons();
        initList();
        // -1 means no updated task, the same default onActivityResult uses when no id comes back.
        setListAndHeader(-1L);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBar() {
        // The runtime check is needed because setStatusBarColor exists only from Lollipop on; the
        // annotation only silences the API level warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
    }

    private void initList() {
        listView = (StickyListHeadersListView) findViewById(R.id.main_list_view);
        header = getLayoutInflater().inflate(R.layout.header_main_act_list_view, null);
        // The header is added as a list row, so it scrolls with the tasks, and its counters are
        // looked up in the inflated header, not in the activity layout.
        listView.addHeaderView(header);
        // Starts empty; addAndRefresh fills it when the first fetch answers.
        adapter = new TaskAdapter(this, this, new ArrayList<Task>());
        listView.setAdapter(adapter);

        daysCount = (TextView) header.findViewById(R.id.header_days_left);
        tasksCount = (TextView) header.findViewById(R.id.header_tasks_counter);
        doneTask = (TextView) header.findViewById(R.id.header_done_counter);
    }

    private void initButtons() {
        ImageView settings = (ImageView) findViewById(R.id.main_act_setting_btn);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SettingsDialog(MainActivity.this).show();
            }
        });
        ImageView addTaskBtn = (ImageView) findViewById(R.id.main_act_add_btn);
        // Handler created on the main thread during onCreate; the dialog is shown in a later
        // message, not inside the click callback itself.
        final Handler handler = new Handler();
        addTaskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // After a task is added, the full list is fetched again instead of being
                        // inserted locally.
                        new AddTaskDialog(MainActivity.this, new Action() {
                            @Override
                            public void execute() {
                                setListAndHeader(-1L);
                            }
                        }).show();
                    }
                });
            }
        });

        final ImageView filter = (ImageView) findViewById(R.id.main_act_filter_btn);
        LinearLayout filterMenu = (LinearLayout) findViewById(R.id.main_act_filter_menu);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAndShowFilter();
            }
        });
        // Clicking the open menu area itself also toggles it, closing it.
        filterMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAndShowFilter();
            }
        });
        TextView filterCompleted = (TextView) findViewById(R.id.filter_menu_completed);
        TextView filterNextWeek = (TextView) findViewById(R.id.filter_menu_next_week);
        TextView filter2Weeks = (TextView) findViewById(R.id.filter_menu_2_weeks);
        TextView filterAll = (TextView) findViewById(R.id.filter_menu_all);
        TextView filterOverdue = (TextView) findViewById(R.id.filter_menu_overdue);
        filterCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option filters first, then performClick on the filter button runs
                // hideAndShowFilter to close the menu.
                filterListBy(0);
                filter.performClick();
            }
        });
        filterNextWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterListBy(1);
                filter.performClick();
            }
        });
        filter2Weeks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterListBy(2);
                filter.performClick();
            }
        });
        filterAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterListBy(3);
                filter.performClick();
            }
        });
        filterOverdue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterListBy(4);
                filter.performClick();
            }
        });
    }

    private void hideAndShowFilter() {
        LinearLayout filterMenu = (LinearLayout) findViewById(R.id.main_act_filter_menu);
        filterMenu.setVisibility(filterMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * The header is only set here, so it always counts the full fetched list, even while a filter
     * shows a subset.
     */
    private void setListAndHeader(final Long id) {
        getTasks(new TAction<List<Task>>() {
            @Override
            public void execute(List<Task> tasks) {
                // Refreshes the source the filters read; filters used before the first answer work
                // on an empty list.
                lastTaskList.clear();
                lastTaskList.addAll(tasks);
                adapter.addAndRefresh(tasks, id);
                setHeaderParams(tasks);
            }
        });
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, normally the main thread.
     */
    public void getTasks(final TAction<List<Task>> onSuccess) {
        final Handler handler = new Handler();
        // The callback may run off the main thread. The list is sorted there, and only the UI
        // update is posted to the handler made on the calling thread. Either answer hides the
        // progress bar; on an error onSuccess simply never runs.
        new ApiGetTasks(this).request(new TAction<List<Task>>() {
            @Override
            public void execute(final List<Task> tasks) {
                // Ascending by days before, so the smallest counts come first: days 12, -2, 5 and
                // 0 are listed as -2, 0, 5, 12.
                Collections.sort(tasks, new Comparator<Task>() {
                    @Override
                    public int compare(Task lhs, Task rhs) {
                        return lhs.getDaysBefore() - rhs.getDaysBefore();
                    }
                });

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.main_act_pb).setVisibility(View.GONE);
                        onSuccess.execute(tasks);
                    }
                });
            }
        }, new TAction<String>() {
            @Override
            public void execute(String s) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.main_act_pb).setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * A null list leaves the header unchanged. Only tasks whose isCompleted is true count as done;
     * null counts as not done.
     */
    private void setHeaderParams(List<Task> tasks) {
        if (tasks != null) {
            // Concatenating with an empty string makes the number text; setText with a bare int
            // would be read as a resource id.
            daysCount.setText("" + getDateDifference());
            tasksCount.setText("" + tasks.size());
            int counter = 0;
            for (Task t :
                    tasks) {
                if (t.isCompleted() != null && t.isCompleted()) {
                    counter++;
                }
            }
            doneTask.setText("" + counter);
        }
    }

    /**
     * Whole days from now to the stored move date, truncated toward zero by each integer division:
     * 2.9 days ahead gives 2 and 1.5 days past gives -1.
     */
    private long getDateDifference() {
        Date moveDate = new Date(DataManager.getInstance().getMoveDate());
        Date currentDate = new Date();
        long seconds = (moveDate.getTime() - currentDate.getTime()) / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        return days;
    }

    /**
     * Types 0, 1, 2 and 4 build a subset of lastTaskList in its sorted order and pass it with id
     * -1: 0 keeps completed tasks, 1 keeps 8 to 14 days before, 2 more than 14 and 4 fewer than 1.
     * Type 3 fetches again and so also resets the header; any other value does nothing.
     */
    public void filterListBy(int type) {
        List<Task> newList = new ArrayList<>();
        switch (type) {
            case 0:
                for(Task t:lastTaskList){
                    if(t.isCompleted() != null && t.isCompleted()){
                        newList.add(t);
                    }
                    adapter.addAndRefresh(newList, -1L);
                }
                break;
            case 1:
                for(Task t:lastTaskList){
                    if(t.getDaysBefore() > 7 && t.getDaysBefore() <= 14){
                        newList.add(t);
                    }
                    adapter.addAndRefresh(newList, -1L);
                }
                break;
            case 2:
                for(Task t:lastTaskList){
                    if(t.getDaysBefore() > 14){
                        newList.add(t);
                    }
                    adapter.addAndRefresh(newList, -1L);
                }
                break;
            case 3:
                setListAndHeader(-1L);
                break;
            case 4:
                for(Task t:lastTaskList){
                    if(t.getDaysBefore() < 1){
                        newList.add(t);
                    }
                    adapter.addAndRefresh(newList, -1L);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so a cancelled return also fetches again; a missing
        // intent or id extra gives -1.
        switch (requestCode) {
            case SINGLE_TASK_INTENT:
                long updatedTaskId = -1;
                if (data != null) {
                    updatedTaskId = data.getLongExtra("id", -1);
                }
                setListAndHeader(updatedTaskId);
                break;
        }
    }

    public void getPush(){
        // Created on the calling thread, so the toast is shown there; the error callback does
        // nothing.
        final Handler handler2 = new Handler();
        new ApiGetMittel(this).request(new TAction<String>() {
            @Override
            public void execute(final String s) {
                handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, ""+s, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, new TAction<String>() {
            @Override
            public void execute(String s) {

            }
        });
    }
}
