package com.belvovio.signature.internal.allocation;

/**
* Implements an allocation routine for the allocation class.
*/
public interface Allocator
{
	/**
	 * Allocates an array depending on the allocation algorithm and constraints.
	 *
	 * @param elementType Type of the element.
	 * @param requestedCount Number of the elements.
	 * @return the t []
	 * @throws OutOfMemoryError Insufficient memory to allocate the array.
	 */
	<T> T[] allocateArray(Class<T> elementType, long requestedCount);

    /**
     * Allocates an object array depending on the allocation algorithm and constraints.
     *
     * @param elementType Type of the element.
     *@param requestedCount Number of the elements.
     * @return the object
     * @throws OutOfMemoryError Insufficient memory to allocate the array.
     */
    <T> T allocateObjectArray(Class elementType, long requestedCount);

	/**
	 * Allocates a matrix depending on the allocation algorithm and constraints.
	 *
	 * @param elementType Type of the element.
	 * @param requestedRows Number of the requested rows.
	 * @param requestedColumns Number of the requested columns.
	 * @param <T> the generic type
	 * @return Allocation result.
	 * @throws OutOfMemoryError Insufficient memory to allocate the matrix.
	 */
	<T> AllocationResult<T> allocateMatrix(Class<T> elementType, int requestedRows, int requestedColumns);

	/**
	 * Determines whether the amount of the managed memory is available for given memory size.
	 *
	 * @param requiredManagedMemorySize Size of the memory required.
	 * @return <c>true</c> this instance can allocate specified memory size; otherwise, <c>false</c>
	 */
	boolean canAllocate(long requiredManagedMemorySize);
}
