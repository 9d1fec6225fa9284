/*
 * Chooses the TIFF tag collector for a raster image and region from the options. A default
 * collector is always built. When the mode is 0, the color type from ColorTypeResolver may replace
 * it with one of four specialised writers.
 */
package com.belvovio.signature.internal.c.a.s.internal.factories2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.colortype.ColorTypeResolver;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.RasterImage2;
import com.belvovio.signature.internal.shaded.imaging.core.internal.tagwriters.TiffBaseTagWriter;
import com.belvovio.signature.internal.shaded.imaging.core.internal.tagwriters.TiffBitsPerSampleWriter;
import com.belvovio.signature.internal.shaded.imaging.core.internal.tagwriters.TiffDefaultTagCollector;
import com.belvovio.signature.internal.shaded.imaging.core.internal.tagwriters.TiffPaletteWriter;
import com.belvovio.signature.internal.shaded.imaging.core.internal.tagwriters.TiffSamplesWriter;
import com.belvovio.signature.internal.shaded.imaging.core.internal.tagwriters.TiffTagCollector;

public class ReaderFactory {
    public static TiffTagCollector create(TiffOptions2 options, RasterImage2 bitmap, Rectangle2 bounds) {
        // Only options is checked for null; bounds is dereferenced right away by its copy call.
        if (options == null)
            throw new ArgumentNullException("options");

        // The default collector is built even when a specific writer later replaces it. It is
        // returned for any mode other than 0, or for any color type outside 1 to 4.
        TiffDefaultTagCollector tiffSactReader = new TiffDefaultTagCollector(bitmap, options, bounds.copy());
        TiffTagCollector tagWriter = tiffSactReader;
        if (options.getMode() == 0) {
            switch (ColorTypeResolver.resolve(options)) {
                case 1:
                    // Each writer gets its own bounds.copy() result, not the caller's rectangle
                    // itself.
                    tagWriter = new TiffBaseTagWriter(bitmap, options, bounds.copy());
                    break;
                case 2:
                    tagWriter = new TiffBitsPerSampleWriter(bitmap, options, bounds.copy());
                    break;
                case 3:
                    tagWriter = new TiffPaletteWriter(bitmap, options, bounds.copy());
                    break;
                case 4:
                    tagWriter = new TiffSamplesWriter(bitmap, options, bounds.copy());
                    break;
            }
        }

        return tagWriter;
    }
}
