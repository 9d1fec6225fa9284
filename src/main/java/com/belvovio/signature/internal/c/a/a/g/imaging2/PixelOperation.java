package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 * Operation applied to the pixels of an image region.
 */
public abstract class PixelOperation {
    /**
     * Applies the operation.
     *
     * @param image     The image.
     * @param rectangle The region.
     * @param pixels    The pixels of the region.
     */
    public abstract void apply(RasterImage3 image, Rectangle2 rectangle, int[] pixels);
}
