/*
 * Combines source and destination with a bitwise AND of their colours, in one of two modes picked
 * by the optionEnabled flag. With the flag set, every overlapping pixel is replaced by an opaque
 * result, and a destination pixel that is entirely zero takes the source unchanged. Without the
 * flag, zero-alpha source pixels are skipped. A destination at or below the threshold alpha then
 * receives a black pixel whose alpha rises as the source gets darker. Any other destination gets
 * the AND result laid over it by premultiplied source-over.
 */
package com.belvovio.signature.internal.compositing2;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class LuminosityComposite extends BaseCompositeContext {
  
  public LuminosityComposite(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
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
         
            int sp = srcColorModel.getRGB(src.getDataElements(x, y, spixel));
            int dp = dstColorModel.getRGB(dstIn.getDataElements(x, y, dpixel));

          
            // There is no alpha test here, so even transparent source pixels change the output. dp
            // is 0 only when the destination reads as fully transparent black.
            int luminosity = ((dp == 0) 
                ? sp 
                : (dp & sp)) | 0xff000000;
        
            dstOut.setDataElements(x, y, dstColorModel.getDataElements(luminosity, dpixel));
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
        int dA = dst >> 24 & 0xff;
        
        
        if (dA <= threshold) {
          // Example: source 0xFF404040 averages 64, which inverts to 191 and stays 191 after
          // scaling by alpha 255, so 0xBF000000 is written.
          int average = (((sp & 0xff0000) >> 16) + ((sp & 0xff00) >> 8) + (sp & 0xff)) / 3;
          int inverted_difference = 255 - average;
          int a = inverted_difference * spA / 255;
          sp = a << 24;
          dstOut.setDataElements(x, y, dstColorModel.getDataElements(sp, dpixel));
          continue;
        }
        
        // AND can only darken, since each channel ends up no larger than either input; for
        // example, 0xF0 & 0x3C = 0x30.
        int value = sp & dst;
        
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
       
        // Because spA > 0, oA > 0, so the divisions by oA that return straight colour are defined.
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
