/*
 * Supplies fixed origin coordinates, an index remapping and three object conversions to a
 * PathSource consumer, each conversion delegating to a static converter: line formats go through
 * the pen converter, float values through the brush converter and font details through the font
 * converter.
 */
package com.belvovio.signature.internal.pagecontent;

import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LineFormat2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.drawing.convert.BrushConverter;
import com.belvovio.signature.internal.drawing.convert.FontConverter;
import com.belvovio.signature.internal.drawing.convert.PenConverter;

public class PathKindResolver implements PathSource {
    @Override
    public int getOriginX() {
        return -2147483640;
    }

    @Override
    public int getOriginY() {
        return -2147483643;
    }

    @Override
    public int mapIndex(int index) {
        // Only index 1 maps to 2; every other index, including 0, negatives and 2, maps to 1.
        switch (index) {
            case 1:
                return 2;
            default:
                return 1;
        }
    }

    @Override
    public CloneableObject getBrushFor(LineFormat2 lineFormat) {
        // Each call converts afresh through the pen converter, since nothing is cached here.
        return PenConverter.convertPen(lineFormat);
    }

    @Override
    public CloneableObject getPenFor(FloatValueBase floatValueBase) {
        return BrushConverter.convertBrush(floatValueBase);
    }

    @Override
    public CloneableObject getImageFor(FontDetails design) {
        return FontConverter.convertFont(design);
    }
}
