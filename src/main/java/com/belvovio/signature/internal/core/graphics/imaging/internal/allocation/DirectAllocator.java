/*
 * Allocates exactly the requested number of elements in one attempt, with no retry, shrinking or
 * budget. A negative count is rejected with ArgumentOutOfRangeException, and a count above the int
 * range fails at once with OutOfMemoryError.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.allocation;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.types.ArrayTypeResolver;

import java.lang.reflect.Array;

public class DirectAllocator implements ArrayAllocator
{
    /**
     * Reports the request unchanged, because this allocator does not trim a request.
     */
    @Override
    public <T> long maxElements(Class<T> elementType, long requestedCount)
    {
        return requestedCount;
    }

    @Override
    public <T> T[] allocateArray(Class<T> elementType, long requestedCount)
    {
        // Zero passes this check and yields an empty array; only negative counts are rejected.
        if (requestedCount < 0)
        {
            throw new ArgumentOutOfRangeException("requestedCount", "Expected positive number of elements.");
        }

        // Java arrays are indexed by int, so a count above Integer.MAX_VALUE is reported as out of
        // memory before the cast below could truncate it.
        if (requestedCount > Integer.MAX_VALUE)
        {
            throw new OutOfMemoryError();
        }

        return (T[])TypeHelper.newArray(elementType, new int[] {(int)requestedCount});
    }

    @Override
    public <T> T allocateTypedArray(Class elementType, long requestedCount)
    {
        if (requestedCount < 0)
        {
            throw new ArgumentOutOfRangeException("requestedCount", "Expected positive number of elements.");
        }

        if (requestedCount > Integer.MAX_VALUE)
        {
            throw new OutOfMemoryError();
        }

        // The array comes back as T rather than T[], because Array.newInstance may build a
        // primitive array, which no T[] can hold.
        return (T)Array.newInstance(ArrayTypeResolver.resolve(elementType), (int)requestedCount);
    }

    @Override
    public <T> ArrayBlock<T> allocateBlock(Class<T> elementType, int width, int height)
    {
        throw new NotImplementedException();
    }

    @Override
    public boolean canAllocate(long requestedBytes)
    {
        throw new NotImplementedException();
    }

    @Override
    public <T> TileIterator allocateTiles(Class<T> elementType, Rectangle window)
    {
        throw new NotImplementedException();
    }
}
