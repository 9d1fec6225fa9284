/*
 * Progress report pairing a percentage with a duration, given either as ticks converted by
 * TimeSpan.fromTicks or as a TimeSpan.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.asynctask;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.timing.TimeSpan;

public class AsyncTaskProgress
{
    public final TimeSpan Duration = new TimeSpan();

    public final int ProgressPercentage;

    public AsyncTaskProgress(int progressPercentage, long ticks)
    {
        this(progressPercentage, TimeSpan.fromTicks(ticks));
    }

    AsyncTaskProgress(int progressPercentage, TimeSpan duration)
    {
        // Duration is a final instance, so the argument is transferred into it with CloneTo rather
        // than assigned.
        duration.CloneTo(Duration);
        ProgressPercentage = progressPercentage;
    }

    public static AsyncTaskProgress create(int progressPercentage, TimeSpan duration)
    {
        return new AsyncTaskProgress(progressPercentage, duration);
    }
}
