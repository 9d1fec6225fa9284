/*
 * Allocates arrays and blocks by retrying with ever smaller sizes after each OutOfMemoryError. The
 * error may be raised by the JVM, or thrown by the code itself when a count exceeds the int range
 * or a configured limit. The array methods take their limit from BufferHelper.getSharedValue and
 * the block method from BlockAllocationHelper.getMaxItemCount; a limit of zero or less disables
 * the check. Callers may get a smaller result than they asked for, and must size their work by its
 * actual length or dimensions.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.allocation;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.pixels.BlockAllocationHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.types.ArrayTypeResolver;

import java.lang.reflect.Array;

public class RetryAllocator implements ArrayAllocator
{
    @Override
    public <T> long maxElements(Class<T> elementType, long requestedCount)
    {
        throw new NotImplementedException();
    }

    @Override
    public <T> T[] allocateArray(Class<T> elementType, long requestedCount)
    {
        // Only byte requests are checked for a zero or negative count; other element types go
        // straight to the loop.
        if (elementType == byte.class && requestedCount <= 0)
        {
            throw new ArgumentOutOfRangeException("requestedCount", "Expected positive number of bytes.");
        }

        long itemCount = requestedCount;
        T[] result = null;
        int reductionFactor = 2;
        int sharedValue = BufferHelper.getSharedValue();

        while (result == null)
        {
            try
            {
                // Throwing here sends an oversized request through the same catch as a real
                // allocation failure, so the request is shrunk instead of failing.
                if (itemCount > Integer.MAX_VALUE || sharedValue > 0 && itemCount > sharedValue)
                {
                    throw new OutOfMemoryError();
                }

                result = (T[])TypeHelper.newArray(elementType, new int[] {(int)itemCount});
            }
            catch (OutOfMemoryError ex)
            {
                // The divisor doubles on every failure, so sizes fall fast. For example, 1000 with
                // a shared value of 100 tries 1000, then 500, 125 and 15, and 15 succeeds.
                long reducedCount = itemCount/reductionFactor;

                // A count that would drop from above one straight to zero is tried once at a
                // single element before giving up.
                if (itemCount > 1 && reducedCount == 0)
                {
                    reducedCount = 1;
                }

                itemCount = reducedCount;
                reductionFactor <<= 1;

                // Zero means that even one element failed, so the last caught error is rethrown.
                if (itemCount == 0)
                {
                    throw ex;
                }
            }
        }

        return result;
    }

    @Override
    public <T> T allocateTypedArray(Class elementType, long requestedCount)
    {
        elementType = ArrayTypeResolver.resolve(elementType);

        if (elementType == byte.class && requestedCount <= 0)
        {
            throw new ArgumentOutOfRangeException("requestedCount", "Expected positive number of bytes.");
        }

        long itemCount = requestedCount;
        Object result = null;
        int reductionFactor = 2;
        int sharedValue = BufferHelper.getSharedValue();

        while (result == null)
        {
            try
            {
                if (itemCount > Integer.MAX_VALUE || sharedValue > 0 && itemCount > sharedValue)
                {
                    throw new OutOfMemoryError();
                }

                result = Array.newInstance(elementType, (int)itemCount);
            }
            catch (OutOfMemoryError ex)
            {
                long reducedCount = itemCount/reductionFactor;

                if (itemCount > 1 && reducedCount == 0)
                {
                    reducedCount = 1;
                }

                itemCount = reducedCount;
                reductionFactor <<= 1;

                if (itemCount == 0)
                {
                    throw ex;
                }
            }
        }

        return (T)result;
    }

    @Override
    public <T> ArrayBlock<T> allocateBlock(Class<T> elementType, int width, int height)
    {
        int actualWidth = width;
        int actualHeight = height;
        int reductionFactor = 2;
        Object data = null;
        int maxItemCount = BlockAllocationHelper.getMaxItemCount();

        while (data == null)
        {
            try
            {
                // Computed in long so width*height cannot wrap; a product beyond the int range
                // counts as too many elements.
                long itemCount = (long)actualWidth*actualHeight;

                // A negative product, which comes from a negative dimension, is also treated as a
                // failure and enters the shrinking path.
                if (itemCount < 0 || itemCount > Integer.MAX_VALUE || maxItemCount > 0 && itemCount > maxItemCount)
                {
                    throw new OutOfMemoryError(); // Too many elements
                }

                data = elementType.isPrimitive()
                              ? Array.newInstance(elementType, (int)itemCount)
                              : TypeHelper.newArray(elementType, new int[]{(int)itemCount});
            }
            catch (OutOfMemoryError ex)
            {
                // Shrink the height first, then the width.
                if (actualHeight > 1)
                {
                    // For example, 1000 by 100 with a limit of 5000 tries heights 100, 50 and 12,
                    // then 1, where 1000 elements fit.
                    actualHeight /= reductionFactor;

                    if (actualHeight <= 1)
                    {
                        // Resetting the divisor to 1 means the shift below leaves 2, so width
                        // shrinking starts by halving instead of using the height's larger
                        // divisor.
                        reductionFactor = 1;
                        actualHeight = 1;
                    }
                }
                else if (actualWidth > 1)
                {
                    actualWidth /= reductionFactor;

                    if (actualWidth < 1)
                    {
                        actualWidth = 1;
                    }
                }
                else
                {
                    throw ex;
                }

                reductionFactor <<= 1;
            }
        }

        return new ArrayBlock<T>(actualWidth, actualHeight, data);
    }

    @Override
    public boolean canAllocate(long requestedBytes)
    {
        if (requestedBytes > Integer.MAX_VALUE)
        {
            return false;
        }

        Runtime runtime = Runtime.getRuntime();

        // Treats free heap plus the room the heap may still grow (maxMemory minus totalMemory) as
        // available, and allows two thirds of it. With 1024 MB max, 512 MB total and 128 MB free,
        // 640 MB is available and requests up to about 426 MB pass.
        return requestedBytes <= (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory())*2l/3 ;
    }

    @Override
    public <T> TileIterator allocateTiles(Class<T> elementType, Rectangle window)
    {
        throw new NotImplementedException();
    }
}
