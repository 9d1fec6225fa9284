/*
 * Fills a polygon whose vertices are decoded from the record. It uses a pen converted from the
 * object-table entry at the flag byte's low 8 bits, and the device's fillPolygon does the filling.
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
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.IndexRefRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;

public class ShapeFillOperator implements RecordHandler {

    /**
     * Processes the specified record.
     *
     * @param record   The record to process.
     * @param recorder EMF+ object with render context.
     */
    @Override
    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {
        IndexRefRecord emfRecord = ((IndexRefRecord) (record));
        // Only the low 8 bits of the flag byte select the entry, so the index is 0 to 255.
        Pen2 pen = PenConverter.convertPen(((BrushRecord) (recorder.getBrush(emfRecord.getFlagByte() & 0xFF))));
        // Unlike TextRunOperator, this handler takes both decoding flags from the record: isHidden
        // as the second argument and isTall as the third.
        PointF2[] points = PointConverter.toPoints(emfRecord.getRef(), emfRecord.isHidden(), emfRecord.isTall());
        // The fill call receives the converted pen object; no separate brush is built in this
        // handler.
        recorder.getDevice().fillPolygon(pen, points);
    }
}
