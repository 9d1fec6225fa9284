/*
 * Colour record of type 521. When played, the colour, from a constructor or decoded by
 * ColorRecordBase.read, becomes the renderer's text colour.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class PenColorRecord extends ColorRecordBase {
    public PenColorRecord() {
    }

    /**
     * Builds the record from a known colour, so no bytes need decoding.
     */
    public PenColorRecord(java.awt.Color color) {
        super(color);
    }

    @Override
    public int getType() {
        return 521;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        // The colour is handed to the renderer before the inherited play is called.
        renderer.setTextColor(this.color);
        super.play(renderer, metafile, recordNumber);
    }
}
