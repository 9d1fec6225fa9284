/*
 * Holds start and end times with getters only; both are 0 on a new instance.
 */
package com.belvovio.signature.internal.tiff3;

public class TimeRange {

    private long startTime;
    private long endTime;

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }
}
