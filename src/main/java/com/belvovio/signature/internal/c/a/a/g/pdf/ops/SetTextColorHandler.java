/*
 * Has the recorder save its clip state under the record's count; nothing is drawn.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.CountRecord2;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class SetTextColorHandler implements RecordHandler {
            
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        CountRecord2 record = (CountRecord2)recIn;
                
        // The count goes through as read, with no masking or check in this handler.
        recorder.saveClipState(record.getCount());
    }   
}
