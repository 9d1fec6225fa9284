/*
 * Point record of type 527 that passes the point's x and y to the renderer's offsetWindowOrigin
 * when played, before the inherited play runs.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PointPayload;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class WindowOriginRecord extends PointPayload {
    @Override
    public int getType() {
        return 527;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        // SelectObjectRecord, by contrast, hands its whole point to setWindowOrigin.
        renderer.offsetWindowOrigin(this.point.x, this.point.y);
        super.play(renderer, metafile, recordNumber);
    }
}
