/*
 * Adds one point to the canvas path. Render forwards the inherited location's x and y to
 * addPathPoint and then calls the base render. The no-argument constructor serves reading, and the
 * (x, y) constructor serves building a record to write.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.PointRecord;

/// <summary>
/// Represents a WMF record carrying a single point
/// </summary>
public final class PathPointRecord extends PointRecord {
    public PathPointRecord() {
    }

    /**
     * The coordinates go straight to PointRecord, which owns location.
     */
    public PathPointRecord(int x, int y) {
        super(x, y);
    }

    @Override
    public int getType() {
        return 529;
    }

    /// <summary>
    /// Renders the object onto specified context
    /// </summary>
    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int dpi) throws EmfException2 {
        // The point is added before the base render runs.
        canvas.addPathPoint(location.x, location.y);
        super.render(canvas, meta, dpi);
    }
}
