/*
 * Record holding one short value that becomes the renderer's fill mode on playback, before the
 * base play runs; its type code is 0x12D.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics2;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.ShortPayload;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class FillRecord extends ShortPayload {
    public FillRecord() {
    }

    public FillRecord(int payload) {
        super(payload);
    }

    @Override
    public int getType() {
        return 0x12D;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int level) throws ChainedException {
        // The value comes from ShortPayload and is passed through with no range check here.
        renderer.setFillMode(value);
        super.play(renderer, metafile, level);
    }
}
