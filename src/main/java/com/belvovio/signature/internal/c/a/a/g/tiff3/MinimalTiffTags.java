/*
 * Adds no behaviour: every write hook keeps its empty default, so its tag list stays empty and
 * collectTags returns only the source options' tags.
 */
package com.belvovio.signature.internal.c.a.a.g.tiff3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.lib.core.engine.graphics.RasterImage;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

public class MinimalTiffTags extends TiffTagsBuilder {
    public MinimalTiffTags(RasterImage image, TiffOptions2 sourceOptions, Rectangle2 context) {
        super(image, sourceOptions, context.copy());
    }
}
