/*
 * Sets the canvas byte mode from a single-value record, masking the value to the range 0 to 255
 * before it reaches the canvas.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.core.graphics.support.internal.records.ByteValueRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class ByteSetHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        ByteValueRecord valueRecord = (ByteValueRecord)record;
        // Because of the mask, a negative stored value such as -128 is passed as 128; the metafile
        // argument is not used by this handler.
        renderer.getCanvas().setByteMode(valueRecord.getValue() & 255);
    }
}
