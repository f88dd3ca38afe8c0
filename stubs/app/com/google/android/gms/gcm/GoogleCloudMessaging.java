// Stand-in for Google Play services' GCM client (not served by any registry). Push messages reach
// the app as RECEIVE broadcasts; this only gives the instance that GCMIntentService asks for.
package com.google.android.gms.gcm;

import android.content.Context;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }
}
