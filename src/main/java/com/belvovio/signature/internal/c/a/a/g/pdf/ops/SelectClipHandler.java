/*
 * Selects a clip on the recorder's device using a zero-based index derived from the record's value
 * byte.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ModeRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class SelectClipHandler implements RecordHandler {
    
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        ModeRecord record = (ModeRecord)recIn;
                                
        // The unsigned byte is shifted down by one. A value of 1 selects index 0 and 255 selects
        // 254, while 0 yields -1, which is passed to the device unchanged.
        int index = (record.getValue()&0xFF) - 1;
        recorder.getDevice().selectClip(index);
    }
}
