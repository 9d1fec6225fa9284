/*
 * Compares fill formats by value. Two fills match when the fill type, the rotate-with-shape
 * setting and the solid, gradient, pattern and picture sub-formats all match, with each sub-format
 * delegated to its own comparer's INSTANCE.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;

class FillFormatComparer extends ObjectComparer<IFillFormat, FillFormatComparer> {
    public static final FillFormatComparer INSTANCE = new FillFormatComparer();

    @Override
    protected boolean equalsValues(IFillFormat x, IFillFormat y) {
        return x.getFillType() == y.getFillType()
                && x.getRotateWithShape() == y.getRotateWithShape()

                && ColorFormatComparer.INSTANCE.equals(x.getSolidFillColor(), y.getSolidFillColor())
                && GradientFormatComparer.INSTANCE.equals(x.getGradientFormat(), y.getGradientFormat())
                && PatternFormatComparer.instance.equals(x.getPatternFormat(), y.getPatternFormat())
                && PictureFillFormatComparer.INSTANCE.equals(x.getPictureFillFormat(), y.getPictureFillFormat());
    }

    @Override
    protected int hashValue(IFillFormat x) {
        // The hash folds the same six parts into a fixed seed with a fixed multiplier, and int
        // overflow simply wraps. The parts enter in a different order than they are compared.
        return (((((-324743029 + EnumFormatter.ordinalOf(x.getFillType()))
                * 486187739 + ColorFormatComparer.INSTANCE.safeHash(x.getSolidFillColor())) * 486187739
                + GradientFormatComparer.INSTANCE.safeHash(x.getGradientFormat())) * 486187739
                + PatternFormatComparer.instance.safeHash(x.getPatternFormat())) * 486187739
                + PictureFillFormatComparer.INSTANCE.safeHash(x.getPictureFillFormat())) * 486187739
                + EnumFormatter.ordinalOf(x.getRotateWithShape());
    }
}
