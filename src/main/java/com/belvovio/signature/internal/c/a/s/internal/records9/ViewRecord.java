/*
 * Point record of type 529 whose coordinates are passed to the renderer's offsetViewportOrigin
 * when played.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PointPayload;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class ViewRecord extends PointPayload {
    public ViewRecord() {
    }

    /**
     * Builds the point from the given coordinates through PointPayload's two-argument constructor,
     * so the record can be created without decoding bytes.
     */
    public ViewRecord(int x, int y) {
        super(x, y);
    }

    @Override
    public int getType() {
        return 529;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        // Passes x and y separately, whereas SelectPaletteRecord hands its whole point to
        // setViewportOrigin.
        renderer.offsetViewportOrigin(this.point.x, this.point.y);
        super.play(renderer, metafile, recordNumber);
    }
}
