/** Replacement for the transport runtime's JobInfoSchedulerService; only the members the app's code uses. */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

public abstract class JobInfoSchedulerService extends JobService {
}
