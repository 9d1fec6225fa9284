package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing4.Rect2;

/** 
 Provides API that can be used to process raster images.
*/
public abstract class RegionProcessor
{
    /**
     * Implementations receive the image, the rectangle covered and the pixel data for it.
     */
    public abstract void process(RasterImageBase rasterImage, Rect2 scanlines, int[] pixels);
}
