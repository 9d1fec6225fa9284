/*
 * Record of type 523 whose point, held by PointPayload, becomes the renderer's window origin when
 * played, before the inherited play runs.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PointPayload;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class SelectObjectRecord extends PointPayload {
    @Override
    public int getType() {
        return 523;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        // Passes the whole point; WindowOriginRecord instead calls offsetWindowOrigin with the
        // point's x and y.
        renderer.setWindowOrigin(this.point);
        super.play(renderer, metafile, recordNumber);
    }
}
