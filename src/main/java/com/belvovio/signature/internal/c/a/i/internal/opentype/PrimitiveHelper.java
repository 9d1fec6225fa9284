package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Helper to boost performance
 */
class PrimitiveHelper {

    /**
     * Returns true when both are null (isNull[0] true) or both are non-null (isNull[0] false), and
     * false when only one is null. isNull needs at least one slot.
     */
    public static boolean tryCompareNulls(Object obj1, Object obj2, boolean[] isNull) {
        if (TypeUtils.referenceEquals(obj1, null) && TypeUtils.referenceEquals(obj2, null)) {
            isNull[0] = true;
            return true;
        } else {
            isNull[0] = false;
            return !TypeUtils.referenceEquals(obj1, null) && !TypeUtils.referenceEquals(obj2, null);
        }
    }

    /**
     * Null, a zero LongValue and the notdef glyph name all count as default; any other GlyphId
     * type does not.
     */
    public static boolean isDefaultFill(GlyphId oId) {
        if (oId == null) {
            return true;
        }

        if (oId instanceof LongValue) {
            LongValue number = TypeHelper.tryCast(oId, LongValue.class);
            return number.getValue() == LongValue.getZero().getValue();
        } else if (oId instanceof GlyphName) {
            GlyphName name = TypeHelper.tryCast(oId, GlyphName.class);
            return name.getValue().equals(GlyphName.getNotdef().getValue());
        }

        return false;
    }

    /**
     * Determines whether the specified bit is set in the long value.
     */
    public static boolean isBitSet(long value, int bitIndex) {
        // Java masks long shift counts to six bits, so without this check index 64 would test bit
        // 0.
        if (bitIndex > 63 || bitIndex < 0) {
            return false;
        }
        return (value & (1L << bitIndex)) != 0;
    }

    /**
     * Determines whether the specified bit is set in the byte value.
     */
    public static boolean isBitSet(byte value, int bitIndex) {
        // A negative index gives Math.pow a fraction that casts to mask 0, so the result is false.
        if (bitIndex > 7) {
            return false;
        }
        return (value & (int) (Math.pow(2, bitIndex))) != 0;
    }

    /**
     * Returns a long with the specified bit set in the value.
     */
    public static long setBit(long value, int bitIndex) {
        // Only bits 0 to 31 can be set. Higher indexes return value unchanged, and negative ones
        // give mask 0.
        if (bitIndex > 31) {
            return value;
        }
        return (value | (long) (Math.pow(2, bitIndex)));
    }

    /**
     * Not case-sensitive comparing.
     */
    public static boolean equalsIgnoreCase(String str1, String str2) {
        return StringFormatter.compare(str1, str2, true) == 0;
    }

    /**
     * Returns true if XMin or XMax or YMin is not equal to 0
     */
    public static boolean hasAnyMargin(FontBase fontBase) {
        return fontBase.counters.getXMax() != 0 || fontBase.counters.getXMin() != 0 || fontBase.counters.getYMin() != 0;
    }

    /**
     * Checks if value1 is within e range of value2
     */
    public static boolean isEqualWithin(double value1, double value2, double e) {
        double d1 = Math.abs(value1);
        double d2 = Math.abs(value2);
        return Math.abs(value1 - value2) < e;
    }

    /**
     * Checks if value1 ~= value2
     */
    public static boolean approxEquals(double value1, double value2) {
        double d1 = Math.abs(value1);
        double d2 = Math.abs(value2);
        return Math.abs(value1 - value2) < Double.MIN_VALUE;
    }

    /**
     * Example: 100 and 101 give 1/201, about 0.005, which is true for maxRelDiff 0.01. Near zero,
     * maxRelDiff acts as an absolute tolerance. NaN input returns false.
     */
    public static boolean nearlyEquals(double a, double b, double maxRelDiff) {
        double absA = Math.abs(a);
        double absB = Math.abs(b);
        double diff = Math.abs(a - b);

        if (a == b) { // shortcut, handles infinities
            return true;
        } else if (a != 0 && b != 0 && !(diff < Double.MIN_VALUE)) {
            // use relative error
            return diff / (absA + absB) < maxRelDiff;
        } else {
            // a or b is zero or both are extremely close to it
            // relative error is less meaningful here
            return diff < maxRelDiff;
        }
    }

    /**
     * All-zero bounds are what ShapeGroup.computeBounds produces for a group with no points.
     */
    public static boolean isEmptyBounds(BoundingBox bounds) {
        return bounds.getXMin() == 0 && bounds.getXMax() == 0 && bounds.getYMin() == 0 && bounds.getYMax() == 0;
    }
}
