/*
 * Draws a set of rectangle outlines for one record type. A pen is built from the recorder's
 * object-table entry chosen by the flag byte, the record's rectangle data is converted to an
 * array, and the device draws both in one call.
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
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ColorRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;

public class DashArrayOperator implements RecordHandler {

    /**
     * Processes the specified record.
     *
     * @param record   The record to process.
     * @param recorder EMF+ object with render context.
     */
    @Override
    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {
        ColorRecord emfRecord = ((ColorRecord) (record));
        // The flag byte is masked with 0xFF, so the object index is its low 8 bits, from 0 to 255;
        // a byte value of -1 becomes index 255. If the entry is not a BrushRecord, the cast throws
        // ClassCastException.
        Pen2 pen = PenConverter.convertPen(((BrushRecord) (recorder.getBrush(emfRecord.getFlagByte() & 0xFF))));
        FloatRectangle[] palette = RectConverter.toRects(emfRecord.getPalette());
        // All rectangles go to the device in a single drawRectangles call with the same pen.
        recorder.getDevice().drawRectangles(pen, palette);
    }
}
