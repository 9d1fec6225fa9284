/*
 * Defines value equality and a matching hash for ILineFormat objects so line formats can be
 * compared by content. equalsValues checks the scalar and enum properties first, then the custom
 * dash pattern, and finally delegates fill and sketch formats to their own comparer singletons.
 * hashValue folds the same set of properties into one int with a seed-and-multiply scheme. The two
 * private helpers give float arrays the same treatment, so null and empty patterns are told apart
 * consistently by both methods.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.ms.System.Boolean;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

class LineFormatComparer extends ObjectComparer<ILineFormat, LineFormatComparer> {
    /**
     * The comparer keeps no fields, so one shared instance serves all callers.
     */
    public static final LineFormatComparer INSTANCE = new LineFormatComparer();

    @Override
    protected boolean equalsValues(ILineFormat lhs, ILineFormat rhs) {
        // Uses the short-circuit &&, so the cheap comparisons run first and the nested fill and
        // sketch comparers run only when everything else already matches. Both arguments are
        // dereferenced directly, so neither may be null when this method is reached. Enum
        // properties are compared by identity with ==.
        return (lhs.isFormatNotDefined() == rhs.isFormatNotDefined()) && PptHelper.doubleEquals(lhs.getWidth(), rhs.getWidth()) && (lhs.getDashStyle() == rhs.getDashStyle()) && (lhs.getCapStyle() == rhs.getCapStyle()) && (lhs.getStyle() == rhs.getStyle()) && (lhs.getAlignment() == rhs.getAlignment()) && (lhs.getJoinStyle() == rhs.getJoinStyle()) && PptHelper.floatEquals(lhs.getMiterLimit(), rhs.getMiterLimit()) && (lhs.getBeginArrowheadStyle() == rhs.getBeginArrowheadStyle()) && (lhs.getEndArrowheadStyle() == rhs.getEndArrowheadStyle()) && (lhs.getBeginArrowheadWidth() == rhs.getBeginArrowheadWidth()) && (lhs.getEndArrowheadWidth() == rhs.getEndArrowheadWidth()) && (lhs.getBeginArrowheadLength() == rhs.getBeginArrowheadLength()) && (lhs.getEndArrowheadLength() == rhs.getEndArrowheadLength()) && areFloatArraysEqual(lhs.getCustomDashPattern(), rhs.getCustomDashPattern()) && LineFillFormatComparer.INSTANCE.equals(lhs.getFillFormat(), rhs.getFillFormat()) && SketchFormatComparer.Instance.equals(lhs.getSketchFormat(), rhs.getSketchFormat());
    }

    @Override
    protected int hashValue(ILineFormat item) {
        // Starts from -324743029 and, for each property, multiplies by 486187739 and adds that
        // property's hash, letting int overflow wrap silently. The seed is itself 17 × 486187739 =
        // 8265191563 wrapped to 32 bits: 8265191563 − 8589934592 = −324743029.
        return ((((((((((((((((-324743029 + Boolean.toInt(item.isFormatNotDefined())) * 486187739 + LineFillFormatComparer.INSTANCE.getHashCode(item.getFillFormat())) * 486187739 + SketchFormatComparer.Instance.getHashCode(item.getSketchFormat())) * 486187739 + DoubleUtils.getHashCode(item.getWidth())) * 486187739 + EnumFormatter.getHashCode(item.getDashStyle())) * 486187739 + hashFloatArray(item.getCustomDashPattern())) * 486187739 + EnumFormatter.getHashCode(item.getCapStyle())) * 486187739 + EnumFormatter.getHashCode(item.getStyle())) * 486187739 + EnumFormatter.getHashCode(item.getAlignment())) * 486187739 + EnumFormatter.getHashCode(item.getJoinStyle())) * 486187739 + SingleUtils.getHashCode(item.getMiterLimit())) * 486187739 + EnumFormatter.getHashCode(item.getBeginArrowheadStyle())) * 486187739 + EnumFormatter.getHashCode(item.getEndArrowheadStyle())) * 486187739 + EnumFormatter.getHashCode(item.getBeginArrowheadWidth())) * 486187739 + EnumFormatter.getHashCode(item.getEndArrowheadWidth())) * 486187739 + EnumFormatter.getHashCode(item.getBeginArrowheadLength())) * 486187739 + EnumFormatter.getHashCode(item.getEndArrowheadLength());
    }

    private boolean areFloatArraysEqual(float[] a1, float[] a2) {
        if ((a1 == null) && (a2 == null)) {
            return true;
        }

        // This is reached only when at least one array is non-null, so a true result here means
        // exactly one is null. The non-short-circuit | still gives the right answer because both
        // operands are plain null checks.
        if ((a1 == null) | (a2 == null)) {
            return false;
        }

        if (a1.length != a2.length) {
            return false;
        }

        // Compares elements in index order and stops at the first mismatch, so a difference at
        // index 0 ends the loop immediately.
        for (int i = 0; i < a1.length; i++) {
            if (!PptHelper.floatEquals(a1[i], a2[i])) {
                return false;
            }
        }

        return true;
    }

    private int hashFloatArray(float[] arr) {
        // A null array hashes to 0 while an empty array hashes to 17, matching
        // areFloatArraysEqual, which also treats null and empty as unequal.
        if (arr == null) {
            return 0;
        }

        int hash = 17;
        for (int i = 0; i < arr.length; i++) {
            // For a one-element array this gives 17 × 486187739 + h, wrapped to int, where h is
            // the element's SingleUtils hash.
            hash = hash * 486187739 + SingleUtils.getHashCode(arr[i]);
        }

        return hash;
    }
}
