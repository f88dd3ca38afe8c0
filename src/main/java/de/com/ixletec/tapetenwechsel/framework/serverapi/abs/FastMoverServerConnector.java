package de.com.ixletec.tapetenwechsel.framework.serverapi.abs;

import android.content.Context;

import com.monkeytechy.framework.serverapi.AbstractServerApiConnectorHttp;

/**
 * Class FastMoverServerConnector
 */
public class FastMoverServerConnector extends AbstractServerApiConnectorHttp {

    public FastMoverServerConnector(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // Subclass paths such as "users/me/tasks" have no leading slash, so this base keeps its
        // trailing slash. The system property fastmover.baseUrl points it at another backend.
        return System.getProperty("fastmover.baseUrl", "https://backend.example/api/v1/");
    }

    @Override
    public String getInAppTokenKey() {
        return "in_app_token";
    }
}
