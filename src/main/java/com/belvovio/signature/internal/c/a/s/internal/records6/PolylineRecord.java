/*
 * Passes the inherited point array to the renderer's polyline call on play and then runs the base
 * play. It differs from the polygon record only in that call and in its type code.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import java.awt.Point;

public final class PolylineRecord extends PointArrayRecord
{
    public PolylineRecord() {
    }
    
    public PolylineRecord(final Point[] array) {
        super(array);
    }
    
    @Override
    public int getType() {
        return 805;
    }
    
    @Override
    public void play(final AbstractRenderer abstractRenderer, final Metafile metafile, final int flags) throws ChainedException {
        abstractRenderer.polyline(this.points);
        super.play(abstractRenderer, metafile, flags);
    }
}
