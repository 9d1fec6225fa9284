/*
 * Rounding function taking exactly two arguments, a number and a digit count; it accepts no error
 * code and builds its value from both inputs and the digit count finally used.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtil;

/**
 * ROUND(num, digits) — rounds a number to the specified number of decimal places.
 */
final class RoundFunction extends CompositeFunction {

    @Override
    protected final int getMinCount() {
        return 2;
    }

    @Override
    protected final int getMaxCount() {
        return 2;
    }

    @Override
    protected final boolean allowsErrorCode(int errorCode) {
        return false;
    }

    @Override
    protected final FieldValue combine(FlatNodeList values) {
        double number = values.get(0).doubleValue();
        double digitsParam = values.get(1).doubleValue();
        // Fractional counts are floored: 1.7 gives 1, and -0.5 gives -1.
        int digits = (int)Math.floor(digitsParam);
        double result;
        // Negative counts round to the left of the decimal point: 1234.5 with -2 divides by 100,
        // rounds 12.345 to 12 and gives 1200, reporting 0 digits.
        if (digits < 0) {
            double divisor = Math.pow(10.0, -digits);
            digits = 0;
            result = MathUtil.roundToInteger(number / divisor) * divisor;
        } else {
            result = MathUtil.roundToDigits(number, digits);
        }
        return NumericValue.combinePair(values.get(0), values.get(1), result, digits);
    }
}
