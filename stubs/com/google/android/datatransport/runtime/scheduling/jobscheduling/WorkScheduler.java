package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;

/**
 * Stand-in for WorkScheduler of Google's telemetry transport runtime. Used by the library copy in
 * BackendDispatcher.
 */
public interface WorkScheduler {
    void schedule(TransportContext context, int attemptNumber);
}
