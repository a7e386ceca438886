/*
 * Each method hands its tag, message and optional throwable unchanged to the android.util.Log call
 * of the same level: debug, info or error.
 */
package at.bravalia.mobileCinema.core.util;

import android.util.Log;

/**
 * The app's log calls, passed on to android.util.Log.
 */
public class MLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
