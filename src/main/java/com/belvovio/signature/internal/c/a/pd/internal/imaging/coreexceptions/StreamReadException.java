/*
 * FrameworkException for stream reads that can also record the expected and actual read counts.
 * Both counts are read back through getters and have no setters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions;

/**
 * Exception for stream-oriented operations.
 */

public class StreamReadException extends FrameworkException {
    /**
     * Both counts stay 0 when a constructor without counts is used, so 0 and 0 can mean either no
     * counts supplied or counts that really were zero.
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

        this.expectedReadCount = expectedReadCount;
        this.actualReadCount = actualReadCount;
    }

    /**
     * Counts are stored as given, and nothing checks their order; 512 expected and 100 read, for
     * example, records a shortfall of 412.
     */
    public StreamReadException(String message, int expectedReadCount, int actualReadCount) {
        super(message);

        this.expectedReadCount = expectedReadCount;
        this.actualReadCount = actualReadCount;
    }

    public int getExpectedReadCount() {
        return this.expectedReadCount;
    }

    public int getActualReadCount() {
        return this.actualReadCount;
    }
}
