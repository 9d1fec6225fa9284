package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.core.common.drawing.engine.watermark.WatermarkPainter;

/**
 * Draws directly to the bitmap after processing each Region.
 * 
 */
public class DirectRenderer extends BaseRenderer
{
    /**
     * Creates an instance bound to the specified image.
     * 
     * @param image Bitmap image
     */
    public DirectRenderer(RasterImage3 image)
    {
        super(image);
    }

    @Override
    public void drawRegion(Rectangle2 region, RasterBitmap bitmap, int[] pixels)
    {
        // The clip and pixels must be stored before processRegion, because render, called back
        // with this handler, reads both.
        this.captureClip(region);
        this.setPixels(pixels);

        WatermarkPainter.readPixels(bitmap, pixels);

        RegionProcessor.processRegion(region, this, this.image);
    }
}
