/*
 * Turns one decoded point into an arc point on the canvas. Render passes the inherited location's
 * x and y to addArcPoint and then runs the base render; reading and writing the point are
 * inherited from PointRecord.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.PointRecord;

/// <summary>
/// Represents WMF ArcPoints record
/// </summary>
public final class ArcPointsRecord extends PointRecord {
    @Override
    public int getType() {
        // The same fixed type code is reported for every instance, whatever the point holds.
        return 544;
    }

    /// <summary>
    /// Renders object onto contexts
    /// </summary>
    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int dpi) throws EmfException2 {
        canvas.addArcPoint(location.x, location.y);
        // The base render runs only after the arc point has been added.
        super.render(canvas, meta, dpi);
    }

}
