/*
 * Feeds a sticky-header list of tasks. Each row shows a task title and a check icon that bounces
 * in once when the task is completed, and rows are grouped under four deadline headers worked out
 * from each task's remaining days. getHeaderId picks the group for a position, and getHeaderView
 * labels it and shows a done/total count from getCompletedCount. Tapping a row opens
 * SingleTaskActivity for that task. The task list is held by reference and refilled in place by
 * addAndRefresh, which then asks the list to rebind.
 */
package de.com.ixletec.tapetenwechsel.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.com.ixletec.tapetenwechsel.R;
import de.com.ixletec.tapetenwechsel.framework.models.Task;
import de.com.ixletec.tapetenwechsel.ui.activities.SingleTaskActivity;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TaskAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final List<Task> tasks;
    private final Activity act;

    private Long lastUpdatedId;


    public TaskAdapter(Activity act, Context context, List<Task> tasks) {
        this.tasks = tasks;
        this.act = act;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows nothing instead of failing on size().
        return tasks != null ? tasks.size() : 0;
    }

    @Override
    public Task getItem(int i) {
        return tasks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names whatever task sits at that position,
        // which changes when addAndRefresh refills the list.
        return i;
    }

    /**
     * Holds a row's views, stored in the row's tag, so a recycled row skips repeated findViewById
     * lookups.
     */
    public static class BaseViewHolder {
        ImageView vBtn;
        TextView TaskTitle;
        RelativeLayout mainLayout;
    }

    private Animation animFadein;

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // base view holder
        BaseViewHolder baseViewHolder = new BaseViewHolder();


        LayoutInflater layoutInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row brings its holder in the tag, and the fresh holder made above is used
        // only for a newly inflated row.
        if (view == null) {
            // inflate view using base view holder
            view = layoutInflater.inflate(R.layout.item_main_act_list_view, viewGroup, false);
            // Define base view holds
            baseViewHolder.vBtn = (ImageView) view.findViewById(R.id.item_v_btn);
            baseViewHolder.TaskTitle = (TextView) view.findViewById(R.id.item_name);
            baseViewHolder.mainLayout = (RelativeLayout) view.findViewById(R.id.item_main_layout);
            view.setTag(baseViewHolder);
        } else {
            baseViewHolder = (BaseViewHolder) view.getTag();
        }

        final Task curTask = getItem(i);
        baseViewHolder.TaskTitle.setText(curTask.getTitle());

        // The animation is loaded anew on each bind so that its listener captures this row's task
        // and holder; the field keeps only the last one loaded.
        animFadein = AnimationUtils.loadAnimation(act, R.anim.scale_up);
        animFadein.setInterpolator(new BounceInterpolator());

        // if button is V, and you pressed done, do not reanimate it

        final BaseViewHolder finalBaseViewHolder = baseViewHolder;
        animFadein.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                finalBaseViewHolder.vBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Marking the task as animated here makes later binds of the same Task object show
                // the icon without bouncing again, for example after scrolling away and back.
                lastUpdatedId = -1l;
                curTask.setHasAlreadyAnimated(true);
            }
        });
        // isCompleted and hasAlreadyAnimated may be null: a null completion hides the icon, and a
        // null animated state counts as not yet animated.
        if (curTask.isCompleted() != null && curTask.isCompleted()) {
            // if object has animated - just show it, otherwise, animate it
            if (curTask.hasAlreadyAnimated() == null || !curTask.hasAlreadyAnimated()) {
                baseViewHolder.vBtn.startAnimation(animFadein);
            } else {
                // just show
                baseViewHolder.vBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding the icon explicitly matters because a recycled row may still show it from a
            // completed task.
            baseViewHolder.vBtn.setVisibility(View.GONE);
        }


        // The listener is replaced on each bind, so a tap always opens the task now shown in the
        // row.
        baseViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleTaskActivity.startWithTask(act, curTask);
            }
        });

        return view;
    }

    // header viewholder
    class HeaderViewHolder {
        TextView inWeek;
        TextView counter;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.header_sticky_main_act_list_view, parent, false);
            holder.inWeek = (TextView) convertView.findViewById(R.id.sticky_header_date);
            holder.counter = (TextView) convertView.findViewById(R.id.sticky_header_counter);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The switch maps the group to its label, and the counter prefix is followed by the
        // done/total string for that group.
        long headerId = getHeaderId(position);

        switch ((int) headerId) {
            case 0:
                holder.inWeek.setText(R.string.task_dapter_overdue);
                holder.counter.setText("Aufgaben abgeschlossen: " + getCompletedCount(headerId));
                break;
            case 1:
                holder.inWeek.setText(R.string.task_dapter_this_week);
                holder.counter.setText("Aufgaben abgeschlossen: " + getCompletedCount(headerId));
                break;
            case 2:
                holder.inWeek.setText(R.string.task_dapter_next_week);
                holder.counter.setText("Aufgaben abgeschlossen: " + getCompletedCount(headerId));
                break;
            case 3:
                holder.inWeek.setText(R.string.task_dapter_in_2_weeks);
                holder.counter.setText("Aufgaben abgeschlossen: " + getCompletedCount(headerId));
                break;

            default:
                break;
        }

        return convertView;
    }

    /**
     * @param position the position of query
     * @return the deadline header number
     */
    @Override
    public long getHeaderId(int position) {

        // Boundaries, traced: 0 or fewer days gives 0 (overdue), 1 to 7 gives 1, 8 to 14 gives 2,
        // and 15 or more gives 3.
        int daysToFinish = tasks.get(position).getDaysBefore();
        long header;
        if (daysToFinish < 1) {
            header = 0; // expired
        } else if (daysToFinish >= 1 && daysToFinish <= 7) {
            header = 1; // this week
        } else if (daysToFinish > 7 && daysToFinish <= 14) {
            header = 2; // next week
        } else if (daysToFinish > 14) {
            header = 3; // later
        } else {
            header = -1;
        }
        return header;
    }

    /**
     * Counts completed and total tasks in three day ranges over the whole list, and returns one
     * range as "done/total", e.g. "2/5": this week's range for headers 0 and 1, next week's for 2,
     * the later one for 3.
     */
    private String getCompletedCount(long headerId) {
        String ret = "";
        int thisWeek = 0, thisWeekComplete = 0, nextWeek = 0, nextWeekComplete = 0, in2Week = 0, in2WeekComplete = 0;

        // compute thisweek, this week completed, nextweek, nextweek completed etc
        for (Task t : tasks) {
            // Overdue tasks (days below 1) fall in this first range too, which is why headers 0
            // and 1 show the same count. Example: days -2, 3 (done), 10 and 20 (done) give 1/2 for
            // headers 0 and 1, 0/1 for header 2 and 1/1 for header 3.
            if (t.getDaysBefore() <= 7) {
                thisWeek++;
                if (t.isCompleted() != null && t.isCompleted()) {
                    thisWeekComplete++;
                }
            } else if (t.getDaysBefore() > 7 && t.getDaysBefore() <= 14) {
                nextWeek++;
                if (t.isCompleted() != null && t.isCompleted()) {
                    nextWeekComplete++;
                }
            } else {
                in2Week++;
                if (t.isCompleted() != null && t.isCompleted()) {
                    in2WeekComplete++;
                }
            }
        }
        if (headerId == 0 || headerId == 1) {
            ret = thisWeekComplete + "/" + thisWeek;
        } else if (headerId == 2) {
            ret = nextWeekComplete + "/" + nextWeek;
        } else {
            ret = in2WeekComplete + "/" + in2Week;
        }
        return ret;
    }

    public void addAndRefresh(List<Task> tasks, Long lastUpdatedId) {
        // The held list is cleared and refilled rather than replaced, so the passed list must be
        // another list object; passing the held list itself would leave it empty.
        this.tasks.clear();
        this.tasks.addAll(tasks);
        this.lastUpdatedId = lastUpdatedId;
        // Triggers rebinding of the rows and headers with the new contents.
        notifyDataSetChanged();
    }
}
