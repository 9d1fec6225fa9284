/*
 * Interface for a byte-buffer filter with processing, incremental updates by byte and bit counts,
 * a reset and an int table.
 */
package com.belvovio.signature.internal.shared.imaging.engine.internal.pixels;

/**
 * Processes byte buffers.
 **/
public interface ByteFilter
{
        byte[] process(byte[] source, int[] bytes);
        void update(byte[] input, int byteCount, int bitsCount, int index);

        void reset();

    int[] getTable();
}
