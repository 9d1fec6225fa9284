/*
 * Plays record type 2096 by filling an arc built from the record's rectangle and points in the
 * current drawing direction. It also strokes the arc's outline when the context reports a paint
 * change, then runs the base playback.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

import java.awt.geom.Arc2D;

public final class ArcFillRecord extends ArcShapeRecord
{
    @Override
    public int getType() {
        return 2096;
    }
    
    @Override
    public void playRecord(final RenderingContext renderingContext, final Metafile metafile, final int n) throws RenderException {
        // Closure 1 is Arc2D.CHORD, so a straight line between the arc's ends closes the filled
        // region.
        final Arc2D.Float buildArc = this.buildArc(renderingContext.getState().getDirection(), 1);
        renderingContext.fillShapeDirect(buildArc);
        if (renderingContext.isPaintChanged()) {
            renderingContext.drawPathShape(buildArc);
        }
        super.playRecord(renderingContext, metafile, n);
    }
}
