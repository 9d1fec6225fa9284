/*
 * Draws an ellipse inscribed in the record's rectangle, filling it with the current brush and
 * outlining it only when the renderer is set to stroke, then runs the base play.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.RectanglePayload;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

public final class EllipseRecord extends RectanglePayload
{
    public EllipseRecord(final Rectangle rectangle) {
        super(rectangle);
    }
    
    public EllipseRecord() {
    }
    
    @Override
    public int getType() {
        return 1048;
    }
    
    @Override
    public void play(final AbstractRenderer abstractRenderer, final Metafile metafile, final int flags) throws ChainedException {
        // The integer rectangle becomes a float ellipse with the same corner and size, so a 10 by
        // 4 rectangle at 0,0 spans x 0 to 10 and y 0 to 4.
        final Ellipse2D.Float shape = new Ellipse2D.Float((float)this.rect.x, (float)this.rect.y, (float)this.rect.width, (float)this.rect.height);
        abstractRenderer.fill(shape);
        if (abstractRenderer.isStroked()) {
            abstractRenderer.draw(shape);
        }
        super.play(abstractRenderer, metafile, flags);
    }
}
