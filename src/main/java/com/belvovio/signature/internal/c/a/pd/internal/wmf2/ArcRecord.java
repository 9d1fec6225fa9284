/*
 * Turns the inherited bounds and the start and end points into a chord-closed arc at render time.
 * It outlines the arc, fills it when the renderer's fill check allows, and then runs the base
 * render step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wmf2;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

final class ArcRecord extends ArcRecordBase
{
    protected ArcRecord(final Rectangle bounds, final Point start, final Point end) {
        super(bounds, start, end);
    }
    
    public ArcRecord() {
    }
    
    @Override
    public int getType() {
        return 2096;
    }
    
    @Override
    public void render(final Renderer renderer, final MetafileCore metafile, final int index) throws MetafileException {
        // Closure 1 is Arc2D.CHORD, so the arc's two ends are joined by a straight segment. The
        // direction comes from the renderer's shared state.
        final Arc2D.Float arc = this.createArc(renderer.state.arcDirection, 1);
        renderer.drawOutline(arc);
        if (renderer.shouldFill()) {
            renderer.fillShape(arc);
        }
        super.render(renderer, metafile, index);
    }
}
