package dk.cydatix.mbo.utils;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import dk.cydatix.mbo.BuildConfig;

/**
 * Logging of the app. Debug, verbose and info lines are written only in debug builds; errors
 * always.
 */
public final class L {

    private L() {
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * Adds the message to the crash report log, so it travels with the next reported crash.
     */
    public static void sendToCrashlytics(String tag, String msg) {
        Crashlytics.log(Log.WARN, tag, msg);
    }
}
