package com.google.android.datatransport.runtime.scheduling.jobscheduling;

/**
 * Stand-in for AlarmManagerSchedulerBroadcastReceiver of Google's telemetry transport runtime (not
 * served by any package registry): only the static field {@code a} (a build name) that the library
 * copy in DeferredTask reads.
 */
public final class AlarmManagerSchedulerBroadcastReceiver {
    public static int a;
}
