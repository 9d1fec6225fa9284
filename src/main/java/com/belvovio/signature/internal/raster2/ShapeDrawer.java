/*
 * Draws a region by storing the bounds and pixel buffer on the RegionCopier base. It then runs
 * PixelHelper over the source image and pixels, and finally passes the bounds and this drawer to
 * RegionProcessor2.
 */
package com.belvovio.signature.internal.raster2;

class ShapeDrawer extends RegionCopier {
    public ShapeDrawer(RasterImageBase sourceImage) {
        super(sourceImage);
    }

    @Override
    public void drawRegion(com.belvovio.signature.internal.drawing4.Rect2 bounds, com.belvovio.signature.internal.drawing4.RasterImage2 sourceImage, int[] pixelData) {
        // The bounds and pixels are set on the base before RegionProcessor2.process receives this
        // drawer.
        super.copyBoundsTo(bounds.copy());
        super.setPixels(pixelData);

        com.belvovio.signature.internal.pixels.PixelHelper.process(sourceImage, pixelData);

        RegionProcessor2.process(bounds.copy(), this);
    }
}
