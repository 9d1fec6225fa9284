/*
 * Wraps a double array as a hash key. Equality and hash are both computed element by element from
 * the 64-bit patterns that BitConverter.doubleToInt64Bits returns, so keys that compare equal also
 * hash alike.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.common.imaging.shared.internal.arrayutil.BitConverter;
import com.belvovio.signature.internal.common.imaging.shared.internal.arrayutil.TypeUtil;
import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ArrayUtils;

/**
 * The Array with double values key.
 */
class DoubleArrayKey {
    private double[] values;

    /**
     * Initializes a new instance of the {@link DoubleArrayKey} class.
     * @param input The input array.
     */
    public DoubleArrayKey(double[] input) {
        values = ArrayUtils.cloneDoubles(input);
    }

    @Override
    public boolean equals(Object rhs) {
        if (this == rhs)
            return true;
        // A key whose TypeUtil.typeOf differs is unequal, even if it holds the same values.
        if (rhs == null || TypeUtil.typeOf(this) != TypeUtil.typeOf(rhs))
            return false;
        DoubleArrayKey other = (DoubleArrayKey) rhs;
		return sameValues(values, other.values);
    }

    @Override
    public int hashCode() {
        return hashOf(values);
    }

	/**
	 * Folds each element's 64-bit pattern by XOR-ing its high and low halves into a 31-multiplier
	 * running hash; a null array hashes to 0 and an empty one to 1.
	 */
	public static int hashOf(double[] values) {
		if (values == null)
			return 0;
		int hash = 1;
		for (int i = 0; i < values.length; i++) {
			long doubleToLongBits = BitConverter.doubleToInt64Bits(values[i]);
			hash = 31 * hash + (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));
		}
		return hash;
	}

	public static boolean sameValues(double[] values1, double[] values2) {
		// The same array reference, including both being null, counts as equal before any length
		// check.
		if (values1 == values2) {
			return true;
		}
		if (values1 == null || values2 == null || values1.length != values2.length) {
			return false;
		}
		for (int i = 0; i < values1.length; i++) {
			if (BitConverter.doubleToInt64Bits(values1[i]) != BitConverter.doubleToInt64Bits(values2[i])) {
				return false;
			}
		}
		return true;
	}
}
