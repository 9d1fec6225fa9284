/*
 * Handles a record by doing nothing, leaving the recorder and render target untouched;
 * RecordHandlerRegistry returns one shared instance of it for every code with no mapped handler.
 */
package com.belvovio.signature.internal.emf.handlers;

import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.metafiles.RenderTarget;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

public class NoOpRecordHandler implements RecordHandler {

    @Override
    public void process(Record record, EmfPlusRecorder recorder, RenderTarget target) throws RenderException {
        //do nothing
    }
}
