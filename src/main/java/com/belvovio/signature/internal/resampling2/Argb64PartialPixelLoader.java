/*
 * The 64-bit ARGB counterpart of the 32-bit partial resampler. The 32-bit process entry always
 * throws NotSupportedException, so only process64 does work. It aligns each block to source
 * pixels, resamples the 64-bit data in mode 0 from the incoming width to the aligned size, and
 * forwards the result to the wrapped loader. It then releases unused processors from the buffer
 * factory.
 */
package com.belvovio.signature.internal.resampling2;

import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.common.api.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ResamplerFactory;

public class Argb64PartialPixelLoader extends PartialResampler
        implements IPartialArgb64PixelLoader
{
    /**
     * process64 casts the stored loader back to IPartialArgb64PixelLoader, so the loader passed
     * here must keep that type.
     */
    public Argb64PartialPixelLoader(int width, int height, int blockSize, int threadCount, IPartialArgb64PixelLoader loader, MemoryScope bufferFactory) {
        super(width, height, blockSize, threadCount, loader, bufferFactory);
    }

    @Override
    public void process(Rectangle targetRectangle, int[] rgb32PixelBytes, Point sourceLocation, Point sourceBoundary)
    {
        // This resampler handles only 64-bit pixel data.
        throw new NotSupportedException();
    }

    @Override
    public final void process64(Rectangle targetRectangle, long[] rgb64PixelBytes, Point sourceLocation, Point sourceBoundary)
    {
        // Alignment and every later call work on Clone() values of the rectangles and points.
        Rectangle rct = alignToSourcePixels(targetRectangle.Clone()).Clone();
        int srcRectWd = targetRectangle.getWidth();
        int dstRectWidth = rct.getWidth();
        int dstRectHeight = rct.getHeight();

        // Blocks that align to zero width or height are skipped, with no loader call and no
        // processor release.
        if (dstRectWidth > 0 && dstRectHeight > 0)
        {
            ((IPartialArgb64PixelLoader)getLoader()).process64(rct.Clone(), new ResamplerFactory().setMode64(0).
                            resample(rgb64PixelBytes, srcRectWd, dstRectWidth, dstRectHeight), rct.getLocation().Clone(),
                    new Point(rct.getRight(), rct.getBottom()));

            // Processors are released after each forwarded block, not once per image.
            getBufferFactory().releaseUnusedProcessors();
        }
    }
}
