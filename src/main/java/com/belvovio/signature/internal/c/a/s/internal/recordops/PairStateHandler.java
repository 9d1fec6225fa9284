/*
 * Stores an index and value pair from the record into the canvas's state object rather than
 * calling a setter on the canvas itself.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.core.graphics.support.internal.records.PairStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class PairStateHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        PairStyle style = (PairStyle)record;
        // Neither the index nor the value is masked, so both reach the state exactly as the record
        // holds them.
        renderer.getCanvas().getState().setPair(style.getIndex(), style.getValue());
    }
}
