package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.core.common.drawing.engine.watermark.WatermarkPainter;

/**
 * Passes each processed region to the cached wrapper of the image before
 * drawing it to the bitmap.
 * 
 */
public class BufferedRenderer extends BaseRenderer
{
    /**
     * Creates an instance bound to the specified image.
     * 
     * @param image Bitmap image
     */
    public BufferedRenderer(RasterImage3 image)
    {
        super(image);
    }

    @Override
    public void drawRegion(Rectangle2 region, RasterBitmap bitmap, int[] pixels)
    {
        this.captureClip(region);
        this.setPixels(pixels);

        WatermarkPainter.readPixels(bitmap, pixels);

        // The key mixes the image hash with the salt's hash. The wrapper receives the region
        // before processRegion runs.
        int hashCode = this.image.hashCode() ^ WrapperCache.salt.hashCode();
        WrapperCache.getOrCreateWrapper(this.image, hashCode).setRegion(region, pixels);

        RegionProcessor.processRegion(region, this, this.image);
    }
}
