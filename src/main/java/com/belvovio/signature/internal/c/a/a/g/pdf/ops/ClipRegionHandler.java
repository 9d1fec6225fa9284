/*
 * Clips the recorder's device to the record's image rectangle, converted by GraphicsConverter,
 * passing the record's enabled flag as an integer.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ImageRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.convert.GraphicsConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class ClipRegionHandler implements RecordHandler {
    
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        ImageRecord record = (ImageRecord)recIn;
        
        // clipTransformed takes this flag as an int, so enabled maps to 1 and disabled to 0.
        int interpolateImage = record.isEnabled() ? 1 : 0;
        recorder.getDevice().clipTransformed(GraphicsConverter.convertRectangle(record.getImage()), interpolateImage);
    }    
}
