package com.belvovio.signature.internal.allocation;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;

/**
* Represents internal object factory.
*
*/
public final class ObjectFactory
{
	/**
	 * Creates a memory scope from the specified source.
	 *
	 * @param source The source.
	 * @return A <see cref="MemoryScope"/>.
	 */
	public static MemoryScope createFromOptions(ImageOptionsBase2 source)
	{
		// Every call makes a new child of the root scope; with a null source the child keeps its
		// default limit.
		MemoryScope scope = MemoryScope.root.createChildScope();
		if (source != null)
		{
			scope.setMemoryLimit(source.getDepth());
		}
		return scope;
	}

	/**
	 * Creates a memory scope from the specified source.
	 *
	 * @param source The source.
	 * @return A <see cref="MemoryScope"/>.
	 */
	public static MemoryScope createFromContext(LoadContext source)
	{
		// Same as createFromOptions, taking the limit from the load context.
		MemoryScope scope = MemoryScope.root.createChildScope();
		if (source != null)
		{
			scope.setMemoryLimit(source.getDepth());
		}
		return scope;
	}
}
