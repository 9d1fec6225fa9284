/*
 * Reuses RectangleRecord's handling of the bounds and, on render, sets them as the canvas region
 * before the base render runs.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.records.RectangleRecord;

/// <summary>
/// Represents WMF Region record
/// </summary>
public final class RegionRecord extends RectangleRecord {
    @Override
    public int getType() {
        return 1045;
    }

    /// <summary>
    /// Renders object onto contexts
    /// </summary>
    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int dpi) throws EmfException2 {
        // bounds comes from RectangleRecord; the second argument is always 4, whatever the record
        // holds.
        canvas.setRegion(bounds, 4);
        super.render(canvas, meta, dpi);
    }
}
