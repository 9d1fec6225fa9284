package com.belvovio.signature.internal.tiff.tile;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgb32PixelLoader;

/// <summary>
    /// Pixel reading buffer.
    /// </summary>
public class PixelRowBuffer extends PartialArgb32PixelLoader {

    /**
     * The area received so far. The first piece fixes its position and height, and later pieces
     * only add width.
     */
    private final Rectangle processed = new Rectangle();

    public PixelRowBuffer(Rectangle bounds) {
        super(bounds);
    }

    /// <summary>
    /// Gets a value indicating whether this <see cref="PixelRowBuffer"/> is complete.
    /// </summary>
    /// <value>
    /// <c>true</c> if buffer is complete; otherwise, <c>false</c>.
    /// </value>
    public final boolean isComplete() {
        // Complete only when the processed area equals the bounds exactly, in position and in
        // size.
        return Rectangle.op_Equality(processed, getBounds());
    }

    /// <summary>
    /// Gets the processed portion of this instance.
    /// </summary>
    public final Rectangle getProcessed() {
        return processed.Clone();
    }

    /// <summary>
    /// Processes the rectangle.
    /// </summary>
    /// <param name="pixelsRectangle">The pixels rectangle.</param>
    /// <param name="pixelsArgb32data">The pixels ARGB32 data.</param>
    /// <param name="dpi">The DPI.</param>
    /// <param name="recommendedDpi">The recommended DPI.</param>
    @Override
    public void process(Rectangle pixelsRectangle, int[] pixelsArgb32data, Point dpi, Point recommendedDpi) {
        // Pieces are accepted while the processed right edge is left of the bounds' right edge.
        // Once it reaches the edge, any further call throws.
        if (this.processed.getRight() < this.getBounds().getRight()) {
            super.process(pixelsRectangle, pixelsArgb32data, dpi, recommendedDpi);
        } else {
            throw new ArgumentOutOfRangeException("pixelsRectangle");
        }

        // Later pieces are assumed to continue to the right on the same rows. Only their width is
        // added, and their X and Y are not checked.
        if (this.processed.isEmpty()) {
            pixelsRectangle.CloneTo(this.processed);
        } else {
            this.processed.setWidth(this.processed.getWidth() + pixelsRectangle.getWidth());
        }
    }
}
