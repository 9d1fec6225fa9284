/*
 * Record of type 525 whose point, held by PointPayload, becomes the renderer's viewport origin
 * when played, before the inherited play runs.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PointPayload;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class SelectPaletteRecord extends PointPayload {
    @Override
    public int getType() {
        return 525;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        // Passes the whole point; ViewRecord instead calls offsetViewportOrigin with the point's x
        // and y.
        renderer.setViewportOrigin(this.point);
        super.play(renderer, metafile, recordNumber);
    }
}
