/*
 * Calls finish on the recorder's device when this record arrives.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.NoopRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class ResetStateHandler implements RecordHandler {
        
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        // The cast still checks the record type, throwing ClassCastException for any other kind,
        // even though none of its fields are read.
        NoopRecord record = (NoopRecord)recIn;
        
        recorder.getDevice().finish();
    }    
}
