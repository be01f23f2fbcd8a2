package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

/**
 * Stand-in for JobInfoSchedulerService of Google's telemetry transport runtime: the job service that
 * the library copy in ActionRunnable finishes.
 */
public abstract class JobInfoSchedulerService extends JobService {
}
