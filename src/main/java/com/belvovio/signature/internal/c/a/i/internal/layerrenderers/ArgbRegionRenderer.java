/*
 * Applies an adjustment layer to a target image: it reads the image's ARGB pixels, runs them
 * through the layer's adjustment, and writes the adjusted pixels back over the processing bounds.
 */
package com.belvovio.signature.internal.c.a.i.internal.layerrenderers;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PartialPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.AdjustmentLayer;

public class ArgbRegionRenderer extends RasterRenderer {
    protected ArgbRegionRenderer(PsdLayer layer, Size size) {
        super(layer, size);
    }

    @Override
    public void render(Rectangle processingBounds, RasterImage image, Point sourcePoint, Point destPoint) {
        // The cast requires the renderer's layer to be an AdjustmentLayer, and any other layer
        // type throws ClassCastException here.
        AdjustmentLayer aLayer = (AdjustmentLayer) getLayer();

        PartialPixelLoader lPixelLoader = new PartialPixelLoader();
        // Pixels are loaded for the whole image bounds, not just processingBounds, so the
        // adjustment receives the full pixel array together with the two points.
        image.loadPartialArgb32Pixels(image.getBounds(), lPixelLoader);
        // Only the first element of the adjustment result is used, and it is written as ARGB ints
        // into processingBounds.
        image.saveArgb32Pixels(processingBounds, (int[]) aLayer.applyAdjustment(
                processingBounds, lPixelLoader.getPixels(),
                sourcePoint, destPoint
        ).getFirst());
    }
}
