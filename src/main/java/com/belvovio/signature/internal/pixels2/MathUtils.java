/*
 * Holds an integer ceiling-division helper.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.compat.ms.System.SubtractiveRandom;
import com.belvovio.signature.internal.compat.Collections.Generic.Dictionary;

/**
 * Math Utils class.
 */
public class MathUtils 
{
	private static final Object lock = new Object();
	private static final Dictionary<Object, String> cache = new Dictionary<Object, String>();
	private static SubtractiveRandom random = new SubtractiveRandom();
	
	/**
	 * Returns at least 1: a non-positive divisor, or v1 not above v2, gives 1. For example, (10,
	 * 3) gives 4, (9, 3) gives 3 and (0, 5) gives 1.
	 */
	public static long ceilDivide(long v1, int v2) {
        long v = 1;
        if (v2 > 0 && v1 > v2) {
            v = (v1 % v2) != 0 ? v1 / v2 + 1 : v1 / v2;
        }

        return v;
    }
}
