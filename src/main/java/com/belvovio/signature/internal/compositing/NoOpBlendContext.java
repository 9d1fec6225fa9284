/*
 * Blend context whose compose does nothing: no pixel of dstOut is written, whatever the rasters
 * hold.
 */
package com.belvovio.signature.internal.compositing;

import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class NoOpBlendContext extends BlendContext {

    public NoOpBlendContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
        super(srcColorModel, dstColorModel, hints);
    }

    /**
     * Both rasters are ignored, including their bounds.
     */
    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
    }
}
