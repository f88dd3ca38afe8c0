package de.com.ixletec.tapetenwechsel;

import android.app.Application;
import android.content.Context;

import com.pixplicity.easyprefs.library.Prefs;

/**
 * Holds the application context for the managers and sets up the preferences they use.
 */
public class FastMoversApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Prefs.initPrefs(this);
    }
}
