/*
 * Holds the values reported when a process finishes: end time, elapsed ticks, total signatures and
 * a canceled flag. The canceled flag is fixed by the constructor, while the other values have
 * public setters. File path and status come from ProcessEventArgs.
 */
package com.belvovio.signature.handler.events;

import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.utils.common.Public;

import java.util.Date;

public class ProcessCompleteEventArgs extends ProcessEventArgs
{
    private DateTime endTime = new DateTime();

    @Public
    public final Date getEndTime() {
        return DateTime.toJava(getEndTimeDateTime());
    }

    DateTime getEndTimeDateTime() {
        return this.endTime.Clone();
    }

    @Public
    public final void setEndTime(Date value) {
        // Converts the java.util.Date with DateTime.fromJava and passes it to the DateTime
        // overload, so both setters end in the same Clone-based store.
        setEndTime(DateTime.fromJava(value));
    }

    /**
     * A null value throws NullPointerException here. Both this setter and getEndTimeDateTime go
     * through Clone, which ProcessStartEventArgs does not do.
     */
    public void setEndTime(DateTime value) {
        this.endTime = value.Clone();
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

    /**
     * Private, so canceled can only be given through the constructor and cannot change afterwards.
     */
    private void setCanceled(boolean value) {
        this.canceled = value;
    }

    public ProcessCompleteEventArgs(boolean canceled) {
        setCanceled(canceled);
    }
}
