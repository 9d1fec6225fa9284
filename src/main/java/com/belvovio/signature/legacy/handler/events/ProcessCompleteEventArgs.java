package com.belvovio.signature.legacy.handler.events;

import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.utils.common.Public;

import java.util.Date;

/**
 * Event data for the end of a process. The canceled flag is fixed at construction because its
 * setter is private.
 */
public class ProcessCompleteEventArgs extends ProcessEventArgs
{
    private DateTime completed = new DateTime();

    @Public
    public final Date getCompleted() {
        return DateTime.u(getCompletedDateTime());
    }

    DateTime getCompletedDateTime() {
        return this.completed.cyA();
    }

    @Public
    public final void setCompleted(Date value) {
        setCompleted(DateTime.d(value));
    }

    /**
     * A null value throws NullPointerException here. Both this setter and getCompletedDateTime go
     * through cyA, which ProcessStartEventArgs does not do.
     */
    public void setCompleted(DateTime value) {
        this.completed = value.cyA();
    }

    private long ticks;

    @Public
    public final long getTicks() {
        return ticks;
    }

    @Public
    public final void setTicks(long value) {
        this.ticks = value;
    }

    private int totalSignatures;

    @Public
    public final int getTotalSignatures() {
        return totalSignatures;
    }

    @Public
    public final void setTotalSignatures(int value) {
        this.totalSignatures = value;
    }

    private boolean canceled;

    @Public
    public final boolean getCanceled() {
        return canceled;
    }

    private void setCanceled(boolean value) {
        this.canceled = value;
    }

    public ProcessCompleteEventArgs(boolean canceled) {
        setCanceled(canceled);
    }
}
