package com.belvovio.signature.internal.codec;

/**
 * The public interface for pixel byte row consumers.
 *
 */

public interface ByteRowWriter {

    /**
     * Writes pixel bytes of one row to the underlying sink.
     * @param row the array of bytes to write to the sink.
     * @param offset the offset value.
     */
        void write(byte[] row, int offset);
}
