/*
 * Plays a pie-shaped arc. The inherited bounds and start and end points become an Arc2D that is
 * filled. It is also outlined when the context reports a paint change, and then the base playback
 * runs.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.metafile.Metafile;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

public final class ArcRecord extends ArcShapeRecord {
    public ArcRecord(Rectangle bounds, Point start, Point end) {
        super(bounds, start, end);
    }

    public ArcRecord() {
    }

    @Override
    public int getSize() {
        // Fixed per-type constant; each record class in this package returns a different value.
        return 2074;
    }

    @Override
    public void playRecord(RenderingContext renderingContext, Metafile metafile, int snObject) throws RenderException {
        // PIE closes the arc with two straight lines to the centre of the bounds, so the result is
        // a wedge rather than an open curve.
        Arc2D.Float arc = buildArc(renderingContext.getState().d(), Arc2D.PIE);

        renderingContext.fillShapeDirect(arc);
        if (renderingContext.isPaintChanged()) {
            renderingContext.drawPathShape(arc);
        }
        super.playRecord(renderingContext, metafile, snObject);
    }
}
