package p1;

import android.util.Log;

/**
 * Stand-in for Logging of Google's telemetry transport runtime (not served by any package registry),
 * known here only by its build name: {@code d(tag)} getTag, {@code c} e(tag, message, error),
 * {@code a} d(tag, format, argument). Used by the library copy in BackendDispatcher.
 */
public final class a_2 {
    private a_2() {
    }

    public static String d(String tag) {
        return "TRuntime." + tag;
    }

    public static void c(String tag, String message, Throwable error) {
        Log.e(d(tag), message, error);
    }

    public static void a(String tag, String format, Object argument) {
        Log.d(d(tag), String.format(format, argument));
    }
}
