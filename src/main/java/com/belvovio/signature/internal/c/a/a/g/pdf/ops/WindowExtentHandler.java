/*
 * Sets the extent of the device's viewport to the record's x and y values.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.PointRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class WindowExtentHandler implements RecordHandler {
    
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        PointRecord record = (PointRecord)recIn;
        
        // The viewport is fetched from the device on each call. The x and y values go through as
        // read, with no sign or range check.
        recorder.getDevice().getViewport().setExtent(record.getX(), record.getY());
    }    
}
