/*
 * Reads a stream length and byte chunks by offset, through output arrays.
 */
package com.belvovio.signature.internal.imaging.core.common.codec.reading;

public interface RandomAccessReader
{
    boolean readLength(long[] length);

    int readChunk(int offset, int length, byte[][] data);
}
