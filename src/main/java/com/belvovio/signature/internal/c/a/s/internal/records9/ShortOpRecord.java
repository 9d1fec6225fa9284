/*
 * Record of type 260 carrying one short that is handed to the renderer's setRop2 when played.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class ShortOpRecord extends ShortValueRecord {
    public ShortOpRecord() {
    }

    /**
     * Sets the value directly so the record can be built without decoding; a later read replaces
     * it with the decoded short.
     */
    public ShortOpRecord(short operand) {
        this.value = operand;
    }

    @Override
    public int getType() {
        return 260;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        // Before read or the one-argument constructor sets it, the value passed here is 0.
        renderer.setRop2(value);
        super.play(renderer, metafile, recordNumber);
    }
}
