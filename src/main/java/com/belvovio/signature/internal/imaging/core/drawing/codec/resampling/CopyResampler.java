/*
 * Resamples a pixel block into the region that getSourceRegion maps it to. It hands the data to a
 * resampler made by ResamplerFactory with argument 0, then passes the resulting array and that
 * region's corners to the inherited filter.
 */
package com.belvovio.signature.internal.imaging.core.drawing.codec.resampling;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ResamplerFactory;

public class CopyResampler extends ResamplerBase {
    public CopyResampler(int sourceX, int sourceY, int sourceWidth, int sourceHeight, PixelFilter filter,
                         MemoryScope memoryScope) {
        super(sourceX, sourceY, sourceWidth, sourceHeight, filter, memoryScope);
    }

    @Override
    public void resample(Rectangle2 rect, int[] data, Point2 minPoint, Point2 maxPoint) {
        Rectangle2 srcRect = getSourceRegion(rect);
        int destWidth = rect.getWidth();
        int srcWidth = srcRect.getWidth();
        int srcHeight = srcRect.getHeight();

        // An empty or negative-size region skips all work, so neither the filter nor the memory
        // check runs.
        if (srcWidth > 0 && srcHeight > 0) {
            int[] srcData = new ResamplerFactory().createResampler(0).resample(data, destWidth, srcWidth, srcHeight);
            getFilter().apply(srcRect, srcData, srcRect.toPoint(), new Point2(srcRect.getRight(), srcRect.getBottom()));
            // Runs once per call, after the filter has received the resampled array.
            getMemoryScope().collectIfLowMemory();
        }

    }
}
