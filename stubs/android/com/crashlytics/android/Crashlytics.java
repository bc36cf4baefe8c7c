// Stand-in for the Crashlytics kit (not served by a registry): no crash reports are sent; the lines
// the app adds to a report go to the Android log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
