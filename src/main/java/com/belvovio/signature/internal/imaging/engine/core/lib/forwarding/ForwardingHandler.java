/*
 * Lets raster-writing code that expects a pixel filter fill a raster image directly: each
 * processed rectangle of pixels is written straight into the image given at construction.
 */
package com.belvovio.signature.internal.imaging.engine.core.lib.forwarding;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;

public class ForwardingHandler implements PixelFilter {
    private final RasterImage3 delegate;

    /**
     * The image is stored as given and is not checked for null here.
     */
    public ForwardingHandler(RasterImage3 rasterImage3) {
        this.delegate = rasterImage3;
    }

    // Hands the pixels on to the wrapped image; the points are not used.
    @Override
    public final void process(Rectangle2 rectangle, int[] pixels, Point2 firstPoint, Point2 secondPoint) {
        this.delegate.writePixels(rectangle, pixels);
    }
}
