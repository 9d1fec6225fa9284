/*
 * Sets the device's mapping mode from the record. An active record always gives mode 4; otherwise
 * the record's bits value is used, with 5 replaced by 4.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.BitRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class SetStretchModeHandler implements RecordHandler {
        
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        BitRecord record = (BitRecord)recIn;
        
        if(record.isActive())
            recorder.getDevice().setMappingMode(4);
        else{
            // For example, bits 5 gives mode 4 and bits 2 gives mode 2. Only 5 is remapped, and
            // any other value passes through unchanged.
            if(record.getBits()==5)
                recorder.getDevice().setMappingMode(4);
            else
                recorder.getDevice().setMappingMode(record.getBits());
        }
    } 
}
