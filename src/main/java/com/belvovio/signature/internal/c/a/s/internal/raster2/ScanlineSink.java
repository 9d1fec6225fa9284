/*
 * Declares a receiver that is positioned by range and row offset, accepts rows or blocks, and
 * reports its length and completion.
 */
package com.belvovio.signature.internal.c.a.s.internal.raster2;

public interface ScanlineSink {
    boolean isDone();

    int getLength();

    void setRange(int offset, int extent);

    void setOffset(int rowIndex);

    void fillRow(Object sharedBuffer, int length, int[] interleaved);

    void transferBlock(byte[] buffer, int lineIndex, Object sharedBuffer, int length, int[] interleaved);
}
