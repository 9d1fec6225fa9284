/*
 * Two NaNs compare equal; otherwise values match within an absolute 1e-6.
 */
package com.belvovio.signature.internal.mapping;

public final class FloatComparison {
	public static boolean almostEquals(final float a, final float b) {
		if (Float.isNaN(a) && Float.isNaN(b))
			return true;
		
		return Math.abs(a - b) < 1e-6f;
	}
}
