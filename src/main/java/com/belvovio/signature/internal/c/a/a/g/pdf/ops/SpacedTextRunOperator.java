/*
 * Draws a curve through points decoded from the record, with a pen from the object table at the
 * flag byte's low 8 bits. The device's drawCurve receives the record's weight and a fixed 0.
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
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.WeightedRefRecord;

public class SpacedTextRunOperator implements RecordHandler {

    /**
     * Processes the specified record.
     *
     * @param record   The record to process.
     * @param recorder EMF+ object with render context.
     */
    @Override
    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {
        WeightedRefRecord emfRecord = ((WeightedRefRecord) (record));
        Pen2 pen = PenConverter.convertPen(((BrushRecord) (recorder.getBrush(emfRecord.getFlagByte() & 0xFF))));
        // The third decoding flag is always true here, while the hidden flag comes from the
        // record; TextRunOperator passes false in that position.
        PointF2[] points = PointConverter.toPoints(emfRecord.getRef(), emfRecord.isHidden(), true);
        // The weight goes to drawCurve unchanged. The last argument is the constant 0, so no
        // record field controls it.
        recorder.getDevice().drawCurve(pen, points, emfRecord.getWeight(), 0);
    }
}
