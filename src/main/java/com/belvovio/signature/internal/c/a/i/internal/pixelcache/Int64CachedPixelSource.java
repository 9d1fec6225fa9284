/*
 * Binds the cached pixel copy to 64-bit pixels: rows move between long[] arrays and the cache's
 * LongBuffer.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache;

import com.belvovio.signature.internal.buffer2.LongBuffer;
import com.belvovio.signature.internal.c.a.i.internal.largearray.ComplexArray;

public final class Int64CachedPixelSource extends CachedPixelSource
{
    public Int64CachedPixelSource(boolean throwOnError, Argb64RasterCache cache)
    {
        super(throwOnError, cache);
    }

    @Override
    public void writeRowToBuffer(Object src, long index, ComplexArray dst, long offset, long length)
    {
        // Both casts fail with ClassCastException if the pixel array is not a long[] or the cache
        // data is not a LongBuffer.
        LongBuffer.copyFromLongArray((long[])src, index, (LongBuffer)dst, offset, length);
    }

    @Override
    public void readRowFromBuffer(ComplexArray src, long index, Object dst, long offset, long length)
    {
        LongBuffer.copyToLongArray((LongBuffer)src, index, (long[])dst, offset, length);
    }
}
