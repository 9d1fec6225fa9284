/*
 * Read failure that can record how many units were expected and how many were actually read. The
 * counts are set only through constructors, so a handler can compare them, for example expected 4
 * and actual 2 for a short read.
 */
package com.belvovio.signature.internal.c.a.cd.cadexceptions;

/**
 * Represents read exception
 */
public class StreamReadException extends FrameworkException {

    /**
     * Both counts stay 0 when a constructor without counts is used.
     */
    private int expectedReadCount;
    private int actualReadCount;

    public StreamReadException(String message) {
        super(message);
    }

    public StreamReadException(String message, Throwable cause) {
        super(message, cause);
    }

    public StreamReadException(String message, Throwable cause, int expectedReadCount, int actualReadCount) {
        super(message, cause);
        setExpectedReadCount(expectedReadCount);
        setActualReadCount(actualReadCount);
    }

    public StreamReadException(String message, int expectedReadCount, int actualReadCount) {
        super(message);
        setExpectedReadCount(expectedReadCount);
        setActualReadCount(actualReadCount);
    }

    public int getExpectedReadCount() {
        return expectedReadCount;
    }

    /**
     * The setters are private, so the counts cannot change after the constructor returns.
     */
    private void setExpectedReadCount(int expectedReadCount) {
        this.expectedReadCount = expectedReadCount;
    }

    public int getActualReadCount() {
        return actualReadCount;
    }

    private void setActualReadCount(int actualReadCount) {
        this.actualReadCount = actualReadCount;
    }
}
