package com.belvovio.signature.handler.events;

import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.utils.common.Public;

import java.util.Date;

public class ProcessStartEventArgs extends ProcessEventArgs
{
    /**
     * Starts as a default DateTime, which getStartTime returns until a setter runs.
     */
    private DateTime startTime = new DateTime();

    @Public
    public Date getStartTime() {
        return DateTime.toJava(getStartTimeDateTime());
    }

    DateTime getStartTimeDateTime() {
        return this.startTime;
    }

    @Public
    public void setStartTime(Date value) {
        setStartTime(DateTime.fromJava(value));
    }

    /**
     * The value is stored and later returned as given, without the Clone call that
     * ProcessCompleteEventArgs applies.
     */
    public void setStartTime(DateTime value) {
        this.startTime = value;
    }

    private int totalSignatures;

    @Public
    public int getTotalSignatures() {
        return totalSignatures;
    }

    @Public
    public void setTotalSignatures(int value) {
        this.totalSignatures = value;
    }
}
