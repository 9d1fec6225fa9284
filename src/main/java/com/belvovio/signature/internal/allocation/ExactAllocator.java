/*
 * Allocates arrays of exactly the requested length, with no shrinking or capacity limit; matrix
 * allocation and the capacity check are not supported and always throw NotSupportedException2.
 */
package com.belvovio.signature.internal.allocation;

import com.belvovio.signature.internal.core.common.base.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.core.common.base.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.common.base.system.generics.TypeResolver;

import java.lang.reflect.Array;

/**
* Implements an allocation routine for the exact allocation class.
*/
public class ExactAllocator implements Allocator
{
	/**
	 * @inheritdoc
	 */
	@Override
	public final <T> T[] allocateArray(Class<T> elementType, long requestedCount)
	{
		// Negative counts are rejected, while zero is accepted and yields an empty array.
		if (requestedCount < 0)
			throw new ArgumentOutOfRangeException2("requestedCount", "Expected positive number of elements.");

		return TypeUtils.<T>createArray(elementType, (int)requestedCount);
	}

	/**
	 * @inheritdoc
	 */
	@Override
	@SuppressWarnings("unchecked")
    public <T> T allocateObjectArray(Class elementType, long requestedCount)
    {
        if (requestedCount < 0)
            throw new ArgumentOutOfRangeException2("requestedCount", "Expected positive number of elements.");

        // The element class is resolved through TypeResolver first, and Array.newInstance returns
        // a plain object rather than T[], which also lets the resolved component type be
        // primitive.
        Class gType = new TypeResolver().resolve(elementType);

        return (T)Array.newInstance(gType, (int)requestedCount);
    }

	/**
	 * @inheritdoc
	 */
	@Override
	public final <T> AllocationResult<T> allocateMatrix(Class<T> elementType, int requestedRows, int requestedColumns)
	{
		throw new NotSupportedException2();
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public final boolean canAllocate(long requiredManagedMemorySize)
	{
		throw new NotSupportedException2();
	}
}
