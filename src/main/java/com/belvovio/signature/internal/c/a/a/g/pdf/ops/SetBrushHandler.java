/*
 * Clips the recorder's device to a stored path. The flag byte picks an EntryTableRecord from the
 * recorder, PathConverter turns it into a path, and the value byte is passed along as the clip's
 * mode.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ByteRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.emf.convert.PathConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.records2.EntryTableRecord;

public class SetBrushHandler implements RecordHandler {
        
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        ByteRecord record = (ByteRecord)recIn;
                        
        // The unsigned flag byte selects the slot. The stored object must be an EntryTableRecord,
        // and the lookup result goes straight to PathConverter.
        EntryTableRecord record2 = (EntryTableRecord)recorder.getBrush(record.getFlagByte()&0xFF);
        GraphicsPath2 path = PathConverter.convertPath(record2);
        
        // The byte is read as unsigned, so a stored 0xFF gives 255 rather than -1.
        int interpolationMode = record.getValue()&0xFF;
        recorder.getDevice().clipTransformed(path, interpolationMode);    
    }   
}
