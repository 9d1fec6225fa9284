/*
 * Record holding one short index. On playback it fetches the renderer's object stored at that
 * index and selects it again as current, then runs the base play; its type code is 0x12C.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics2;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.ShortPayload;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class StrokeRecord extends ShortPayload {
    @Override
    public int getType() {
        return 0x12C;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int level) throws ChainedException {
        renderer.selectObject(renderer.getObject(value));

        super.play(renderer, metafile, level);
    }
}
