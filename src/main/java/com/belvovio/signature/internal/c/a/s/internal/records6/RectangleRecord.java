/*
 * Draws the record's rectangle by filling it and, when the renderer is set to stroke, outlining
 * it, then runs the base play.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.RectanglePayload;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import java.awt.Rectangle;

public final class RectangleRecord extends RectanglePayload
{
    public RectangleRecord() {
    }
    
    public RectangleRecord(final Rectangle rectangle) {
        super(rectangle);
    }
    
    @Override
    public int getType() {
        return 1051;
    }
    
    @Override
    public void play(final AbstractRenderer abstractRenderer, final Metafile metafile, final int flags) throws ChainedException {
        // The integer rectangle goes to the renderer as is, with none of the float conversion used
        // by the ellipse record.
        abstractRenderer.fill(this.rect);
        if (abstractRenderer.isStroked()) {
            abstractRenderer.draw(this.rect);
        }
        super.play(abstractRenderer, metafile, flags);
    }
}
