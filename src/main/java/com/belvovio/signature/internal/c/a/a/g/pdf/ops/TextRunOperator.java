/*
 * Draws an open polyline through points decoded from the record, stroked with a pen converted from
 * the object-table entry at the flag byte's low 8 bits.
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
import com.belvovio.signature.internal.thirdparty.imaging.core.rendering.records.IndexedRefRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;

public class TextRunOperator implements RecordHandler {

    /**
     * Processes the specified record.
     *
     * @param record   The record to process.
     * @param recorder EMF+ object with render context.
     */
    @Override
    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {
        // Any record that is not an IndexedRefRecord fails this cast with ClassCastException.
        IndexedRefRecord emfRecord = ((IndexedRefRecord) (record));
        // The 0xFF mask limits the index to 0 through 255; a signed byte such as -2 becomes 254.
        Pen2 pen = PenConverter.convertPen(((BrushRecord) (recorder.getBrush(emfRecord.getFlagByte() & 0xFF))));
        // The hidden flag is forwarded and the third argument is false, the same combination
        // ImageDrawOperator uses for its destination points.
        PointF2[] points = PointConverter.toPoints(emfRecord.getRef(), emfRecord.isHidden(), false);
        recorder.getDevice().drawPolyline(pen, points);
    }
}
