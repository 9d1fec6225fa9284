/*
 * A composite context whose compose writes no pixel to dstOut, whatever the rasters or hints.
 */
package com.belvovio.signature.internal.render.composite;

import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/// <summary>
/// Null context.
/// </summary>
public final class NullContext extends BaseContext {
    public NullContext(ColorModel srcModel, ColorModel dstModel, RenderingHints hints) {
        super(srcModel, dstModel, hints);
    }

    /**
     * Returns at once; no raster is read or written.
     */
    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
    }
}
