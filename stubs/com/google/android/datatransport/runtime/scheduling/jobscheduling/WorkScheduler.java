package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;

/**
 * Stand-in for WorkScheduler of Google's telemetry transport runtime (not served by any package
 * registry): {@code b(context, attempt)} is schedule(TransportContext, int) under its build name. Used
 * by the library copy in BackendDispatcher.
 */
public interface WorkScheduler {
    void b(TransportContext context, int attemptNumber);
}
