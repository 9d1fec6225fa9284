package com.belvovio.signature.internal.c.a.a.g.util;

import com.belvovio.signature.internal.allocation.ElementSizeCalculator;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class TypeSizes {

	/**
	 * Gets the size of the given type.
	 *
	 * @param type
	 *            The type to return size for.
	 * @return Size of the type.
	 */
	public static int sizeOf(final Class type) {
		return ElementSizeCalculator.getElementSize(TypeUtils.toRuntimeType(type));
	}
}
