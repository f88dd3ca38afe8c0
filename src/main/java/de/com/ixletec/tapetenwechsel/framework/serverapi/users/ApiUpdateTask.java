/*
 * Updates an existing task by posting its set fields to users/me/tasks/ followed by the task id.
 * post gives the inherited execute a Runnable. That Runnable adds title, body, thumbnail, link,
 * days_before, completion state and note when set, sends the request and calls onSuccess or
 * onFail.
 */
package de.com.ixletec.tapetenwechsel.framework.serverapi.users;

import android.content.Context;
import android.os.Build;

import com.monkeytechy.framework.interfaces.Action;
import com.monkeytechy.framework.interfaces.TAction;
import com.monkeytechy.framework.serverapi.RemoteResponseString;
import com.monkeytechy.framework.serverapi.params.ParamBuilder;

import de.com.ixletec.tapetenwechsel.framework.managers.UserManager;
import de.com.ixletec.tapetenwechsel.framework.models.Task;
import de.com.ixletec.tapetenwechsel.framework.serverapi.abs.FastMoverServerConnector;

/**
 * Class ApiUpdateTask
 */
public class ApiUpdateTask extends FastMoverServerConnector {

    public ApiUpdateTask(Context context) {
        super(context);
    }

    /**
     * task must not be null, and its id is appended as text, so id 42 targets users/me/tasks/42.
     */
    public synchronized void post(final Task task, final Action onSuccess, final TAction<String> onFail) {
        final ParamBuilder params = new ParamBuilder();

        execute(new Runnable() {
            @Override
            public void run() {
                // Null fields are omitted from the request instead of sent empty.
                if (task.getTitle() != null) {
                    params.addText("title", task.getTitle());
                }

                if (task.getBody() != null) {
                    params.addText("body", task.getBody());
                }

                if (task.getThumbnail() != null) {
                    params.addText("thumbnail", task.getThumbnail());
                }

                if (task.getLink() != null) {
                    params.addText("link", task.getLink());
                }

                // A days_before of zero or less is not sent, so this call cannot send 0 for it.
                if (task.getDaysBefore() > 0) {
                    params.addInt("days_before", task.getDaysBefore());
                }

                // A null completion state is omitted while false is sent, so a task can be marked
                // as not completed.
                if (task.isCompleted() != null) {
                    params.addBoolean("is_completed", task.isCompleted());
                }

                if (task.getNote() != null) {
                    params.addText("note", task.getNote());
                }

                RemoteResponseString remoteResponseString = performHTTPPost("users/me/tasks/" + task.getId(), params);

                // Either callback may be null and is then skipped. onFail receives the raw
                // response message.
                if (remoteResponseString.isSuccess()) {
                    if (onSuccess != null) {
                        onSuccess.execute();
                    }
                } else {
                    if (onFail != null) {
                        onFail.execute(remoteResponseString.getMessage());
                    }
                }
            }
        });
    }

    private void addDeviceInfoToParams(ParamBuilder params) {
        params.addText("device_token", UserManager.getInstance().getDeviceToken());
        params.addText("device_type", Build.DEVICE + " - " + Build.MODEL);
        params.addInt("os_type", 1);
        params.addText("os_version", String.valueOf(Build.VERSION.SDK_INT));
        params.addText("app_version", String.valueOf(2));
    }
}
