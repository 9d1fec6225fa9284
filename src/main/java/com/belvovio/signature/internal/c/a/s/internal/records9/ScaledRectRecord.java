/*
 * Record of type 1042 whose four shorts scale the renderer's viewport extent when played.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class ScaledRectRecord extends RectangleRecord {
    public ScaledRectRecord() {
    }

    public ScaledRectRecord(float xScale, float yScale) {
        // Stores each scale as a ratio over 100, truncated by the short cast. xScale 1.5 and
        // yScale 0.25 give x 150, width 100, y 25, height 100; products above 32767 wrap.
        super((short) (xScale * 100), (short) 100, (short) (yScale * 100), (short) 100);
    }

    @Override
    public int getType() {
        return 1042;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        renderer.scaleViewportExtent(this.x, this.width, this.y, this.height);
        super.play(renderer, metafile, recordNumber);
    }
}
