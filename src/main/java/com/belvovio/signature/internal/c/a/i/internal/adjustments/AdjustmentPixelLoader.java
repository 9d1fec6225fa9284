package com.belvovio.signature.internal.c.a.i.internal.adjustments;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.raster.pixels.PixelUtils;

/// <summary>
/// Partial pixel loader, applying the owner adjustment layer to each processed part.
/// 
/// </summary>
public class AdjustmentPixelLoader implements IPartialArgb32PixelLoader {
    private final AdjustmentLayer owner;

    /**
     * Stays empty when the single-argument constructor is used, so the whole area is then always
     * processed.
     */
    private final Rectangle clipBounds = new Rectangle(); //controls clipping limits

    /// <summary>
    /// Creates partial pixel loader, clipped to the specified area
    /// 
    /// </summary>

    public AdjustmentPixelLoader(AdjustmentLayer adjustmentLayer, Rectangle clipArea) {
        owner = adjustmentLayer;
        clipArea.CloneTo(clipBounds);
    }

    public AdjustmentPixelLoader(AdjustmentLayer adjustmentLayer) {
        owner = adjustmentLayer;
    }

    /// <summary>
    /// Processes Image Data part, and saves it back.
    /// 
    /// </summary>
    /// <param name="area">Image data area</param>
    /// <param name="pixels">Image data</param>
    /// <param name="source">Source( parent offseted ) area offset</param>
    /// <param name="srcPixelSize">Source ( parent loaded data ) area size.</param>
    @Override
    public final void process(Rectangle area, int[] pixels, Point source, Point srcPixelSize) {
        if (!(clipBounds.isEmpty())) {
            //is requested area bigger than clipping bounds
            if (clipBounds.getWidth() < area.getWidth() && clipBounds.getHeight() < area.getHeight()) {
                try //uses a try-catch because of memory problems with huge images
                {
                    // Do it in a temporary buffer before copy it back to the main buffer.
                    final Rectangle maskedArea = Rectangle.intersect(area, clipBounds);
                    // The buffer is sized by clipBounds, not by maskedArea. Area 100x100 with a
                    // 40x30 clip gives 1200 ints even if the intersection is smaller.
                    final int[] vMaskedPixels = new int[clipBounds.getWidth() * clipBounds.getHeight()];
                    PixelUtils.extractArea(pixels, area, vMaskedPixels, maskedArea);
                    // The second point carries maskedArea's right and bottom edges, not its width
                    // and height.
                    owner.applyAdjustment(maskedArea, vMaskedPixels, new Point(maskedArea.getLeft(), maskedArea.getTop()), new Point(maskedArea.getRight(), maskedArea.getBottom()));
                    PixelUtils.copyPixels(pixels, area, vMaskedPixels, maskedArea);
                } catch (OutOfMemoryError ignored) {
                    // Fall back to processing the whole area.
                    owner.applyAdjustment(area, pixels, source, srcPixelSize);
                }
            } else {
                // Requested area is not bigger than the clipping bounds, process it whole.
                owner.applyAdjustment(area, pixels, source, srcPixelSize);
            }
        } else {
            // No clipping bounds set.
            owner.applyAdjustment(area, pixels, source, srcPixelSize);
        }
    }
}
