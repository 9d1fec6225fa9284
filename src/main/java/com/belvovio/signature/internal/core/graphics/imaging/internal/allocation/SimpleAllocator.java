/*
 * Allocates exactly the requested number of elements in one attempt. The only check rejects counts
 * above the int range with OutOfMemoryError; unlike DirectAllocator, it does not test for negative
 * counts first.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.allocation;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.types.ArrayTypeResolver;

import java.lang.reflect.Array;

public class SimpleAllocator implements ArrayAllocator
{
    @Override
    public <T> long maxElements(Class<T> elementType, long requestedCount)
    {
        // Returns the request unchanged, since no cap is applied.
        return requestedCount;
    }

    @Override
    public <T> T[] allocateArray(Class<T> elementType, long requestedCount)
    {
        // Arrays are int-indexed, so larger counts fail here before the cast to int could wrap
        // them into a wrong size.
        if (requestedCount > Integer.MAX_VALUE)
        {
            throw new OutOfMemoryError();
        }

        return (T[])TypeHelper.newArray(elementType, new int[] {(int)requestedCount});
    }

    @Override
    public <T> T allocateTypedArray(Class elementType, long requestedCount)
    {
        if (requestedCount > Integer.MAX_VALUE)
        {
            throw new OutOfMemoryError();
        }

        // A negative count reaches Array.newInstance, which throws NegativeArraySizeException.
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
