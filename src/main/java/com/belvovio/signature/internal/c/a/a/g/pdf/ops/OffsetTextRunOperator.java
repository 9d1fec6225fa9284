/*
 * Draws a curve through points decoded from the record, using a pen taken from the object table at
 * the flag byte's low 8 bits. The record's first value, second value and scale go to the device's
 * drawCurveScaled along with the points.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.emf.convert.PenConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.thirdparty.imaging.core.rendering.drawing.PointF2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.points.PointConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.records2.BrushRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ComplexRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;

public class OffsetTextRunOperator implements RecordHandler {

    /**
     * Processes the specified record.
     *
     * @param record   The record to process.
     * @param recorder EMF+ object with render context.
     */
    @Override
    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {
        ComplexRecord emfRecord = ((ComplexRecord) (record));
        // The 0xFF mask keeps the index between 0 and 255; a signed byte of -3 becomes 253.
        Pen2 pen = PenConverter.convertPen(((BrushRecord) (recorder.getBrush(emfRecord.getFlagByte() & 0xFF))));
        // Both decoding flags are fixed at false here, whereas other handlers in this package
        // forward the record's hidden flag.
        PointF2[] points = PointConverter.toPoints(emfRecord.getRef(), false, false);
        // First, second and scale pass through untouched, so their meaning is set entirely by
        // drawCurveScaled.
        recorder.getDevice().drawCurveScaled(pen, points, emfRecord.getFirst(), emfRecord.getSecond(), emfRecord.getScale());
    }
}
