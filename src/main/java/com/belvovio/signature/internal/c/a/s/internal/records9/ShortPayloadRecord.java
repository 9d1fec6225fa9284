/*
 * Record of type 262 carrying one short that is passed to the renderer's setPolyFillMode when
 * played.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class ShortPayloadRecord extends ShortValueRecord {
    public ShortPayloadRecord() {
    }

    /**
     * Stores the given short directly, so the record can be built without decoding; a later read
     * replaces it with the decoded short.
     */
    public ShortPayloadRecord(short value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 262;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        // Before read or the one-argument constructor sets it, the value is 0.
        renderer.setPolyFillMode(this.value);
        super.play(renderer, metafile, recordNumber);
    }
}
