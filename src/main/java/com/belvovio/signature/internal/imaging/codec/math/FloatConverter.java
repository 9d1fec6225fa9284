package com.belvovio.signature.internal.imaging.codec.math;

/**
 * Helper methods for {@code Float} and {@code Double} values.
 */
public final class FloatConverter
{
    /**
     * Calculates positive integral power of a number efficiently.
     *
     * @param poweredValue Value to power up.
     * @param pow          Value that is positive integral power of.
     * @return Integral power value.
     */
    public static long power(long poweredValue, int pow)
    {
        // A pow of 1 or less returns poweredValue unchanged, because the loop never runs. Overflow
        // wraps silently. power(3, 4) = 81.
        long result = poweredValue;
        for (int i = 0; i < pow - 1; i++)
        {
            result *= poweredValue;
        }
        return result;
    }

    /**
     * Rounds double value to nearest {@code Integer} value.
     *
     * @param doubleValue Double value to round.
     * @return {@link Integer#MIN_VALUE} if value is NaN or infinite or less then
     *         {@link Integer#MIN_VALUE} or greater then {@link Integer#MAX_VALUE};
     *         rounded integer value otherwise.
     */
    public static int roundToInt(double doubleValue)
    {
        // x != x is true only for NaN. The int literals 0x80000000 and 0x7FFFFFFF are
        // Integer.MIN_VALUE and MAX_VALUE, so these tests bound the int range.
        if (doubleValue != doubleValue
                || doubleValue == Double.POSITIVE_INFINITY
                || doubleValue == Double.NEGATIVE_INFINITY
                || doubleValue < (0x80000000)
                || doubleValue > (0x7FFFFFFF)
                )
        {
            return Integer.MIN_VALUE;
        }
        // Returns 0 for both +0.0 and -0.0.
        if (doubleValue == 0.0)
            return 0;

        final int truncatedValue = (int) doubleValue;

        // Adding ±0.5 and truncating rounds halves away from zero, 2.5 → 3. Exact halves are then
        // sent to the even neighbour. For 2.5, the truncated value 2 is even and is returned; for
        // 3.5, truncated 3 is odd, so 4 is returned.
        final int roundedValue = (int) (doubleValue + ((doubleValue < 0.0) ? -0.5 : 0.5));
        if (Math.abs(doubleValue - truncatedValue) == 0.5)
        {
            // If number is ended exactly in the middle, the nearest even number
            // is returned
            if ((truncatedValue & 1) == 1)
            {
                return roundedValue;
            }
            else
            {
                return truncatedValue;
            }
        }

        return roundedValue;
    }

    /**
     * Rounds double value to nearest {@code long} value.
     *
     * @param doubleValue Double value to round.
     * @return {@link Long#MIN_VALUE} if value is NaN or infinite or less then
     *         {@link Long#MIN_VALUE} or greater then {@link Long#MAX_VALUE};
     *         rounded long value otherwise.
     */
    public static long roundToLong(double doubleValue)
    {
        // The long bounds are converted to double for these comparisons.
        if ((doubleValue != doubleValue
                || doubleValue == Double.POSITIVE_INFINITY
                || doubleValue == Double.NEGATIVE_INFINITY)
                || doubleValue < (0x8000000000000000L)
                || doubleValue > (0x7FFFFFFFFFFFFFFFL)
                )
        {
            return Long.MIN_VALUE;
        }
        if (doubleValue == 0.0)
            return 0;

        final long truncatedValue = (long) doubleValue;

        final long roundedValue = (long) (doubleValue + ((doubleValue < 0.0) ? -0.5 : 0.5));
        if (Math.abs(doubleValue - truncatedValue) == 0.5)
        {
            // If number is ended exactly in the middle, the nearest even number
            // is returned
            if ((truncatedValue & 1) == 1)
            {
                return roundedValue;
            }
            else
            {
                return truncatedValue;
            }
        }

        return roundedValue;
    }

    /**
     * Rounds float value to nearest {@code Integer} value.
     *
     * @param floatValue Float value to round.
     * @return {@link Integer#MIN_VALUE} if value is NaN or infinite or less then
     *         {@link Integer#MIN_VALUE} or greater then {@link Integer#MAX_VALUE};
     *         rounded integer value otherwise.
     */
    public static int roundToInt(float floatValue)
    {
        if (floatValue != floatValue
                || floatValue == Float.POSITIVE_INFINITY
                || floatValue == Float.NEGATIVE_INFINITY
                || floatValue < (0x80000000)
                || floatValue > (0x7FFFFFFF)
                )
        {
            return Integer.MIN_VALUE;
        }
        if (floatValue == 0.0f)
            return 0;

        final int truncatedValue = (int) floatValue;

        final int roundedValue = (int) (floatValue + ((floatValue < 0.0f) ? -0.5f : 0.5f));
        // The float difference is compared with 0.5, so only exactly representable halves take the
        // ties-to-even path.
        if (Math.abs(floatValue - truncatedValue) == 0.5)
        {
            // If number is ended exactly in the middle, the nearest even number
            // is returned
            if ((truncatedValue & 1) == 1)
            {
                return roundedValue;
            }
            else
            {
                return truncatedValue;
            }
        }

        return roundedValue;
    }

    /**
     * Multiplies two 8-bit normalized values, giving approximately a * b / 255 rounded.
     */
    public static int multiplyNormalized(int a, int b)
    {
        // Addition binds tighter than the shift, so this is (res + (res >> 8)) >> 8. With 255 and
        // 255: res 65153, plus 254 gives 65407, >> 8 is 255. With 128 and 128: 16512 + 64 = 16576
        // gives 64.
        int res = a * b + 128;
        return res + (res >> 8) >> 8;
    }
}
