/*
 * Passes the record's value byte to the device's setTextJustification.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.KindRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class SetTextJustHandler implements RecordHandler {
            
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        KindRecord record = (KindRecord)recIn;
                
        // Masking keeps the value within 0 to 255, so a byte of -56 becomes 200.
        int breakExtra = record.getValue()&0xFF;
        recorder.getDevice().setTextJustification(breakExtra);
    }
}
