/*
 * Record of type 258 carrying one short that is passed to the renderer's setBackgroundMode when
 * played.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class ShortOperandRecord extends ShortValueRecord {
    public ShortOperandRecord() {
    }

    /**
     * Stores the parameter as the record's value, so the record can be built without decoding; a
     * later read replaces it with the decoded short.
     */
    public ShortOperandRecord(short offset) {
        this.value = offset;
    }

    @Override
    public int getType() {
        return 258;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        // Before read or the one-argument constructor sets it, the value is 0.
        renderer.setBackgroundMode(this.value);
        super.play(renderer, metafile, recordNumber);
    }

}
