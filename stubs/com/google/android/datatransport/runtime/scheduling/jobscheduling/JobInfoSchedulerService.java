package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

/**
 * Stand-in for JobInfoSchedulerService of Google's telemetry transport runtime (not served by any
 * package registry): only the static field {@code c} (a build name) that the library copy in
 * ActionRunnable reads.
 */
public abstract class JobInfoSchedulerService extends JobService {
    public static int c;
}
