/*
 * Outlines a single rectangle. The pen comes from the object-table entry at the flag byte's low 8
 * bits, the rectangle is built from the record's origin value, and the device's drawRectangle
 * draws it.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.emf.convert.PenConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.points.RectConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.records2.BrushRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.OriginRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;

public class PathOperator implements RecordHandler {

    /**
     * Processes the specified record.
     *
     * @param record   The record to process.
     * @param recorder EMF+ object with render context.
     */
    @Override
    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {
        OriginRecord emfRecord = ((OriginRecord) (record));
        // Masking with 0xFF turns the flag byte into an index from 0 to 255; for a byte value of
        // -128 the index is 128.
        Pen2 pen = PenConverter.convertPen(((BrushRecord) (recorder.getBrush(emfRecord.getFlagByte() & 0xFF))));
        FloatRectangle pt = RectConverter.toRect(emfRecord.getOrigin());
        // This is the single-rectangle form of the call; DashArrayOperator uses the array form,
        // drawRectangles.
        recorder.getDevice().drawRectangle(pen, pt);
    }
}
