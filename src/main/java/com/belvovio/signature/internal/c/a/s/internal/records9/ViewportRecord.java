/*
 * Point record of type 544 that calls the renderer's offsetClipRegion with the point's x and y
 * when played.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PointPayload;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class ViewportRecord extends PointPayload {
    @Override
    public int getType() {
        return 544;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        // No constructor is declared here, so the point is whatever PointPayload's default
        // constructor and read leave in it.
        renderer.offsetClipRegion(this.point.x, this.point.y);
        super.play(renderer, metafile, recordNumber);
    }
}
