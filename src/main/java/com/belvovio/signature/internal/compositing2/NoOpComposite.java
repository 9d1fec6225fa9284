/*
 * Leaves the output raster untouched: compose writes nothing, so whatever dstOut already holds
 * stays.
 */
package com.belvovio.signature.internal.compositing2;

import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class NoOpComposite extends BaseCompositeContext {

  public NoOpComposite(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
    super(srcColorModel, dstColorModel, hints);
  }

  @Override
  public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
  }
}
