/*
 * Record holding one short value that is passed to the renderer's setIndex on playback, before the
 * base play runs; its type code is 0x1F0.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics2;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.ShortPayload;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class IndexRecord extends ShortPayload {
    @Override
    public int getType() {
        return 0x1F0;
    }

    public IndexRecord() {
    }

    /**
     * Stores the given value through the ShortPayload constructor, so a record can be built
     * without reading bytes.
     */
    public IndexRecord(int payload) {
        super(payload);
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int level) throws ChainedException {
        renderer.setIndex(value);
        super.play(renderer, metafile, level);
    }
}
