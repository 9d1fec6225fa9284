/*
 * Sets an x and y position on the canvas along with a visibility flag turned into an integer.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.PointStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class FlagTripleHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        PointStyle style = (PointStyle)record;
        // A visible record passes 1 and an invisible one 0; the coordinates are forwarded
        // unchanged, with no masking or scaling.
        renderer.getCanvas().setPoint(style.getX(), style.getY(), style.isVisible() ? 1 : 0);
    }
}
