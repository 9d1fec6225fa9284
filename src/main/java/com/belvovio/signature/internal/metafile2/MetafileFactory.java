/*
 * Supplies the ResourceProvider values that a metafile session needs. It gives two fixed origin
 * constants and a small index mapping. Its three conversions hand a line format, a brush value or
 * font details to the matching drawing converter and return the resulting cloneable object.
 */
package com.belvovio.signature.internal.metafile2;

import com.belvovio.signature.internal.drawing.convert.BrushConverter;
import com.belvovio.signature.internal.drawing.convert.FontConverter;
import com.belvovio.signature.internal.drawing.convert.PenConverter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.pagecontent.ResourceProvider;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LineFormat2;

public class MetafileFactory implements ResourceProvider {
    @Override
    public int getOriginX() {
        // The same constant is the id that MetafileRecorder.setBlendMode answers by creating a
        // default pen record.
        return -2147483640;
    }

    @Override
    public int getOriginY() {
        // The same constant is the id that MetafileRecorder.setBlendMode answers by creating a
        // black brush record.
        return -2147483643;
    }

    @Override
    public int mapIndex(int index) {
        // Index 1 maps to 2; every other index, including 0 and negatives, maps to 1.
        switch (index) {
            case 1:
                return 2;

            default:
                return 1;
        }
    }

    @Override
    public CloneableObject getBrushFor(LineFormat2 format) {
        return PenConverter.convertSolidPen(format);
    }

    @Override
    public CloneableObject getPenFor(FloatValueBase brush) {
        return BrushConverter.convertBrush(brush);
    }

    @Override
    public CloneableObject getImageFor(FontDetails details) {
        return FontConverter.convertFont(details);
    }
}
