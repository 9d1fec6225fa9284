/*
 * Casts the record to FlagByteRecord and passes its second flag byte to the device's
 * setEvenOddFill.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.FlagByteRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class PushByteValue implements RecordHandler {
    @Override

    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {

        FlagByteRecord flagByteRecord = (FlagByteRecord) record;

        // The 0xFF mask reads the byte as unsigned, so a stored -1 reaches the device as 255 and
        // the value passed always lies in 0..255.
        recorder.getDevice().setEvenOddFill((int)(flagByteRecord.getFlagByte2() & 0xFF));

    }



}
