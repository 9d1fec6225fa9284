/*
 * Sets the device's text size to the record's width and height, with its enabled flag as a third
 * integer argument.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.SizeRecord2;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class TextOutHandler implements RecordHandler {
        
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        SizeRecord2 record = (SizeRecord2)recIn;
                
        // The boolean becomes 1 or 0 because setTextSize takes an int. Width and height are passed
        // without any check.
        int value = record.isEnabled()?1:0;
        
        recorder.getDevice().setTextSize(record.getWidth(), record.getHeight(), value);
    }   
}
