/*
 * Binds the cached pixel copy to 32-bit pixels: rows move between int[] arrays and the cache's
 * IntBuffer.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache;

import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.c.a.i.internal.largearray.ComplexArray;

public final class Int32CachedPixelSource extends CachedPixelSource
{
    public Int32CachedPixelSource(boolean throwOnError, Int32RasterCache cache)
    {
        super(throwOnError, cache);
    }

    @Override
    public void writeRowToBuffer(Object src, long index, ComplexArray dst, long offset, long length)
    {
        // Both casts fail with ClassCastException if the pixel array is not an int[] or the cache
        // data is not an IntBuffer.
        IntBuffer.copyFromIntArray((int[])src, index, (IntBuffer)dst, offset, length);
    }

    @Override
    public void readRowFromBuffer(ComplexArray src, long index, Object dst, long offset, long length)
    {
        IntBuffer.copyToIntArray((IntBuffer)src, index, (int[])dst, offset, length);
    }
}
