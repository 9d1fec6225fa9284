/*
 * Sets a region on the recorder's device. The flag byte picks a stored PolygonRecord,
 * RegionConverter turns it into a RenderTask, and the value byte is passed along with the task.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ByteValueRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.emf.convert.RegionConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.records2.PolygonRecord;

public class SetTextFontHandler implements RecordHandler {
        
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        ByteValueRecord record = (ByteValueRecord)recIn;
        
        // The flag byte is read as unsigned (0 to 255). The object at that slot must be a
        // PolygonRecord, or the cast throws ClassCastException.
        PolygonRecord record2 = (PolygonRecord)recorder.getBrush(record.getFlagByte()&0xFF);        
        
        RenderTask task = RegionConverter.convertRegion(record2);
        // The value is read as unsigned, so byte 0xC8 gives 200.
        int opaqueValue = record.getValue()&0xFF;
        
        recorder.getDevice().setRegion(task, opaqueValue);
    }    
}
