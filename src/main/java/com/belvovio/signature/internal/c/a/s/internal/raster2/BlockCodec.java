/*
 * Declares operations for writing byte runs, encoding blocks, resetting, and exposing an int
 * table.
 */
package com.belvovio.signature.internal.c.a.s.internal.raster2;

public interface BlockCodec {
    void writeRun(byte[] targetData, int rowOffset, int length, int threshold);

    byte[] encodeBlock(byte[] offset, int[] interleaved);

    void reset();

    int[] getTable();
}
