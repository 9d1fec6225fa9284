/*
 * Passes the record's value byte to the recorder's device through applyFontMode.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.FlagByteRecord2;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class SetRopHandler implements RecordHandler {
            
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        FlagByteRecord2 record = (FlagByteRecord2)recIn;
                
        // The byte is read as unsigned, so values from 128 to 255 are not passed as negatives. For
        // example, 0x90 becomes 144.
        recorder.getDevice().applyFontMode(record.getValue()&0xFF);
    }
}
