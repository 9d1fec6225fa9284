/*
 * Lays the colour inverse of each source pixel over the destination, using that pixel's own alpha
 * as coverage. The mix is premultiplied source-over. Only pixels where the two rasters' bounds
 * overlap are written, and zero-alpha source pixels leave the destination unchanged. The
 * optionEnabled flag from BaseCompositeContext is not consulted.
 */
package com.belvovio.signature.internal.compositing2;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class InvertSourceComposite2 extends BaseCompositeContext {
  public InvertSourceComposite2(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
    super(srcColorModel, dstColorModel, hints);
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
        int sp = srcColorModel.getRGB(src.getDataElements(x, y, spixel));
        int spA = sp >> 24 & 0xff;
        if (spA == 0) {
          continue;
        }

        // compose output
        int dst = dstColorModel.getRGB(dstIn.getDataElements(x, y, dpixel));
        // Bitwise NOT turns each channel into 255 minus its value; for example, source red 0x80
        // becomes 0x7F. The flipped alpha byte is never read, because spA supplies the alpha.
        int color = (~sp);

        int dA = dst >> 24 & 0xff;

        float sdA = (float) spA / 255f;
        float sdR = (float) (color >> 16 & 0xff) / 255f * sdA;
        float sdG = (float) (color >> 8 & 0xff) / 255f * sdA;
        float sdB = (float) (color >> 0 & 0xff) / 255f * sdA;

        float ddA = (float) dA / 255f;
        float ddR = (float) (dst >> 16 & 0xff) / 255f * ddA;
        float ddG = (float) (dst >> 8 & 0xff) / 255f * ddA;
        float ddB = (float) (dst >> 0 & 0xff) / 255f * ddA;

        float iddA = 1f - sdA;

        // Since spA > 0 here, oA > 0 and the divisions below are defined. Math.min stops rounding
        // from pushing a channel past 255.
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
