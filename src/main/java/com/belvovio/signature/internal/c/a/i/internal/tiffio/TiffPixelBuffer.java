/*
 * Declares a pixel source that reports bit depth, size, planar layout and stride, whose read
 * position is moved by row or by raw offset, and whose three readInto forms fill a caller's
 * target.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffio;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.buffer2.ByteAccessor;

public interface TiffPixelBuffer {
    int getBitDepth();

    Point getSize();

    boolean isPlanar();

    int getStride();

    void seekRow(int row);

    long getOffset();

    void seekOffset(long offset);

    void setRowStride(int stride);

    void setRegion(int sourceX, int sourceY);

    void readInto(ByteAccessor buffer, int startX, Object dataY, int offset, int[] count);

    void readInto(byte[] source, int startX, Object dataY, int offset, int[] count);

    void readInto(Object dataY, int offset, int[] count);
}
