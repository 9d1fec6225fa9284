/*
 * Clips the recorder's device to a rectangle decoded from the record's buffer, passing the
 * record's value byte along as the second argument.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.BufferRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.points.RectConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class SetPaletteIndexHandler implements RecordHandler {
    
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        BufferRecord record = (BufferRecord)recIn;
                        
        // RectConverter builds the clip rectangle from the raw buffer contents.
        FloatRectangle clip = RectConverter.toRect(record.getBuffer());
        // Masking turns the signed byte into a value from 0 to 255. For example, -2 becomes 254.
        int startIndex = record.getValue()&0xFF;
        
        recorder.getDevice().clipRectangle(clip, startIndex);
    }    
}
