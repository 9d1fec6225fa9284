package com.belvovio.signature.legacy.handler.events;

import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.utils.common.Public;

import java.util.Date;

public class ProcessStartEventArgs extends ProcessEventArgs
{
    /**
     * Starts as a default DateTime, which getStarted returns until a setter runs.
     */
    private DateTime started = new DateTime();

    @Public
    public Date getStarted() {
        return DateTime.u(getStartedDateTime());
    }

    DateTime getStartedDateTime() {
        return this.started;
    }

    @Public
    public void setStarted(Date value) {
        setStarted(DateTime.d(value));
    }

    /**
     * The value is stored and later returned as given, without the cyA call that
     * ProcessCompleteEventArgs applies.
     */
    public void setStarted(DateTime value) {
        this.started = value;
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
