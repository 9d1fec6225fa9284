package com.belvovio.signature.internal.allocation;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.base.system.exceptions.NotSupportedException3;

/**
* Provides routines of creating and obtaining allocators via {@link AllocationType}.
*
*/
public final class AllocationFactory
{
	/**
	 * Shared instances handed out by getAllocator; the allocator classes hold no fields, so one
	 * instance can serve every caller.
	 */
	private static StandardAllocator standardInstance = new StandardAllocator();

	private static ExactAllocator exactInstance = new ExactAllocator();

	private static ExactMaxAllowedAllocator exactMaxAllowedInstance = new ExactMaxAllowedAllocator();

	private static SmallObjectAllocator smallObjectInstance = new SmallObjectAllocator();

	/**
	 * Creates an allocator of the type specified.
	 *
	 * @param allocationType Type of the allocation.
	 * @return An allocator.
	 * @throws NotSupportedException3 <paramref name="allocationType"/> is not supported.
	 */
	public static Allocator createAllocator(int allocationType)
	{
		// Returns a fresh allocator on every call; the case labels must match the AllocationType
		// constants.
		switch (allocationType)
		{
			case 0: // Standard
				return new StandardAllocator();

			case 1: // Exact
				return new ExactAllocator();

			case 2: // ExactMaxAllowed
				return new ExactMaxAllowedAllocator();

			case 3: // SmallObject
				return new SmallObjectAllocator();

			default:
				// Any value without a case here ends up here, including one added to
				// AllocationType but not to this switch.
				throw new NotSupportedException3(StringUtils.concat("Allocation type ", AllocationType.toString(AllocationType.class, allocationType), " is not supported."));
		}
	}

	/**
	 * Gets an existing allocator instance of the allocation type specified.
	 *
	 * @param allocationType Type of the allocation.
	 * @return An allocator.
	 * @throws NotSupportedException3 <paramref name="allocationType"/> is not supported.
	 */
	public static Allocator getAllocator(int allocationType)
	{
		// Same mapping as createAllocator but returns the shared instances, so a new type needs a
		// case in both switches.
		switch (allocationType)
		{
			case 0: // Standard
				return standardInstance;

			case 1: // Exact
				return exactInstance;

			case 2: // ExactMaxAllowed
				return exactMaxAllowedInstance;

			case 3: // SmallObject
				return smallObjectInstance;

			default:
				throw new NotSupportedException3(StringUtils.concat("Allocation type ", AllocationType.toString(AllocationType.class, allocationType), " is not supported."));
		}
	}
}
