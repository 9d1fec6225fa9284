/*
 * Combines each source pixel with the destination as NOT (source OR destination) on the colour
 * bits, with the mode picked by optionEnabled. With the flag set, a source pixel of alpha 128 or
 * more replaces the destination with the opaque result, and fainter pixels are skipped. Without
 * it, the result's RGB is laid over the destination with the source alpha by premultiplied
 * source-over, and only zero alpha is skipped. Only the overlap of the two rasters' bounds is
 * processed.
 */
package com.belvovio.signature.internal.compositing2;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class NorComposite extends BaseCompositeContext {
  
  public NorComposite(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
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

    if (this.optionEnabled) {
      for (int x = rect.x; x < xmax; x++) {
        for (int y = rect.y; y < ymax; y++) {
         
          // process color
          int sp = srcColorModel.getRGB(src.getDataElements(x, y, spixel));
          int spA = sp >> 24 & 0xff;
          if (spA < 128) {
            continue;
          }
          
          int dp = dstColorModel.getRGB(dstIn.getDataElements(x, y, dpixel));
          
          // Example: sp 0xFFF00000 OR dp 0xFF0F0000 gives 0xFFFF0000, and NOT gives 0x0000FFFF.
          // Setting the alpha byte to 0xff then writes 0xFF00FFFF.
          int value = (~(sp | dp));
          value |= 0xff000000;
          dstOut.setDataElements(x, y, dstColorModel.getDataElements(value, dpixel));
        }
      }
      return;
    }

    for (int x = rect.x; x < xmax; x++) {
      for (int y = rect.y; y < ymax; y++) {
        
        int sp = srcColorModel.getRGB(src.getDataElements(x, y, spixel));
        int spA = sp >> 24 & 0xff;
       
        if (spA == 0) {
          continue;
        }
        
        int dst = dstColorModel.getRGB(dstIn.getDataElements(x, y, dpixel));
        // The alpha byte of value is ignored; spA alone gives the coverage. Because spA > 0, oA >
        // 0 for the divisions below.
        int value = (~(sp | dst));
        int dA = dst >> 24 & 0xff;
        
        float sdA = spA / 255f;
        float sdR = (value >> 16 & 0xff) / 255f * sdA;
        float sdG = (value >> 8 & 0xff) / 255f * sdA;
        float sdB = (value >> 0 & 0xff) / 255f * sdA;
        
        float ddA = (float) dA / 255f;
        float ddR = (float) (dst >> 16 & 0xff) / 255f * ddA;
        float ddG = (float) (dst >> 8 & 0xff) / 255f * ddA;
        float ddB = (float) (dst >> 0 & 0xff) / 255f * ddA;
        
        float iddA = 1f - sdA;
       
        // Premultiplied source-over computes out = src + dst × (1 − srcAlpha), and the result is
        // then divided by oA to return to straight colour.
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
