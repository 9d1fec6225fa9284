/*
 * Restores a graphics state on the recorder by passing the record's width value straight to
 * restoreState2; nothing is drawn.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.WidthRecord;

public class MarkerOperator implements RecordHandler {

    /**
     * Processes the specified record.
     *
     * @param record   The record to process.
     * @param recorder EMF+ object with render context.
     */
    @Override
    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {
        WidthRecord emfRecord = ((WidthRecord) (record));
        // Because of the cast above, this handler accepts only WidthRecord instances. Any other
        // record type fails with ClassCastException before the recorder is touched.
        recorder.restoreState2(emfRecord.getWidth());
    }
}
