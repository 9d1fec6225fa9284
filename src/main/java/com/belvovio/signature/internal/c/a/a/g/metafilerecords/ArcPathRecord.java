/*
 * Plays record type 2071 by stroking, never filling, the arc given by the record's rectangle and
 * two points. The three-argument constructor passes these to ArcShapeRecord, and the empty one
 * leaves them to be read.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

import java.awt.Point;
import java.awt.Rectangle;

public final class ArcPathRecord extends ArcShapeRecord
{
    public ArcPathRecord(final Rectangle rectangle, final Point point, final Point point2) {
        super(rectangle, point, point2);
    }
    
    public ArcPathRecord() {
    }
    
    @Override
    public int getType() {
        return 2071;
    }
    
    @Override
    public void playRecord(final RenderingContext renderingContext, final Metafile metafile, final int n) throws RenderException {
        // Closure 0 is Arc2D.OPEN, so only the curve itself is drawn, with no line joining its
        // ends.
        renderingContext.drawPathShape(this.buildArc(renderingContext.getState().getDirection(), 0));
        super.playRecord(renderingContext, metafile, n);
    }
}
