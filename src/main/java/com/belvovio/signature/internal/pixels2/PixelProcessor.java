/*
 * Abstract stage that writes pixels for a rectangle of a raster image.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.drawing8.Rectangle2;

public abstract class PixelProcessor
{
    public abstract void render(RasterImage2 image, final Rectangle2 rectangle, final int[] pixels);
}
