/*
 * Stand-in for the Crashlytics crash-report SDK, which no registry here serves: it writes what
 * it is given to the Android log under the tag "Crashlytics" instead of sending it.
 */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private Crashlytics() {
    }

    public static void log(String message) {
        Log.i("Crashlytics", message);
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal", throwable);
    }
}
