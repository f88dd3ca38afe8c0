/*
 * Posts the current user's moving profile to users/ and stores the in-app token that the server
 * returns. postMe adds device details on the calling thread, then gives the inherited execute a
 * Runnable. The Runnable adds the profile fields that are set and sends the request. It then saves
 * the token from the JSON reply through UserManager and calls onSuccess or onFail.
 */
package de.com.ixletec.tapetenwechsel.framework.serverapi.users;

import android.content.Context;
import android.os.Build;

import com.monkeytechy.framework.interfaces.Action;
import com.monkeytechy.framework.interfaces.TAction;
import com.monkeytechy.framework.serverapi.RemoteResponseString;
import com.monkeytechy.framework.serverapi.params.ParamBuilder;

import de.com.ixletec.tapetenwechsel.framework.managers.UserManager;
import de.com.ixletec.tapetenwechsel.framework.models.User;
import de.com.ixletec.tapetenwechsel.framework.serverapi.abs.FastMoverServerConnector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class ApiPostUser
 */
public class ApiPostUser extends FastMoverServerConnector {

    public ApiPostUser(Context context) {
        super(context);
    }

    public synchronized void postMe(final User user, final Action onSuccess, final TAction<String> onFail) {
        final ParamBuilder params = new ParamBuilder();
        // Device details are added at once, so the device token is read from UserManager when
        // postMe is called, not when the Runnable runs.
        addDeviceInfoToParams(params);

        execute(new Runnable() {
            @Override
            public void run() {
                if (user.getMovingDate() != null) {
                    params.addDate("moving_date", user.getMovingDate());
                }

                if (user.getMovingFrom() != null) {
                    // The moving-from and moving-to values go out under the keys moved_from and
                    // moved_to.
                    params.addText("moved_from", user.getMovingFrom());
                }

                if (user.getMovingTo() != null) {
                    params.addText("moved_to", user.getMovingTo());
                }

                // Sizes of zero or less are omitted; for example, getCurrentSqm 0 sends no
                // current_home.
                if (user.getCurrentSqm() > 0) {
                    params.addInt("current_home", user.getCurrentSqm());
                }

                if (user.getNewSqm() > 0) {
                    params.addInt("new_home", user.getNewSqm());
                }

                // The nullable booleans separate unset from false: null is omitted, while false is
                // sent.
                if (user.isWithHelp() != null) {
                    params.addBoolean("is_with_help", user.isWithHelp());
                }

                if (user.isWithRenovations() != null) {
                    params.addBoolean("is_with_renovations", user.isWithRenovations());
                }

                RemoteResponseString remoteResponseString = performHTTPPost("users/", params);

                if (remoteResponseString.isSuccess()) {
                    // If the reply is not JSON or lacks in_app_token, the JSONException is only
                    // printed. The stored token then stays unchanged, and onSuccess still runs.
                    try {
                        JSONObject jo = new JSONObject(remoteResponseString.getMessage());
                        UserManager.getInstance().setInAppToken(jo.getString("in_app_token"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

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
        // device_type joins two build strings, so DEVICE "a" and MODEL "b" give "a - b". os_type
        // and app_version are fixed values, and os_version is the SDK level as text, so 30 becomes
        // "30".
        params.addText("device_token", UserManager.getInstance().getDeviceToken());
        params.addText("device_type", Build.DEVICE + " - " + Build.MODEL);
        params.addInt("os_type", 1);
        params.addText("os_version", String.valueOf(Build.VERSION.SDK_INT));
        params.addText("app_version", String.valueOf(2));
    }
}
