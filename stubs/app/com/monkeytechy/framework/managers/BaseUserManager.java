// Stand-in for the maker's framework (not served by any registry): the device and in-app tokens,
// kept in the app's default preferences.
package com.monkeytechy.framework.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class BaseUserManager {

    public static final String IN_APP_TOKEN = "in_app_token";
    private static final String DEVICE_TOKEN = "device_token";

    protected abstract Context getAppContext();

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(getAppContext());
    }

    /**
     * Null until the push service has handed the app a device token.
     */
    public String getDeviceToken() {
        return preferences().getString(DEVICE_TOKEN, null);
    }

    public void setInAppToken(String inAppToken) {
        preferences().edit().putString(IN_APP_TOKEN, inAppToken).apply();
    }
}
