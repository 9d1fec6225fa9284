/*
 * Combines each source pixel with the destination as source AND NOT destination on the colour
 * bits. The optionEnabled flag, read from the hints by BaseCompositeContext, picks one of two
 * modes. With the flag set, the logic result replaces the destination outright. Otherwise its RGB
 * is laid over the destination with the source alpha by premultiplied source-over. Only the
 * overlap of the two rasters' bounds is processed.
 */
package com.belvovio.signature.internal.compositing2;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class AndNotComposite extends BaseCompositeContext
{
  
  public AndNotComposite(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints)
  {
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
          // Source pixels under alpha 128 leave the destination as it was.
          if (spA < 128) {
            continue;
          }

          int dp = dstColorModel.getRGB(dstIn.getDataElements(x, y, dpixel));

          // Example: sp 0xFF00FF00 and dp 0xFF0F0F0F give 0x0000F000, which is then forced opaque
          // to 0xFF00F000.
          int value = sp & ~dp;
          	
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
        
        // Skipping zero alpha keeps oA at or above sdA, which is above zero, so the divisions by
        // oA below are defined.
        if (spA == 0) {
          continue;
        }
        
        int dst = dstColorModel.getRGB(dstIn.getDataElements(x, y, dpixel));
        
        // Only the RGB of value is used; spA alone supplies the coverage.
        int value = sp & ((~dst));
        
        int dA = dst >> 24 & 0xff;
        
        // compose output
        float sdA = (float) spA / 255f;
        float sdR = (float) (value >> 16 & 0xff) / 255f * sdA;
        float sdG = (float) (value >> 8 & 0xff) / 255f * sdA;
        float sdB = (float) (value >> 0 & 0xff) / 255f * sdA;
        
        float ddA = (float) dA / 255f;
        float ddR = (float) (dst >> 16 & 0xff) / 255f * ddA;
        float ddG = (float) (dst >> 8 & 0xff) / 255f * ddA;
        float ddB = (float) (dst >> 0 & 0xff) / 255f * ddA;
        
        float iddA = 1f - sdA;
        
        // Premultiplied source-over computes out = src + dst × (1 − srcAlpha). Example: alpha 128
        // and red 255 over opaque black give oA = 1 and oR ≈ 0.502, so r = 128 and a = 255.
        float oA = sdA + ddA * iddA;
        float oR = sdR + ddR * iddA;
        float oG = sdG + ddG * iddA;
        float oB = sdB + ddB * iddA;
        
        int a = Math.min(255, Math.round(oA * 255f));
        // Dividing by oA turns the premultiplied sums back into straight colour.
        int r = Math.min(255, Math.round(oR / oA * 255f));
        int g = Math.min(255, Math.round(oG / oA * 255f));
        int b = Math.min(255, Math.round(oB / oA * 255f));
        
        int rgb = a << 24 | r << 16 | g << 8 | b;
        dstOut.setDataElements(x, y, dstColorModel.getDataElements(rgb, dpixel));
      }
    }
  }
}
