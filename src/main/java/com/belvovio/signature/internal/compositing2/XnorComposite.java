/*
 * Combines each source pixel with the destination as XNOR on the colour bits, so a bit is set
 * where source and destination agree. The optionEnabled flag picks one of two modes. With the flag
 * set, a source pixel of alpha 128 or more replaces the destination with the opaque result, and
 * fainter pixels are skipped. Without it, the result's RGB is laid over the destination with the
 * source alpha by premultiplied source-over, and only zero alpha is skipped. Only the overlap of
 * the two rasters' bounds is processed.
 */
package com.belvovio.signature.internal.compositing2;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class XnorComposite extends BaseCompositeContext {
  public XnorComposite (ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints)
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
          if (spA < 128) {
            continue;
          }
          
          int dp = dstColorModel.getRGB(dstIn.getDataElements(x, y, dpixel));
          
          // (~sp) ^ dp equals ~(sp ^ dp). Example: sp 0xFFFF0000 and dp 0xFF00FF00 give
          // 0xFF0000FF. Red and green differ and become 0, while blue matches and becomes 0xFF.
          int value = (~sp) ^ dp;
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
        
        // Only the RGB of value is used; spA alone supplies the coverage.
        int value = (~sp) ^ dst;
        
        int dA = dst >> 24 & 0xff;
        
        float sA = spA / 255f;
        float sR = (value >> 16 & 0xff) / 255f * sA;
        float sG = (value >> 8 & 0xff) / 255f * sA;
        float sB = (value >> 0 & 0xff) / 255f * sA;
        
        float dA2 = dA / 255f;
        float dR = (dst >> 16 & 0xff) / 255f * dA2;
        float dG = (dst >> 8 & 0xff) / 255f * dA2;
        float dB = (dst >> 0 & 0xff) / 255f * dA2;
        
        float idA = 1f - sA;
        
        // Since spA > 0, oA > 0, so the un-premultiplying divisions below are defined. Math.min
        // caps any rounding past 255.
        float oA = sA + dA2 * idA;
        float oR = sR + dR * idA;
        float oG = sG + dG * idA;
        float oB = sB + dB * idA;
        
        int a2 = Math.min(255, Math.round(oA * 255f));
        int r2 = Math.min(255, Math.round(oR / oA * 255f));
        int g2 = Math.min(255, Math.round(oG / oA * 255f));
        int b2 = Math.min(255, Math.round(oB / oA * 255f));
        
        int rgb2 = a2 << 24 | r2 << 16 | g2 << 8 | b2;
        dstOut.setDataElements(x, y, dstColorModel.getDataElements(rgb2, dpixel));
      }
    }
  }
  
}
