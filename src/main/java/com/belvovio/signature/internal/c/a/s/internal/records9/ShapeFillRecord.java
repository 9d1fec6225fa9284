/*
 * Record of type 1046 whose play clips the renderer to the rectangle held by RectanglePayload,
 * passing mode 1, and then runs the inherited play.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.RectanglePayload;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class ShapeFillRecord extends RectanglePayload {
    @Override
    public int getType() {
        return 1046;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        // Mode 1 is what sets this apart from ExtTextRecord, which makes the same clip call with
        // mode 4.
        renderer.clipRectangle(this.rect, 1);
        super.play(renderer, metafile, recordNumber);
    }
}
