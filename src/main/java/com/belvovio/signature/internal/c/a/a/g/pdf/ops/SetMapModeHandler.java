/*
 * Asks the recorder to release the state identified by the record's index; nothing is drawn.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.IndexRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class SetMapModeHandler implements RecordHandler {
                
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        IndexRecord record = (IndexRecord)recIn;
        
        // The index is passed as read, with no masking or range check in this handler.
        recorder.releaseState(record.getIndex());
    }  
}
