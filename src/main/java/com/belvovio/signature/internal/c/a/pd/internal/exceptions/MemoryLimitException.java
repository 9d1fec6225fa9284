/*
 * Out-of-memory exception that carries a numeric limit. The limit is 1 when a constructor without
 * a limit is used, and setLimit can change it later.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exceptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.OutOfMemoryException;

public class MemoryLimitException extends OutOfMemoryException {

    private long limit = 1;

    public MemoryLimitException(String message) {
        super(message);
    }

    public MemoryLimitException(String message, Throwable cause) {
        super(message, cause);
    }

    public MemoryLimitException(String message, long limit) {
        super(message);
        this.limit = limit;
    }

    /**
     * This limit is an int and is widened to the long field.
     */
    public MemoryLimitException(String message, Throwable cause, int limit) {
        super(message, cause);
        this.limit = limit;
    }

    public long getLimit() {
        return limit;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }
}
