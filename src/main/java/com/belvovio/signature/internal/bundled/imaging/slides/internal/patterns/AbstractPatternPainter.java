/*
 * Converts pattern data into the bitmap buffer through a pixel pipeline: a pattern with data,
 * format 5 and no palette goes through Argb32Converter, while format 2, any other format, or a
 * null pattern or data leaves the buffer untouched. The method is final, so subclasses cannot
 * change this choice.
 */
package com.belvovio.signature.internal.bundled.imaging.slides.internal.patterns;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.Consumer2;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.c.a.s.internal.raster2.PixelPipeline;
import com.belvovio.signature.internal.c.a.s.internal.color.Argb32Converter;

public abstract class AbstractPatternPainter implements Consumer2 {
   @Override
   public final void applyPattern(final TiffOptions2 pattern, final int[] bmpData, final Rectangle2 bounds, final OptionsSource consumer) {
      if(pattern != null && pattern.getData() != null) {
         PixelPipeline pixelConverter=null;
         if (pattern.getFormat() == 5 && pattern.getPalette() == null) {
            pixelConverter=new Argb32Converter();
         } else if (pattern.getFormat() == 2) {
            // no converter is applied for format 2
         }

         if (pixelConverter != null) {
            pixelConverter.process(bmpData, bounds.copy(), pattern.getData(), consumer);
         }
      }
   }
}
