/*
 * Plays a pie slice: the arc between the two boundary points is closed through the centre and
 * filled. It is outlined when the renderer strokes and followed by the base play.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

public final class PieRecord extends ArcRecord
{
    public PieRecord(final Rectangle rectangle, final Point point, final Point point2) {
        super(rectangle, point, point2);
    }
    
    public PieRecord() {
    }
    
    @Override
    public int getType() {
        return 2074;
    }
    
    @Override
    public void play(final AbstractRenderer abstractRenderer, final Metafile metafile, final int flags) throws ChainedException {
        // Arc type 2 is Arc2D.PIE; the sweep direction comes from the renderer's context, as in
        // the chord and open arc records.
        final Arc2D.Float arc = this.createArc(abstractRenderer.getSignatureContext().getArcDirection(), 2);
        abstractRenderer.fill(arc);
        if (abstractRenderer.isStroked()) {
            abstractRenderer.draw(arc);
        }
        super.play(abstractRenderer, metafile, flags);
    }
}
