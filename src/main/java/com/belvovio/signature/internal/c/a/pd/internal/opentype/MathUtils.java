/*
 * Small static comparison and bit helpers for font code, with no state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class MathUtils {
    /**
     * Returns true when both are null or both are non-null, setting nullity to true only in the
     * both-null case; exactly one null returns false.
     */
    public static boolean compareNullity(Object obj1, Object obj2, boolean[] nullity) {
        if (ObjectHelper.referenceEquals(obj1, null) && ObjectHelper.referenceEquals(obj2, null)) {
            nullity[0] = true;
            return true;
        } else {
            nullity[0] = false;
            return !ObjectHelper.referenceEquals(obj1, null) && !ObjectHelper.referenceEquals(obj2, null);
        }
    }

    public static boolean equalsIgnoreCase(String s1, String s2) {
        return StringHelper.compareIgnoreCase(s1, s2, true) == 0;
    }

    public static boolean isNullOrEquivalent(GlyphId glyph) {
        if (glyph == null) {
            return true;
        } else {
            // Counts as empty for null, a LongObject holding the zero value, or a GlyphName whose
            // name matches the notdef name; every other type returns false.
            return glyph instanceof LongObject ? (TypeConverter.cast(glyph, LongObject.class)).getValue() == LongObject
                    .getZero().getValue() :
                    (glyph instanceof GlyphName && TypeConverter.cast(glyph, GlyphName.class).getName()
                            .equals(GlyphName.getNotdef().getName()));
        }
    }

    public static boolean isBitSet(long value, int index) {
        // Indices outside 0 to 63 are false; for value 5, index 2 is set and index 1 is not.
        return index > 63 ? false : index >= 0 && (value & (1L << index)) != 0L;
    }

    public static boolean isBitSet(byte value, int index) {
        // The byte is sign-extended before the mask, so for -128 index 7 is set; a negative index
        // makes the power fall below one, which casts to zero and gives false.
        return index > 7 ? false : (value & (int) Math.pow(2.0D, (double) index)) != 0;
    }

    public static long setBit(long value, int index) {
        // Indices above 31, and negative ones, leave the value unchanged, since a fractional power
        // casts to zero; setBit(1, 3) gives 9.
        return index > 31 ? value : value | (long) Math.pow(2.0D, (double) index);
    }

    public static boolean isNearlyEqual(double a, double b) {
        // The difference must be below the smallest positive double, so only an exact zero
        // difference passes.
        return Math.abs(a - b) < Double.MIN_VALUE;
    }

    public static boolean isWithinTolerance(double a, double b, double epsilon) {
        return Math.abs(a - b) < epsilon;
    }

    public static boolean isRelativelyEqual(double a, double b, double maxEpsilon) {
        double absA = Math.abs(a);
        double absB = Math.abs(b);
        double diff = Math.abs(a - b);
        if (a == b) {
            return true;
        } else {
            // If either value is zero or the difference is tiny, an absolute test is used;
            // otherwise the difference is scaled by the summed magnitudes, so 100 and 101 with
            // 0.01 give 1/201, about 0.005, and pass.
            return a != 0.0D && b != 0.0D && !(diff < Double.MIN_VALUE) ? diff / (absA + absB) < maxEpsilon :
                    diff < maxEpsilon;
        }
    }

    public static boolean hasNonZeroMetrics(FontProgram font) {
        return font.metrics.getWidth() != 0 || font.metrics.getHeight() != 0 || font.metrics.getDepth() != 0;
    }

    public static boolean isEmptyRect(Brush2 rect) {
        return rect.getLeft() == 0.0D && rect.getRight() == 0.0D && rect.getBottom() == 0.0D && rect.getTop() == 0.0D;
    }
}
