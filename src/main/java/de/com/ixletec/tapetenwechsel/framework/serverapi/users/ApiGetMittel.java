/*
 * Fetches users/me/mittel through the connector's execute and passes the response text on
 * unparsed, to one callback or the other.
 */
package de.com.ixletec.tapetenwechsel.framework.serverapi.users;

import android.content.Context;

import com.monkeytechy.framework.interfaces.TAction;
import com.monkeytechy.framework.serverapi.RemoteResponseString;

import de.com.ixletec.tapetenwechsel.framework.serverapi.abs.FastMoverServerConnector;

/**
 * Class ApiGetMittel
 */
public class ApiGetMittel extends FastMoverServerConnector {

    public ApiGetMittel(Context context) {
        super(context);
    }

    /**
     * Hands the server's text to onSuccess, or what went wrong to onFail, off the main thread.
     */
    public synchronized void request(final TAction<String> onSuccess, final TAction<String> onFail) {
        execute(new Runnable() {
            @Override
            public void run() {
                RemoteResponseString remoteResponseString = performHTTPGet("users/me/mittel");
                // A failed response's message goes to onFail unchanged, so onFail gets whatever
                // text the connector put there.
                if (remoteResponseString.isSuccess()) {
                    // Neither callback is moved back to the main thread, so one that touches views
                    // must post there itself.
                    onSuccess.execute(remoteResponseString.getMessage());
                } else {
                    onFail.execute(remoteResponseString.getMessage());
                }
            }
        });
    }
}
