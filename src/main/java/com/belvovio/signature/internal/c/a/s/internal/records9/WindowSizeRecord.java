/*
 * Point record of type 532 whose coordinates are passed to the renderer's moveTo when played,
 * before the inherited play runs.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PointPayload;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class WindowSizeRecord extends PointPayload {
    public WindowSizeRecord() {
    }

    /**
     * Sets the point through PointPayload's two-argument constructor, so the record can be built
     * from known coordinates without decoding bytes.
     */
    public WindowSizeRecord(int x, int y) {
        super(x, y);
    }

    @Override
    public int getType() {
        return 532;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        // Passes x and y as separate arguments, taken from the point PointPayload holds.
        renderer.moveTo(this.point.x, this.point.y);
        super.play(renderer, metafile, recordNumber);
    }
}
