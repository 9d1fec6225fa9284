/*
 * Copies the record's level and scale onto the recorder's device, setting the pen level first and
 * the scale factor second.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ScaleRecord;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class SetPenAttributesHandler implements RecordHandler {
    
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        ScaleRecord record = (ScaleRecord)recIn;
                
        int level = record.getLevel();
        float scale = record.getScale();
        
        // Both values reach the device as read. A zero or negative scale is not filtered in this
        // handler.
        recorder.getDevice().setPenLevel(level);
        recorder.getDevice().setScaleFactor(scale);
    }
}
