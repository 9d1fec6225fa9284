/*
 * Strokes a polygon outline from a polygon record. The pen comes from the renderer's object table
 * and is converted. The record's points are converted to float points together with its point
 * count, then drawn on the graphics context. No brush or fill is involved.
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
import com.belvovio.signature.internal.c.a.s.internal.records.PolygonRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

/**
 * Implements processing of paint polygon in Emf
 */
public class PaintOperation implements RecordProcessor {

    /**
     * Process given record .
     *
     * @param record        The record to process.
     * @param dataContainer Data container.
     * @param metafile      The metafile.
     */
    @Override
    public void process(RecordBase record, EmfRenderer dataContainer, Metafile metafile) throws ChainedException {
        PolygonRecord rec = (PolygonRecord) record;
        // The pen index is masked to its low 8 bits, so only table slots 0–255 are reachable; an
        // index of 0x105 looks up slot 5. The entry must be a RangeRecord or the cast fails.
        RangeRecord range = (RangeRecord) dataContainer.getObject(rec.getPenIndex() & 0xff);
        Pen2 pen = PenConverter.convertPen(range);
        // The record's point count is passed alongside the raw point data rather than relying on
        // the array length.
        PointF2[] points = PointArrays.toPoints(rec.getPoints(), rec.getPointCount(), false);
        // paint polygon
        dataContainer.getGraphics().drawPolygon(pen, points);
    }
}
