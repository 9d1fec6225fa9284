/*
 * Paints one fixed colour through the source's alpha. The colour of each source pixel is ignored;
 * only its alpha decides how much of the constant colour is laid over the destination by
 * premultiplied source-over. Only the overlap of the two rasters' bounds is processed. Destination
 * pixels under zero source alpha stay as they were. The optionEnabled flag is not consulted.
 */
package com.belvovio.signature.internal.compositing2;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class ConstantColorComposite extends BaseCompositeContext {
  /**
   * Packed RGB. Its top byte is never read, because compose extracts only the three colour
   * channels.
   */
  private int color;

  public ConstantColorComposite(int color, ColorModel srcColorModel, ColorModel dstColorModel,
                                RenderingHints hints) {
    super(srcColorModel, dstColorModel, hints);

    this.color = color;
  }

  @Override
  public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
    Rectangle srcRect = src.getBounds();
    Rectangle dstInRect = dstIn.getBounds();
    Rectangle rect = srcRect.intersection(dstInRect);


    // initialize constant pixels
    Object spixel = srcColorModel.getDataElements(0, null);
    Object dpixel = dstColorModel.getDataElements(0, null);

    int xmax = rect.x + rect.width;
    int ymax = rect.y + rect.height;

    for (int x = rect.x; x < xmax; x++) {
      for (int y = rect.y; y < ymax; y++) {
        int spA = srcColorModel.getRGB(src.getDataElements(x, y, spixel)) >> 24 & 0xff;
        // Skipping zero alpha also keeps oA above zero for the divisions below.
        if (spA == 0) {
          continue;
        }

        // compose output
        int dst = dstColorModel.getRGB(dstIn.getDataElements(x, y, dpixel));
        int color = this.color;

        int dA = dst >> 24 & 0xff;

        float sdA = (float) spA / 255f;
        // Example: colour 0x0000FF at source alpha 64 over opaque white gives sdA ≈ 0.251, oA = 1,
        // oR = 0.749 and oB = 1, so the pixel is written as about 0xFFBFBFFF.
        float sdR = (float) (color >> 16 & 0xff) / 255f * sdA;
        float sdG = (float) (color >> 8 & 0xff) / 255f * sdA;
        float sdB = (float) (color >> 0 & 0xff) / 255f * sdA;

        float ddA = (float) dA / 255f;
        float ddR = (float) (dst >> 16 & 0xff) / 255f * ddA;
        float ddG = (float) (dst >> 8 & 0xff) / 255f * ddA;
        float ddB = (float) (dst >> 0 & 0xff) / 255f * ddA;

        float iddA = 1f - sdA;

        float oA = sdA + ddA * iddA;
        float oR = sdR + ddR * iddA;
        float oG = sdG + ddG * iddA;
        float oB = sdB + ddB * iddA;

        int a = Math.min(255, Math.round(oA * 255f));
        int r = Math.min(255, Math.round(oR / oA * 255f));
        int g = Math.min(255, Math.round(oG / oA * 255f));
        int b = Math.min(255, Math.round(oB / oA * 255f));

        int rgb = a << 24 | r << 16 | g << 8 | b;
        dstOut.setDataElements(x, y, dstColorModel.getDataElements(rgb, dpixel));
      }
    }
  }
}
