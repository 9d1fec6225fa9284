package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;

import java.awt.Dimension;

/// <summary>
/// Represents WMF ViewportExt record
/// </summary>
public final class ViewportExtentRecord extends SizeRecordBase {
    public ViewportExtentRecord() {
    }

	/// <summary>
	/// Initializes a new instance of the ViewportExtentRecord class.
	/// </summary>
	/// <param name="width">The x-extent of the viewport.</param>
	/// <param name="height">The y-extent of the viewport.</param>
    public ViewportExtentRecord(int width, int height) {
        // The size is kept as width, height; the base write stores height first, and read restores
        // this order.
        this.size = new Dimension(width, height);
    }

    @Override
    public int getType() {
        return 526;
    }

    /// <summary>
    /// Renders object onto contexts
    /// </summary>
    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int dpi) throws EmfException2 {
        // The extent reaches the canvas before the base render runs.
        canvas.setViewportExtent(size);
        super.render(canvas, meta, dpi);
    }
}
