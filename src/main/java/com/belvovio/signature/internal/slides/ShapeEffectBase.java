package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

/**
 * Base for effects that belong to one data point. The parent is taken from that point.
 */
abstract class ShapeEffectBase extends DataLabelTextBase {
    protected ShapeEffectBase(DataPoint2 dataPoint) {
        super(dataPoint.getParent());
        owner = dataPoint;
    }

    private DataPoint2 owner;

    protected final String getDescriptorName() {
        return getOwner().getDescriptor().getName();
    }

    protected final DataPoint2 getOwner() {
        return owner;
    }

    /**
     * Rounds only when the invariant string of the absolute value is longer than 11 characters.
     * intPart holds that whole string, including any point and fraction.
     */
    protected static double roundToPrecision(double value) {
        {
            // trim numbers with long integer and long fractional part
            String intPart;

            intPart = DoubleUtils.toInvariantString(MathUtil.abs(value));

            if (intPart.length() > 11) {
                int intDigits = intPart.length();

                // determine precision to round fraction part digits
                // round fraction part to remain general "precision" of number
                // precision limited to a maximum value of 15 digits
                double fractionPrecision = MathUtil.abs(value % 1) > 0
                        ? DoubleUtils.toInvariantString(MathUtil.abs(value % 1))
                        .length() - 2
                        : 0;

                // A value with no fraction is returned unchanged.
                if (fractionPrecision > 0) {
                    // Drops one fraction digit per character over 11, capped at 15. For example,
                    // 1234567890.25 has 13 characters and fraction "0.25", so it keeps 2 - 2 = 0
                    // digits and becomes 1234567890. When the excess exceeds the fraction digits,
                    // the value is rounded to a whole number.
                    if (intDigits - 11 <= fractionPrecision) {
                        // round fraction to remain number precision as possible
                        int remainPrecision = TypeHelper.castToInt(
                                Double.valueOf(fractionPrecision - (intDigits - 11)), 14);
                        if (remainPrecision > 15) {
                            remainPrecision = 15;
                        }

                        // round number
                        value = MathUtil.roundToDigits(value, remainPrecision);
                    } else {
                        // round number
                        value = MathUtil.roundToDigits(value, 0);
                    }
                }
            }
        }
        return value;
    }
}
