/*
 * State seen by a running task body: a cancellation flag, the current progress event, and progress
 * reporting.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.asynctask;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.progressmanagement.EventType;

public interface IAsyncTaskState
{
    boolean isCanceled();

    EventType getProgress();

    void indicateProgress(EventType type);

    void incrementProgressMaxValue(int maxValueIncrement);
}
