/*
 * Plays record type 1048 by filling the ellipse inscribed in the record's rectangle. It also
 * strokes the ellipse's outline when the context reports a paint change, then runs the base
 * playback.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.RectRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

public final class EllipseRecord extends RectRecord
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
    public void playRecord(final RenderingContext renderingContext, final Metafile metafile, final int n) throws RenderException {
        // The integer rectangle fields become the float bounds the ellipse touches on all four
        // sides; a zero width or height gives an ellipse with no area.
        final Ellipse2D.Float shape = new Ellipse2D.Float(this.rect.x, this.rect.y, this.rect.width, this.rect.height);
        renderingContext.fillShapeDirect(shape);
        if (renderingContext.isPaintChanged()) {
            renderingContext.drawPathShape(shape);
        }
        super.playRecord(renderingContext, metafile, n);
    }
}
