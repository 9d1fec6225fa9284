/*
 * Splits a double into a truncated whole part as an int and the remaining fraction.
 */
package com.belvovio.signature.internal.numeric;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Floating point numbers helper class.
 */
public final class NumberUtils {

    /**
     * The double is truncated first and then converted, so 3.75 gives 3.
     */
    public static int toInt(double number) {
        double value = MathHelper.truncate(number);
        return TypeUtils.toInt(value);
    }

    /**
     * Subtracts the truncated value from the number, so 3.75 gives 0.75.
     */
    public static double fraction(double number) {
        double value = MathHelper.truncate(number);
        return number - value;
    }
}
