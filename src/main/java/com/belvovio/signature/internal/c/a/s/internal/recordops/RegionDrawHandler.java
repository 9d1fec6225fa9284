/*
 * Fills a set of rectangles on the canvas with one brush, chosen by the record's visible flag
 * between a solid color and a stored brush object.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.BrushConverter;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.geometry5.RectangleArrays;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.records3.BorderInfo2;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records7.ShadowStyle;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class RegionDrawHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        ShadowStyle style = (ShadowStyle)record;
        Brush2 brush;
        if (style.isVisible()) {
            // When visible, the distance field is read as an ARGB color value and no object lookup
            // happens.
            brush = new SolidBrush2(ColorValue.fromArgb(style.getDistance()));
        } else {
            // Otherwise the same field is an object index that must name a stored BorderInfo2,
            // which BrushConverter converts; no byte mask is applied.
            brush = BrushConverter.convertBrush((BorderInfo2)renderer.getObject(style.getDistance()));
        }

        // The color field holds the rectangle data, which becomes an array so all rectangles are
        // filled in one canvas call with the same brush.
        RectangleF2[] rects = RectangleArrays.toRectangles(style.getColor());
        renderer.getCanvas().fillRegions(brush, rects);
    }
}
