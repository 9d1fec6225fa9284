/*
 * Sets a width and height on the canvas together with a visibility flag converted to an integer.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records7.SizeStyle;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class FlagPairHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        SizeStyle style = (SizeStyle)record;
        // The boolean flag becomes 1 when visible and 0 otherwise, since the canvas setter takes
        // an int; width and height pass through unchanged.
        renderer.getCanvas().setSize(style.getWidth(), style.getHeight(), style.isVisible() ? 1 : 0);
    }
}
