/*
 * Sets the device's alpha from the record, along with an integer form of its enabled flag.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.AlphaRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class TextAlignHandler implements RecordHandler {
    
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        AlphaRecord record = (AlphaRecord)recIn;
        
        // setAlpha takes the flag as an int, so enabled maps to 1 and disabled to 0. The alpha
        // value itself is passed as read.
        int correct = record.isEnabled() ? 1 : 0;
        recorder.getDevice().setAlpha(record.getAlpha(), correct);
    }    
}
