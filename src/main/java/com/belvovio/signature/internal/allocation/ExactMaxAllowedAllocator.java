/*
 * Allocates arrays of exactly the requested length like the exact allocator, but without rejecting
 * negative counts; its matrix allocation and capacity check always throw NotSupportedException2.
 */
package com.belvovio.signature.internal.allocation;

import com.belvovio.signature.internal.core.common.base.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.common.base.system.generics.TypeResolver;

import java.lang.reflect.Array;

/**
* Implements an allocation routine for the exact maximum allowed allocation class.
*/
public class ExactMaxAllowedAllocator implements Allocator
{
	/**
	 * @inheritdoc
	 */
	@Override
	public final <T> T[] allocateArray(Class<T> elementType, long requestedCount)
	{
		return TypeUtils.<T>createArray(elementType, (int)requestedCount);
	}

    @Override
    @SuppressWarnings("unchecked")
    public <T> T allocateObjectArray(Class elementType, long requestedCount)
    {
        // The element class is resolved by TypeResolver before Array.newInstance, so the returned
        // object is whatever array type that resolution yields, cast unchecked to T.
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
