/*
 * Resamples 32-bit ARGB blocks for a downstream partial loader. Each incoming block is aligned to
 * source pixels by the superclass and resampled in mode 0 from its original width to the aligned
 * size. It is then passed to the wrapped loader with the aligned rectangle's origin and
 * bottom-right corner, after which unused processors are released from the buffer factory.
 */
package com.belvovio.signature.internal.resampling2;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ResamplerFactory;

public class Argb32PartialPixelLoader extends PartialResampler
{
    public Argb32PartialPixelLoader(int width, int height, int blockSize, int threadCount,
                                    IPartialArgb32PixelLoader loader, MemoryScope bufferFactory)
    {
        super(width, height, blockSize, threadCount, loader, bufferFactory);
    }

    @Override
    public void process(Rectangle targetRectangle, int[] rgb32PixelBytes,
                              Point sourceLocation, Point sourceBoundary)
    {
        Rectangle rct = this.alignToSourcePixels(targetRectangle);
        // The resampler reads rows at the incoming width and outputs the aligned size. For
        // example, a 10-wide block aligned to 12 by 4 is stretched from 10-pixel rows to 12 by 4.
        int srcRectWd = targetRectangle.getWidth();
        int dstRectWidth = rct.getWidth();
        int dstRectHeight = rct.getHeight();

        // An empty aligned rectangle skips both the loader call and the processor release.
        if (dstRectWidth > 0 && dstRectHeight > 0)
        {
            // sourceLocation and sourceBoundary are ignored; the boundary passed on is the aligned
            // rectangle's right and bottom edges.
            getLoader().process(rct, new ResamplerFactory().setMode32(0).resample(rgb32PixelBytes,
                    srcRectWd, dstRectWidth, dstRectHeight), rct.getLocation(),
                    new Point(rct.getRight(), rct.getBottom()));

            getBufferFactory().releaseUnusedProcessors();
        }
    }
}
