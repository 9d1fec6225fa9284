/*
 * Ellipse record that reuses the inherited bounds. render builds the ellipse inscribed in that
 * rectangle, outlines it, fills it when the renderer's fill check allows, and then continues with
 * the base render.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wmf2;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

public final class EllipseRecord extends BoundedRecord
{
    public EllipseRecord(final Rectangle bounds) {
        super(bounds);
    }
    
    public EllipseRecord() {
    }
    
    @Override
    public int getType() {
        return 1048;
    }
    
    @Override
    public void render(final Renderer renderer, final MetafileCore metafile, final int index) throws MetafileException {
        // Integer bounds are widened to float, so a zero width or height gives a degenerate
        // ellipse.
        final Ellipse2D.Float ellipse = new Ellipse2D.Float(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
        renderer.drawOutline(ellipse);
        if (renderer.shouldFill()) {
            renderer.fillShape(ellipse);
        }
        super.render(renderer, metafile, index);
    }
}
