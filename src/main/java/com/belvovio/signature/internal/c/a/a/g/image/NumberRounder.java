/*
 * Passes double-to-int conversion straight to DoubleChecks.toInt, so rounding and range behavior
 * are those of that method.
 */
package com.belvovio.signature.internal.c.a.a.g.image;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;

public final class NumberRounder {
    public static int toInt(double n) {
        return DoubleChecks.toInt(n);
    }
}
