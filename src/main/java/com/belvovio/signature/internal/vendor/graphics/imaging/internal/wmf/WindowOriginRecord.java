/*
 * Sets the canvas window origin from the inherited location on render, then runs the base render.
 * Reading and writing the point are inherited from PointRecord; the (x, y) constructor builds a
 * record to write.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.PointRecord;

import java.awt.Point;

/// <summary>
/// Represents WMF WindowOrg record
/// </summary>
public final class WindowOriginRecord extends PointRecord {
    public WindowOriginRecord() {
    }

    /**
     * Assigns a new Point directly to the inherited location rather than calling a PointRecord
     * constructor.
     */
    public WindowOriginRecord(int x, int y) {
        location = new Point(x, y);
    }

    @Override
    public int getType() {
        return 523;
    }

    /// <summary>
    /// Renders object onto contexts
    /// </summary>
    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int dpi) throws EmfException2 {
        // The Point object itself is handed to the canvas, not separate coordinates.
        canvas.setWindowOrigin(location);
        super.render(canvas, meta, dpi);
    }
}
