/*
 * Maps pixels straight to palette colours without error diffusion, rewriting the caller's pixel
 * array in place and then forwarding the whole chunk to the output. It always uses the built-in
 * palette for the bit depth, and it caches results by source colour across calls.
 */
package com.belvovio.signature.internal.dithering;

import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.rendering.ImageSink;
import com.belvovio.signature.internal.c.a.i.internal.rendering.RenderCallback;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

public class PaletteDitherer extends Ditherer {
   private final ImageSink output7;
   private final int[] paletteLookup;
   /**
    * Maps an original colour to its final colour after resolveTransparent, so a repeated colour
    * skips the palette search. Entries persist for the ditherer's lifetime.
    */
   private final Dictionary<Integer, Integer> colorCache;

   public PaletteDitherer(int width, int height, Rectangle2 r, int bitsPerPixel, ImageSink output, boolean hasTransparency, int transparentSourceColor, int transparentReplacementColor) {
      super(width, height, bitsPerPixel, r.copy(), output, hasTransparency, transparentSourceColor, transparentReplacementColor, (RenderCallback)null);
      this.colorCache = new Dictionary();
      this.output7 = output;
      this.paletteLookup = this.palette.getEntries();
   }

   @Override
   public void process(Rectangle2 pixelLocation, int[] proArgbpixels, Point2 from, Point2 to) {
      int maxLen = pixelLocation.getWidth() * pixelLocation.getHeight();

      for(int i = 0; i < maxLen; ++i) {
         int curClr = proArgbpixels[i];
         // With transparency on, transparent pixels are left exactly as they are and are never
         // cached.
         if (!this.hasTransparency || curClr != this.transparentColor) {
            if (this.colorCache.containsKey(curClr)) {
               proArgbpixels[i] = (Integer)this.colorCache.get_Item(curClr);
            } else {
               int transformed = this.paletteLookup[this.paletteMapper.indexOf(proArgbpixels[i])];
               transformed = this.resolveTransparent(transformed);
               proArgbpixels[i] = transformed;
               this.colorCache.set_Item(curClr, transformed);
            }
         }
      }

      // The same, now modified, array is forwarded, together with copies of the rectangle and
      // points.
      this.output7.process(pixelLocation.copy(), proArgbpixels, from.copy(), to.copy());
   }
}
