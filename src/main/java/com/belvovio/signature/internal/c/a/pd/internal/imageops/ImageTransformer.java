/*
 * Applies one affine transform to images or rasters. It tries the standard AffineTransformOp first
 * and switches to a second operation built from the same transform and the same hints or
 * interpolation type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imageops;

import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import com.belvovio.signature.internal.c.a.pd.internal.imagetypes.BufferedImageFactory;

public class ImageTransformer {

    private AffineTransformOp transformOp;
    private FallbackTransformOp fallbackOp;

    public ImageTransformer(AffineTransform xform, RenderingHints hints) {
        transformOp = new AffineTransformOp(xform, hints);
        fallbackOp = new FallbackTransformOp(xform, hints);
    }

    public ImageTransformer(AffineTransform xform, int interpolationType) {
        transformOp = new AffineTransformOp(xform, interpolationType);
        fallbackOp = new FallbackTransformOp(xform, interpolationType);
    }

    // Uses the fallback operation for BGRA8 images or when the standard operation fails.
    public BufferedImage filter(BufferedImage src, BufferedImage dst) {
        if (needsFallback(src)) {
            return fallbackOp.filter(src, dst);
        }
        // Any Throwable from the standard operation, Errors included, is caught, and the same src
        // and dst are passed unchanged to the fallback. A failure in the fallback is not caught.
        try {
            return transformOp.filter(src, dst);
        } catch (Throwable t) {
            return fallbackOp.filter(src, dst);
        }
    }

    /**
     * Rasters carry no image type, so there is no BGRA8 check here, and the fallback runs only
     * when the standard operation throws.
     */
    public WritableRaster filter(Raster src, WritableRaster dst) {
        try {
            return transformOp.filter(src, dst);
        } catch (Throwable t) {
            return fallbackOp.filter(src, dst);
        }
    }

    private boolean needsFallback(BufferedImage src) {
        return BufferedImageFactory.isBgra8(src);
    }
}
