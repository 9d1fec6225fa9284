package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

/**
 * Supplies the target raster that decoded pixels are written into.
 */
public interface RasterFactory {
    /**
     * Creates an image to store decoded pixels
     *
     * @param alpha True if result image must store alpha channel.
     */
    RasterTarget createRaster(boolean alpha);
}
