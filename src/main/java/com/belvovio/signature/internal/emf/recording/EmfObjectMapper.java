/*
 * Supplies the ShapeState choices for EMF output: a stock index mapping, two fixed capability flag
 * values, and pen, brush and font conversion handed to PenConverter, BrushObjectFactory and
 * FontConverter.
 */
package com.belvovio.signature.internal.emf.recording;

import com.belvovio.signature.internal.c.a.i.Brush;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.MetaObject;
import com.belvovio.signature.internal.c.a.i.internal.region.BrushObjectFactory;
import com.belvovio.signature.internal.c.a.i.internal.region.FontConverter;
import com.belvovio.signature.internal.c.a.i.internal.region.PenConverter;

public class EmfObjectMapper implements ShapeState {
    @Override
    public int mapStockIndex(int index) {
        // Only index 1 maps to 2; every other index, including 0 and negatives, maps to 1.
        switch (index) {
            case 1:
                return 2;
            default:
                return 1;
        }
    }

    @Override
    public int getCapsFlagsMax() {
        return -2147483640;
    }

    @Override
    public int getCapsFlagsMin() {
        return -2147483643;
    }

    @Override
    public MetaObject toPenObject(Pen pen) {
        // May return null, since PenConverter gives null for a pen without a brush.
        return PenConverter.toEmfPen(pen);
    }

    @Override
    public MetaObject toBrushObject(Brush brush) {
        return BrushObjectFactory.toMetaObject(brush);
    }

    @Override
    public MetaObject toFontObject(Font font) {
        return FontConverter.toEmfLogFont(font);
    }

}
