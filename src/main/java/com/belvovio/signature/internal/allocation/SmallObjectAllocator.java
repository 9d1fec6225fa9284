package com.belvovio.signature.internal.allocation;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferUtils;
import com.belvovio.signature.internal.core.common.base.system.generics.TypeResolver;

import java.lang.reflect.Array;

/**
* Implements an allocation routine for the small objects.
*/
public class SmallObjectAllocator implements Allocator
{
	/**
	 * Gets the maximum count of elements, limited by capacity.
	 *
	 * @param elementType Type of the element.
	 * @param requestedCount Number of the requested elements.
	 * @param <T> the generic type
	 * @return Maximum count of elements.
	 */
	public final <T> long getMaxCount(Class<T> elementType, long requestedCount)
	{
		// The element count is capped by bytes: for int (4 bytes) and the 84000-byte cap, at most
		// 21000 elements, fewer if fewer were requested.
		return MathHelper.min(availableCapacity() / ElementSizeCalculator.getElementSize(TypeUtils.getRuntimeType(elementType)), requestedCount);
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public final <T> T[] allocateArray(Class<T> elementType, long requestedCount)
	{
		long availableCount = getMaxCount(elementType, requestedCount);
		return TypeUtils.<T>createArray(elementType, (int)availableCount);
	}

	/**
	 * @inheritdoc
	 */
	@Override
	@SuppressWarnings("unchecked")
    public <T> T allocateObjectArray(Class elementType, long requestedCount)
    {
        Class gType = new TypeResolver().resolve(elementType);
        long availableCount = getMaxCount(gType, requestedCount);
        return (T)Array.newInstance(gType, (int)availableCount);
    }

	/**
	 * @inheritdoc
	 */
	@Override
	@SuppressWarnings("unchecked")
    public final <T> AllocationResult<T> allocateMatrix(Class<T> elementType, int requestedRows, int requestedColumns)
	{
        // Widened to long before multiplying, so rows times columns cannot overflow int.
        final long size = (long) requestedRows * requestedColumns;
        int elementSize = ElementSizeCalculator.getElementSize(TypeUtils.getRuntimeType(elementType));
        final long requestedByteSize = size * elementSize;
		final int availableByteSize = availableCapacity();
		// try to fully satisfy requested matrix size
		if (requestedByteSize <= availableByteSize)
		{
            Object data;
            if(elementType.isPrimitive())
            {
                data = Array.newInstance(elementType, (int)size);
            } else
            {
                data = TypeUtils.createArray(elementType, (int)size);
            }
			return new AllocationResult<T>(requestedRows, requestedColumns, data);
		}

		// try to allocate the maximum possible matrix area
        int availableSize = availableByteSize / elementSize;
		int maxColumns = availableSize / requestedRows;

        Object data;
        if(elementType.isPrimitive())
        {
            data = Array.newInstance(elementType, availableSize);
        } else
        {
            data = TypeUtils.createArray(elementType, availableSize);
        }

        if (maxColumns > 0)
		{
			return new AllocationResult<T>(requestedRows, maxColumns, data);
		}

		// Here availableSize is below requestedRows, so the remainder equals availableSize: one
		// column holding that many rows.
		int maxRows = availableSize % requestedRows;

		return new AllocationResult<T>(maxRows, 1, data);
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public final boolean canAllocate(long requiredManagedMemorySize)
	{
		// Capacity is always between 1 and 84000, so the unsigned widening never changes its
		// value.
		return requiredManagedMemorySize <= (availableCapacity() & 0xffffffffL);
	}

	/**
	 * Gets the available allocation capacity.
	 *
	 * @return Allocation capacity
	 */
	private static int availableCapacity()
	{
		final int limit = BufferUtils.getMaxAllocation();
		// A non-positive limit is treated as unset, so the 84000-byte default applies.
		return (limit > 0 && limit < 84000) ? limit : 84000; // capacity never exceeds 84000 bytes
	}
}
