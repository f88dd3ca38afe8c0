/*
 * Fetches users/me/tasks, parses the body as a JSON array with TaskParser, and reports either the
 * task list or an error text. Exactly one callback runs per request.
 */
package de.com.ixletec.tapetenwechsel.framework.serverapi.users;

import android.content.Context;

import com.monkeytechy.framework.interfaces.TAction;
import com.monkeytechy.framework.serverapi.RemoteResponseString;

import de.com.ixletec.tapetenwechsel.framework.models.Task;
import de.com.ixletec.tapetenwechsel.framework.parsers.TaskParser;
import de.com.ixletec.tapetenwechsel.framework.serverapi.abs.FastMoverServerConnector;

import org.json.JSONArray;

import java.util.List;

/**
 * Class ApiGetTasks
 */
public class ApiGetTasks extends FastMoverServerConnector {

    public ApiGetTasks(Context context) {
        super(context);
    }

    /**
     * Both callbacks run off the main thread.
     */
    public synchronized void request(final TAction<List<Task>> onSuccess, final TAction<String> onFail) {
        execute(new Runnable() {
            @Override
            public void run() {
                RemoteResponseString remoteResponseString = performHTTPGet("users/me/tasks");
                // An HTTP failure returns early, so the parser never sees an error body.
                if (!remoteResponseString.isSuccess()) {
                    onFail.execute(remoteResponseString.getMessage());
                    return;
                }
                List<Task> tasks;
                // Any exception from parsing ends in onFail with the exception's text, so a bad
                // body never reaches onSuccess. That covers malformed JSON, a missing id, or a
                // failed instantiation.
                try {
                    tasks = new TaskParser().parseToList(new JSONArray(remoteResponseString.getMessage()));
                } catch (Exception e) {
                    onFail.execute(e.toString());
                    return;
                }
                // Called outside the try, so an exception thrown by the callback itself is not
                // turned into onFail.
                onSuccess.execute(tasks);
            }
        });
    }
}
