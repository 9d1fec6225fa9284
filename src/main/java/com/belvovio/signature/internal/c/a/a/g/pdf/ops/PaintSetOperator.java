/*
 * Strokes a path using two entries from the recorder's object table. The pen comes from the index
 * in the record's value field, and the path comes from the flag byte's low 8 bits. Each is
 * converted, then handed to the device's drawPath.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.emf.convert.PathConverter;
import com.belvovio.signature.internal.emf.convert.PenConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.records2.BrushRecord;
import com.belvovio.signature.internal.metafile.records2.EntryTableRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.thirdparty.imaging.core.rendering.records.BoundedRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;

public class PaintSetOperator implements RecordHandler {

    /**
     * Processes the specified record.
     *
     * @param record      The record to process.
     * @param emfRecorder EMF object with render context.
     */
    @Override
    public void process(Record record, EmfPlusRecorder emfRecorder, Metafile metafile) throws RenderException {
        BoundedRecord emfPlusSetPixel = ((BoundedRecord) (record));
        // The pen index is the value field used without masking, unlike the path index below. If
        // either table entry has the wrong type, its cast throws ClassCastException.
        BrushRecord pen = ((BrushRecord) (emfRecorder.getBrush(emfPlusSetPixel.getValue())));
        EntryTableRecord path = ((EntryTableRecord) (emfRecorder.getBrush(emfPlusSetPixel.getFlagByte() & 0xFF)));
        Pen2 pen2 = PenConverter.convertPen(pen);
        GraphicsPath2 path2 = PathConverter.convertPath(path);
        // Both lookups and both conversions finish before drawing, so an exception during
        // conversion leaves the device untouched.
        emfRecorder.getDevice().drawPath(pen2, path2);
    }
}
