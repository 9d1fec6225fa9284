/*
 * Record of type 1045 whose play clips the renderer to the rectangle held by RectanglePayload,
 * passing mode 4, and then runs the inherited play.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.RectanglePayload;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class ExtTextRecord extends RectanglePayload {
    @Override
    public int getType() {
        return 1045;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        // Mode 4 is what sets this apart from ShapeFillRecord, which clips with the same rectangle
        // call but passes mode 1.
        renderer.clipRectangle(this.rect, 4);
        super.play(renderer, metafile, recordNumber);
    }
}
