/*
 * Fills a polygon on the canvas with a brush chosen by the record's visible flag: either a solid
 * color from the index or a stored brush object looked up by that same index.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.BrushConverter;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.geometry5.PointArrays;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.records3.BorderInfo2;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.LineStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class PolyDrawHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        LineStyle style = (LineStyle)record;
        Brush2 brush;
        // When visible, the index is read as an ARGB color; when not, it is an object index, so
        // the same field has two meanings depending on this flag.
        if (style.isVisible()) {
            brush = new SolidBrush2(ColorValue.fromArgb(style.getIndex()));
        } else {
            brush = BrushConverter.convertBrush((BorderInfo2)renderer.getObject(style.getIndex()));
        }

        // The closed flag is the second toPoints argument and the third is fixed at false; the
        // canvas call takes only the brush and points, with no fill mode.
        PointF2[] points = PointArrays.toPoints(style.getBrush(), style.isClosed(), false);
        renderer.getCanvas().fillPolygon(brush, points);
    }
}
