/*
 * Fills a rotated rectangle. A pen comes from the object-table entry at the flag byte's low 8
 * bits, and a rectangle is built from the record's matrix value. The device's fillRotatedRect
 * receives both, plus the record's x offset and angle.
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
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.RotationRecord;

public class LineDashOperator implements RecordHandler {

    /**
     * Processes the specified record.
     *
     * @param record   The record to process.
     * @param recorder EMF+ object with render context.
     */
    @Override
    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {
        RotationRecord emfRecord = ((RotationRecord) (record));
        // Masking with 0xFF limits the object index to 0 through 255, even when the flag byte is
        // negative.
        Pen2 pen = PenConverter.convertPen(((BrushRecord) (recorder.getBrush(emfRecord.getFlagByte() & 0xFF))));
        FloatRectangle pt = RectConverter.toRect(emfRecord.getMatrix());
        // The offset and angle go to the device exactly as read from the record; this handler does
        // no conversion on them.
        recorder.getDevice().fillRotatedRect(pen, pt, emfRecord.getOffsetX(), emfRecord.getAngle());
    }
}
