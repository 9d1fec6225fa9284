/*
 * Memory-limit exception built on the internal OutOfMemoryException that also carries
 * reduceMemoryFactor, a long that callers can read or replace after construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.OutOfMemoryException;

public class LimitMemoryException extends OutOfMemoryException {
    /**
     * Starts at 1 and stays 1 when a constructor without a factor is used.
     */
    private long reduceMemoryFactor = 1;

    public LimitMemoryException(String message) {
        super(message);
    }

    public LimitMemoryException(String message, Throwable cause) {
        super(message, cause);
    }

    public LimitMemoryException(String message, long reduceMemoryFactor) {
        super(message);

        this.reduceMemoryFactor = reduceMemoryFactor;
    }

    /**
     * The int factor widens to long, so 4 is stored as 4L, the same as through the long overload.
     */
    public LimitMemoryException(String message, Throwable cause, int reduceMemoryFactor) {
        super(message, cause);

        this.reduceMemoryFactor = reduceMemoryFactor;
    }

    public long getReduceMemoryFactor() {
        return this.reduceMemoryFactor;
    }

    /**
     * No range check is made, so zero or negative values are stored as given.
     */
    public void setReduceMemoryFactor(long value) {
        this.reduceMemoryFactor = value;
    }
}
