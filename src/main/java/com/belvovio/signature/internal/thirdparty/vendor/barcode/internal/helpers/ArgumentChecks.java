/*
 * Static argument checks that throw IllegalArgumentException, with the argument name in the
 * message, when a float is out of range.
 */
package com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.helpers;

import com.belvovio.signature.internal.arrayutil.StringHelper;

public class ArgumentChecks
{
    public static void checkNonNegative(float value, String argumentName)
    {
        if (value < 0)
        {
            throw new IllegalArgumentException(StringHelper.format("{0} cannot be negative", new Object[] { argumentName }));
        }
    }
    
    /**
     * Zero is rejected here but allowed by checkNonNegative; NaN passes both, since every
     * comparison with NaN is false.
     */
    public static void checkPositive(float value, String argumentName)
    {
        if (value <= 0)
        {
            throw new IllegalArgumentException(StringHelper.format("{0} cannot be less than or equal to 0.", new Object[] { argumentName }));
        }
    }
}
