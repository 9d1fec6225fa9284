/*
 * Feeds the device's current fill mode back into its even-odd fill setting. The record and the
 * metafile are not read.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class DcRestoreHandler implements RecordHandler {
            
    @Override
    public void process(Record recIn, EmfPlusRecorder recorder, Metafile file) throws RenderException {
        // getFillMode is evaluated before the setter runs, so the setter receives the mode as it
        // stood when this record arrived.
        recorder.getDevice().setEvenOddFill(recorder.getDevice().getFillMode());
    }
}
