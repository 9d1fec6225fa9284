package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;

/// <summary>
/// Represents WMF ScaledWindow record
/// </summary>
public final class ScaledRectRecord extends QuadShortRecordBase {
    /**
     * Leaves all four values at 0 until read fills them.
     */
    public ScaledRectRecord() {
    }

	/// <summary>
	/// Initializes a new instance of the ScaledRectRecord class.
	/// </summary>
	/// <param name="x">The x-coordinate scale.</param>
	/// <param name="y">The y-coordinate scale.</param>
    public ScaledRectRecord(float x, float y) {
        // The ratio of the numerator and denominator fields determines the scale factor
        // by which coordinates are scaled.
        super((short) (100 * x), (short) 100, (short) (100 * y), (short) 100);
    }

    @Override
    public int getType() {
        return 1042;
    }

    /// <summary>
    /// Renders object onto contexts
    /// </summary>
    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int dpi) throws EmfException2 {
        // Left and right are numerators, and top and bottom are denominators. x = 1.5 and y = 0.25
        // give 150/100 and 25/100. A scale above 327.67 wraps when cast to short.
        canvas.scaleWindowExtent(left, top, right, bottom);
        super.render(canvas, meta, dpi);
    }
}
