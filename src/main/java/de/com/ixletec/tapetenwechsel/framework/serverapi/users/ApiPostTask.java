/*
 * Posts a new task to users/me/tasks, sending only the task fields that are set. post creates an
 * empty parameter builder and gives the inherited execute a Runnable. The Runnable fills the
 * builder, performs the request and reports the result through one of two optional callbacks.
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
 * Class ApiPostTask
 */
public class ApiPostTask extends FastMoverServerConnector {

    public ApiPostTask(Context context) {
        super(context);
    }

    /**
     * The connector's lock covers creating the builder and calling execute. task is read only
     * inside the Runnable, so its values at that moment are the ones sent.
     */
    public synchronized void post(final Task task, final Action onSuccess, final TAction<String> onFail) {
        final ParamBuilder params = new ParamBuilder();

        execute(new Runnable() {
            @Override
            public void run() {
                // Null fields are left out of the request rather than sent empty.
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

                // Zero or negative values are not sent; for example, a task with days_before 0
                // posts no days_before parameter.
                if (task.getDaysBefore() > 0) {
                    params.addInt("days_before", task.getDaysBefore());
                }

                RemoteResponseString remoteResponseString = performHTTPPost("users/me/tasks", params);

                // Either callback may be null and is then skipped. On failure, onFail receives the
                // raw response message, not a parsed error.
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
