package com.belvovio.signature.internal.codec;

/**
 * The public interface for pixel row byte consumers which handles row numbers.
 *
 */

public interface RowSink extends ByteRowWriter {

    /**
     * Sets the row number.
     */
    void setRow(int value);

    /**
     * Finish writing bytes to sink.
     */
    void finish();
}
