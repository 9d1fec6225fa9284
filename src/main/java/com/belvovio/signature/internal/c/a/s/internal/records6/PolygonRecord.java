/*
 * Passes the point array read by the base class to the renderer's polygon call on play, then runs
 * the base play.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import java.awt.Point;

public final class PolygonRecord extends PointArrayRecord
{
    public PolygonRecord() {
    }
    
    public PolygonRecord(final Point[] array) {
        super(array);
    }
    
    @Override
    public int getType() {
        return 804;
    }
    
    @Override
    public void play(final AbstractRenderer abstractRenderer, final Metafile metafile, final int flags) throws ChainedException {
        // A record built from an array uses that array as given; a read record uses the parsed
        // points.
        abstractRenderer.polygon(this.points);
        super.play(abstractRenderer, metafile, flags);
    }
}
