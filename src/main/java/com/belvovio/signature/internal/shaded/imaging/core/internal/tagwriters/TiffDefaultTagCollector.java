/*
 * Adds nothing to TiffTagCollector. Every write hook stays a no-op, so getTags() stays empty and
 * mergeTags returns only the load options' tags, whichever order flag is passed.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.tagwriters;

import com.belvovio.signature.internal.shaded.imaging.core.internal.drawing.Rectangle;
import com.belvovio.signature.internal.shaded.imaging.core.internal.options.TiffOptions;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterImage;

public class TiffDefaultTagCollector extends TiffTagCollector {
    public TiffDefaultTagCollector(RasterImage imageToLoadPixelsFrom, TiffOptions readOptions, Rectangle toWrite) {
        super(imageToLoadPixelsFrom, readOptions, toWrite.Clone());
    }
}
