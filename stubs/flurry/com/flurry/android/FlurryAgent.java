// Stand-in for Flurry's analytics SDK (com.flurry.android.FlurryAgent), which is not served here:
// it only writes each logged event to the Android log.
package com.flurry.android;

import android.util.Log;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, eventId);
    }
}
