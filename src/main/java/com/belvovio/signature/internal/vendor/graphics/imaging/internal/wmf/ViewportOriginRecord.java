/*
 * Sets the canvas viewport origin from the inherited location on render, then runs the base
 * render. Reading and writing the point are inherited from PointRecord; the (x, y) constructor
 * builds a record to write.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.PointRecord;

import java.awt.Point;

/// <summary>
/// Represents WMF ViewportOrg record
/// </summary>
public final class ViewportOriginRecord extends PointRecord {
    public ViewportOriginRecord() {
    }

    /**
     * Assigns a new Point directly to the inherited location rather than calling a PointRecord
     * constructor.
     */
    public ViewportOriginRecord(int x, int y) {
        this.location = new Point(x, y);
    }

    @Override
    public int getType() {
        return 525;
    }

    /// <summary>
    /// Renders object onto contexts
    /// </summary>
    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int dpi) throws EmfException2 {
        // The Point object itself is passed, not separate x and y values.
        canvas.setViewportOrigin(location);
        super.render(canvas, meta, dpi);
    }
}
