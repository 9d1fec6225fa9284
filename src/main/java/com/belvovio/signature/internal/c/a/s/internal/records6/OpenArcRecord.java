/*
 * Plays an open arc: the curve between the two boundary points is outlined with the current pen
 * and never filled, and then the base play runs.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import java.awt.Point;
import java.awt.Rectangle;

public final class OpenArcRecord extends ArcRecord
{
    public OpenArcRecord(final Rectangle rectangle, final Point point, final Point point2) {
        super(rectangle, point, point2);
    }
    
    public OpenArcRecord() {
    }
    
    @Override
    public int getType() {
        return 2071;
    }
    
    @Override
    public void play(final AbstractRenderer abstractRenderer, final Metafile metafile, final int flags) throws ChainedException {
        // Arc type 0 is Arc2D.OPEN, so no chord or radii close the curve; the direction comes from
        // the renderer's context.
        abstractRenderer.draw(this.createArc(abstractRenderer.getSignatureContext().getArcDirection(), 0));
        super.play(abstractRenderer, metafile, flags);
    }
}
