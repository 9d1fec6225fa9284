/*
 * Allocates arrays and matrices that shrink until they fit: any allocation failure, or a size
 * above the configured maximum, is caught as OutOfMemoryError and retried smaller until it
 * succeeds or nothing is left. Arrays shrink by a doubling divisor, matrices reduce columns before
 * rows and report the rows and columns obtained, and canAllocate estimates free heap from the Java
 * Runtime.
 */
package com.belvovio.signature.internal.allocation;

import com.belvovio.signature.internal.core.common.base.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Counter2;
import com.belvovio.signature.internal.core.common.base.system.generics.TypeResolver;

import java.lang.reflect.Array;

/**
* Implements a standard allocation routine for the allocation class.
*/
public class StandardAllocator implements Allocator
{
	/**
	 * @inheritdoc
	 * @throws OutOfMemoryError The memory cannot be allocated.
	 */
	@Override
	@SuppressWarnings("unchecked")
    public final <T> T[] allocateArray(Class<T> elementType, long requestedCount)
	{
        // Only byte element arrays reject a zero or negative count up front.
        if (elementType == Byte.TYPE && requestedCount <= 0)
			throw new ArgumentOutOfRangeException2("requestedCount", "Expected positive number of bytes.");

		T[] array = null;
        long count = requestedCount;
		int divisor = 2;
        int maxValue = BufferUtils.getMaxAllocation();

		while (array == null)
        {
			try
			{
                // A positive maximum from BufferUtils caps the count; exceeding it is handled
                // exactly like a real OutOfMemoryError so the same shrinking path runs.
                if(maxValue > 0 && count > maxValue)
                    throw new OutOfMemoryError();
				array = TypeUtils.<T>createArray(elementType, (int)count);
			}
            catch (OutOfMemoryError e)
            {
                // Each retry divides the current count by a doubling divisor: with 1000 requested
                // and a cap of 100, counts go 1000, 500, 125, 15, and 15 is allocated.
                long dc = count / (long)divisor;
                // A count above 1 that would divide to 0 becomes 1 for a last attempt; once 1
                // fails, count reaches 0 and the error is rethrown.
                count = count > 1 && dc == 0 ? 1 : dc;
                divisor <<= 1;
                if (count == 0)
                {
                    throw e;
                }
            }
		}
		return array;
	}

    @Override
    @SuppressWarnings("unchecked")
    public <T> T allocateObjectArray(Class elementType, long requestedCount)
    {
        Class gType = new TypeResolver().resolve(elementType);
        if (gType == Byte.TYPE && requestedCount <= 0)
            throw new ArgumentOutOfRangeException2("requestedCount", "Expected positive number of bytes.");

        Object array = null;
        long count = requestedCount;
        int divisor = 2;
        int maxValue = BufferUtils.getMaxAllocation();

        while (array == null)
        {
            try
            {
                if(maxValue > 0 && count > maxValue)
                    throw new OutOfMemoryError();

                array = Array.newInstance(gType, (int)count);
            }
            catch (OutOfMemoryError e)
            {
                long dc = count / (long)divisor;
                count = count > 1 && dc == 0 ? 1 : dc;
                divisor <<= 1;
                if (count == 0)
                {
                    throw e;
                }
            }
        }
        return (T)array;
    }


    /**
	 * @inheritdoc
	 * @throws OutOfMemoryError The memory cannot be allocated.
	 */
    @Override
    @SuppressWarnings("unchecked")
    public final <T> AllocationResult<T> allocateMatrix(Class<T> elementType, int requestedRows, int requestedColumns)
	{
        Object array = null;
        int rows = requestedRows;
        int columns = requestedColumns;
        int divisor = 2;
        int maxValue = Counter2.getCount();

        while (array == null)
        {
			try
			{
                // The product is formed in long and rejected above Integer.MAX_VALUE so the int
                // cast below cannot wrap.
                long total = (long)rows * columns;
                if (total > Integer.MAX_VALUE)
                    throw new OutOfMemoryError();
                int size = (int)total;
                if(maxValue > 0 && size > maxValue)
                    throw new OutOfMemoryError();

                if (elementType.isPrimitive())
                {
                    array = Array.newInstance(elementType, size);
                } else
                {
                    array = TypeUtils.<T>createArray(elementType,size);
                }
			}
            catch (OutOfMemoryError e)
            {
                // Columns shrink first; when they reach 1 the divisor resets so rows then start
                // halving. With 10x100 and a cap of 50, columns go 50, 12, then 1, and a 10x1
                // matrix is allocated.
                if (columns > 1)
                {
                    columns /= divisor;
                    if (columns <= 1)
                    {
                        columns = 1;
                        divisor = 1;
                    }
                }
                else if (rows > 1)
                {
                    rows /= divisor;
                    if (rows < 1)
                        rows = 1;
                }
                else
                    throw e;

                divisor <<= 1;
            }
		}

        return new AllocationResult<T>(rows, columns, array);
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public final boolean canAllocate(long requiredManagedMemorySize)
	{
		if (requiredManagedMemorySize > Integer.MAX_VALUE)
			return false;

		Runtime runtime = Runtime.getRuntime();
        // Usable heap is the room not yet reserved up to the maximum heap plus the free part of
        // the heap already reserved.
        final long availableMemory = runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();

		// Only two thirds of that is allowed, dividing first: 900 available bytes permit up to
		// 600.
		return requiredManagedMemorySize <= availableMemory / 3 * 2;
	}
}
