// Stand-in for the maker's framework (not served by any registry): HTTP calls to the backend,
// run off the main thread, with the stored in-app token sent along with every request.
package com.monkeytechy.framework.serverapi;

import android.content.Context;
import android.preference.PreferenceManager;

import com.monkeytechy.framework.managers.BaseUserManager;
import com.monkeytechy.framework.serverapi.params.ParamBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AbstractServerApiConnectorHttp {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;

    public AbstractServerApiConnectorHttp(Context context) {
        this.context = context;
    }

    public abstract String getBaseUrl();

    public abstract String getInAppTokenKey();

    protected void execute(Runnable request) {
        EXECUTOR.execute(request);
    }

    protected RemoteResponseString performHTTPGet(String path) {
        return perform("GET", path, null);
    }

    protected RemoteResponseString performHTTPPost(String path, ParamBuilder params) {
        return perform("POST", path, params.encode());
    }

    /**
     * A 2xx answer is a success with the body as its message; any other status or an I/O error is a
     * failure that says what went wrong.
     */
    private RemoteResponseString perform(String method, String path, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getBaseUrl() + path).openConnection();
            connection.setRequestMethod(method);
            String token = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(BaseUserManager.IN_APP_TOKEN, null);
            if (token != null) {
                connection.setRequestProperty(getInAppTokenKey(), token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            boolean success = status >= 200 && status < 300;
            String answer = read(success ? connection.getInputStream() : connection.getErrorStream());
            return success ? new RemoteResponseString(true, answer)
                    : new RemoteResponseString(false, "HTTP " + status + ": " + answer);
        } catch (IOException e) {
            return new RemoteResponseString(false, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
