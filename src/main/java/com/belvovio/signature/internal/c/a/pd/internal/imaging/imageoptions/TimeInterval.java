package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

/**
 * Represents a time interval.
 */
public class TimeInterval {
    private long from;
    private long to;

    /**
     * Creates an instance of TimeInterval
     *
     * @param from    'From' timestamp
     * @param to      'To' timestamp
     */
    public TimeInterval(long from, long to) {
        // Keeps only the low 32 bits, as an unsigned value: -1 becomes 4294967295 and 0x100000005
        // becomes 5.
        this.from = from & 0x00000000FFFFFFFFL;
        this.to = to & 0x00000000FFFFFFFFL;
    }

    /**
     * 'From' timestamp
     */
    public final long getFrom() {
        return this.from;
    }

    public final void setFrom(long value) {
        // Same 32-bit unsigned masking as the constructor.
        this.from = value & 0x00000000FFFFFFFFL;
    }

    /**
     * 'To' timestamp
     */
    public final long getTo() {
        return this.to;
    }

    public final void setTo(long value) {
        // Same 32-bit unsigned masking as the constructor.
        this.to = value & 0x00000000FFFFFFFFL;
    }

}
