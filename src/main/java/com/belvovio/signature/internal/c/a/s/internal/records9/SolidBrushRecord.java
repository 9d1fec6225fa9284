/*
 * Colour record of type 513 whose colour, from a constructor or ColorRecordBase.read, is passed to
 * the renderer's setBackgroundColor when played.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class SolidBrushRecord extends ColorRecordBase {
    public SolidBrushRecord() {
    }

    public SolidBrushRecord(java.awt.Color color) {
        super(color);
    }

    @Override
    public int getType() {
        return 513;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        // Uses the colour field inherited from ColorRecordBase. It is null if neither read nor the
        // one-argument constructor set it, and it is passed before the inherited play runs.
        renderer.setBackgroundColor(color);
        super.play(renderer, metafile, recordNumber);
    }
}
