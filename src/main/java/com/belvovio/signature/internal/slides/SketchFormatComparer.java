/*
 * Value comparer for sketch formats that compares and hashes by sketch type, color and fill kind.
 * Both arguments must be SketchFormat instances, because color and fill format are read through
 * casts.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.LongConverter;

class SketchFormatComparer extends ObjectComparer<ISketchFormat, SketchFormatComparer> {
    public static final SketchFormatComparer Instance = new SketchFormatComparer();

    @Override
    protected boolean equalsValues(ISketchFormat format, ISketchFormat format1) {
        // Sketch type and color are checked first; the fill kind is read only when both match.
        if (!(format.getSketchType() == format1.getSketchType() && ((SketchFormat) format).getColor() == ((SketchFormat) format1).getColor())) {
            return false;
        }
        return (((SketchFormat) format).getFillFormat().getKind() == ((SketchFormat) format1).getFillFormat().getKind());
    }

    @Override
    protected int hashValue(ISketchFormat format) {
        // Hashes the same three fields that equalsValues compares, so equal formats get equal
        // hashes. Int overflow in the multiplications just wraps.
        int num = -324743029 + EnumFormatter.getHashCode(format.getSketchType());
        num = num * 486187739 + LongConverter.getHashCode(((SketchFormat) format).getColor());
        num = num * 486187739 + EnumFormatter.getHashCode(((SketchFormat) format).getFillFormat().getKind());
        return num;
    }
}
