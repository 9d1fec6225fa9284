/*
 * Fills a polygon on the canvas: the pen comes from a stored object looked up by the record's
 * range index, and the points come from the record's point data.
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
import com.belvovio.signature.internal.core.graphics.support.internal.records.PathFillRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class FillPathHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        PathFillRecord fillRecord = (PathFillRecord)record;
        // The range index is masked to 0..255, and the stored object must be a RangeRecord for the
        // cast to succeed.
        Pen2 pen = PenConverter.convertPen((RangeRecord)renderer.getObject(fillRecord.getRangeIndex() & 255));
        // The record's filled flag is the second toPoints argument, and the third is fixed at true
        // here, whereas PolyDrawHandler, PathDrawHandler and StrokeHandler pass false.
        PointF2[] points = PointArrays.toPoints(fillRecord.getPointBrush(), fillRecord.isFilled(), true);
        // The record's fill mode is passed through, and the last argument is always 0.
        renderer.getCanvas().fillPolygon(pen, points, fillRecord.getFillMode(), 0);
    }
}
