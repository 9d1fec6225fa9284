/*
 * Draws a polygon outline on the canvas with a pen built from a stored object and points taken
 * from the record.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.PenConverter;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.geometry5.PointArrays;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.records3.RangeRecord;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.ColorStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class StrokeHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        ColorStyle style = (ColorStyle)record;
        // The range index is masked to 0..255, and the stored object must be a RangeRecord.
        Pen2 pen = PenConverter.convertPen((RangeRecord)renderer.getObject(style.getRangeIndex() & 255));
        // Both flags to toPoints are fixed at false here, unlike FillPathHandler and
        // PolyDrawHandler, which take the second from the record.
        PointF2[] points = PointArrays.toPoints(style.getColor(), false, false);
        // Index, level and ratio go straight to drawPolygon without masking.
        renderer.getCanvas().drawPolygon(pen, points, style.getIndex(), style.getLevel(), style.getRatio());
    }
}
