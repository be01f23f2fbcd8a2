package com.google.android.datatransport.runtime.scheduling.jobscheduling;

/**
 * Stand-in for AlarmManagerSchedulerBroadcastReceiver of Google's telemetry transport runtime: only
 * the static field {@code a} (a build name, with no counterpart in the library's source) that the
 * library copy in DeferredTask reads to load the class.
 */
public final class AlarmManagerSchedulerBroadcastReceiver {
    public static int a;
}
