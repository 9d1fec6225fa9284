/*
 * Applies a byte-state record to the renderer's canvas: the record's value is masked to an
 * unsigned byte and passed to the canvas state setter.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.core.graphics.support.internal.records.ByteStateRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class ByteIntHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        // The mask keeps the low eight bits, so a stored -1 reaches the canvas as 255; any other
        // record type fails at the cast with ClassCastException.
        int value = ((ByteStateRecord)record).getValue() & 255;
        renderer.getCanvas().setByteState(value);
    }
}
