package com.google.android.datatransport.runtime.logging;

import android.util.Log;

/**
 * Stand-in for Logging of Google's telemetry transport runtime: its private getTag, and e and d. Used
 * by the library copy in BackendDispatcher.
 */
public final class Logging {
    private Logging() {
    }

    public static String getTag(String tag) {
        return "TRuntime." + tag;
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(getTag(tag), message, error);
    }

    public static void d(String tag, String format, Object argument) {
        Log.d(getTag(tag), String.format(format, argument));
    }
}
