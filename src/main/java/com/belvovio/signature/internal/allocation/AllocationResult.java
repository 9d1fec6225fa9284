package com.belvovio.signature.internal.allocation;

/**
* Represents allocation result data.
*
* @param <T> the generic type
*/
public class AllocationResult<T>
{
	/**
	 * Rows actually allocated; StandardAllocator and SmallObjectAllocator may return fewer than
	 * requested, so callers must read this rather than reuse their own request.
	 */
	private final int rows;

	/**
	 * <p>
	 * Gets the number of allocated rows.
	 * </p>
	 *
	 * @return The number of allocated rows.
	 */
	public final int getRows()
	{
		return rows;
	}

	private final int columns;

	/**
	 * <p>
	 * Gets the number of allocated columns.
	 * </p>
	 *
	 * @return The number of allocated columns.
	 */
	public final int getColumns()
	{
		return columns;
	}

	private final Object data;

	/**
	 * <p>
	 * Gets allocated data object.
	 * </p>
	 *
	 * @return The allocated data object.
	 */
	@SuppressWarnings("unchecked")
	public final <T> T getData() {
		// Unchecked cast: the caller's T decides the type, and a primitive matrix holds e.g. an
		// int[], so T must name the array type.
		return (T)data;
	}

	/**
	 * Initializes a new instance of the {@link AllocationResult} class.
	 *
	 * @param allocatedRows the allocated rows.
	 * @param allocatedColumns the allocated columns.
	 * @param allocatedData the allocated data.
	 */
	public AllocationResult(int allocatedRows, int allocatedColumns, Object allocatedData)
	{
		rows = allocatedRows;
		columns = allocatedColumns;
		data = allocatedData;
	}
}
