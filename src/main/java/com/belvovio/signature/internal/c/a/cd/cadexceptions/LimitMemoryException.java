/*
 * Out-of-memory exception for hitting memory limits, which also carries a reduce-memory factor
 * that the code catching it can read or change.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions;

import com.belvovio.signature.internal.c.a.cd.internal.Exceptions.OutOfMemoryException;

/**
 * Represents memory usage exception (realisation limits). 
 * @see OutOfMemoryException
 */
public class LimitMemoryException extends OutOfMemoryException {

    /**
     * Stays 1 when a constructor without a factor is used.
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
     * Takes the factor as an int, which widens to long when stored.
     */
    public LimitMemoryException(String message, Throwable cause, int reduceMemoryFactor) {
        super(message, cause);
        this.reduceMemoryFactor = reduceMemoryFactor;
    }

    public long getReduceMemoryFactor() {
        return reduceMemoryFactor;
    }

    public void setReduceMemoryFactor(long reduceMemoryFactor) {
        this.reduceMemoryFactor = reduceMemoryFactor;
    }
}
