/*
 * Compares line fill formats by value. equalsValues checks fill type, rotate-with-shape, solid
 * color, gradient and pattern in turn, stops at the first difference, and hands the nested parts
 * to their own comparers.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;

class LineFillFormatComparer extends ObjectComparer<ILineFillFormat, LineFillFormatComparer> {
    public static final LineFillFormatComparer INSTANCE = new LineFillFormatComparer();

    @Override
    protected boolean equalsValues(ILineFillFormat first, ILineFillFormat second) {
        return first.getFillType() != second.getFillType() ? false : (first.getRotateWithShape() != second.getRotateWithShape() ? false : (!ColorFormatComparer.INSTANCE.equals(first.getSolidFillColor(), second.getSolidFillColor()) ? false : (!GradientFormatComparer.INSTANCE.equals(first.getGradientFormat(), second.getGradientFormat()) ? false : PatternFormatComparer.instance.equals(first.getPatternFormat(), second.getPatternFormat()))));
    }

    @Override
    protected int hashValue(ILineFillFormat fillFormat) {
        // Seeds with a constant, then folds in color, gradient, pattern and the rotate flag by
        // multiply-and-add in int arithmetic, which wraps on overflow. Fill type is not hashed,
        // and formats that are equal still hash equally.
        return (((-324743029 + ColorFormatComparer.INSTANCE.safeHash(fillFormat.getSolidFillColor())) * 486187739 + GradientFormatComparer.INSTANCE.safeHash(fillFormat.getGradientFormat())) * 486187739 + PatternFormatComparer.instance.safeHash(fillFormat.getPatternFormat())) * 486187739 + EnumFormatter.getHashCode(fillFormat.getRotateWithShape());
    }
}
