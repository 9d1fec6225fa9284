/*
 * Plays a chord: the arc between the two boundary points is closed by a straight line and filled.
 * It is outlined only when the renderer strokes, and then handed to the base play.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import java.awt.geom.Arc2D;

public final class ChordRecord extends ArcRecord
{
    @Override
    public int getType() {
        return 2096;
    }
    
    @Override
    public void play(final AbstractRenderer abstractRenderer, final Metafile metafile, final int flags) throws ChainedException {
        // Arc type 1 is Arc2D.CHORD.
        final Arc2D.Float arc = this.createArc(abstractRenderer.getSignatureContext().getArcDirection(), 1);
        abstractRenderer.fill(arc);
        if (abstractRenderer.isStroked()) {
            abstractRenderer.draw(arc);
        }
        super.play(abstractRenderer, metafile, flags);
    }
}
