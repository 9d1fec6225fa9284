/*
 * Moves the renderer's current position to the record's point without drawing anything, then runs
 * the base play; the point itself is read by the inherited point payload.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PointPayload;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;

public final class MoveToRecord extends PointPayload
{
    public MoveToRecord() {
    }
    
    public MoveToRecord(final int x, final int y) {
        super(x, y);
    }
    
    @Override
    public int getType() {
        return 531;
    }
    
    @Override
    public void play(final AbstractRenderer abstractRenderer, final Metafile metafile, final int flags) throws ChainedException {
        // Only the position changes; no shape is filled or stroked.
        abstractRenderer.moveTo(this.point.x, this.point.y);
        super.play(abstractRenderer, metafile, flags);
    }
}
