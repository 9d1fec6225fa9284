/*
 * Stores the record's pen in the recorder under the slot given by its flag byte, so other records
 * can later look it up by that index.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.BorderRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class ColorRecordHandler implements RecordHandler {
        
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        BorderRecord record = (BorderRecord)recIn;
        
        // Masking with 0xFF keeps the slot within 0 to 255. For example, a flag byte of 0x80,
        // which Java reads as -128, is stored at slot 128.
        recorder.setPen(record.getFlagByte()&0xFF, record.getPen());
    }    
}
