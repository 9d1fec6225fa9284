/*
 * Declares a single callback that draws an Image2 onto a raster bitmap through the given drawing
 * graphics.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.ext.imaging.core.impl.draw.DrawGraphics;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;

public interface ImageRenderer
{
    void render(Image2 rendered, RasterBitmap image, DrawGraphics graphics);
}
