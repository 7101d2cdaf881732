// Stand-in for Crashlytics, which no registry here serves: logged exceptions go to the Android log
// instead of a crash-reporting service.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }
}
