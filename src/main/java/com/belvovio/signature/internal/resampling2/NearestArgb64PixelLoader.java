/*
 * Performs nearest-neighbour resampling of 64-bit ARGB pixels. Only process64 does work; it finds
 * the aligned output area and fills each output pixel from the input pixel under its centre.
 * Results go to the wrapped loader tile by tile, with each tile sized by an allocated block and
 * clipped to the bounds. Spare buffer processors are released once the last tile is sent.
 */
package com.belvovio.signature.internal.resampling2;

import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.ArrayBlock;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;

public class NearestArgb64PixelLoader extends PartialResampler implements IPartialArgb64PixelLoader
{
    public NearestArgb64PixelLoader(int width, int height, int left, int top, IPartialArgb64PixelLoader loader, MemoryScope buffer)
    {
        super(width, height, left, top, loader, buffer);
    }

    @Override
    public void process(Rectangle rect, int[] pixels, Point point1, Point point2)
    {
        // 32-bit input is rejected; only the 64-bit path is implemented.
        throw new NotSupportedException();
    }

    @Override
    public final void process64(Rectangle rect, long[] pixels, Point point1, Point point2)
    {
        // An empty aligned area ends the call before any allocation or before
        // releaseUnusedProcessors.
        Rectangle bounds = this.alignToSourcePixels(rect);
        if (bounds.getWidth() <= 0 || bounds.getHeight() <= 0)
        {
            return;
        }

        double invScaleX = this.getInvScaleX();
        double invScaleY = this.getInvScaleY();
        int left = bounds.getLeft();
        int top = bounds.getTop();

        ArrayBlock buffer = AllocatorFactory.getAllocator(0).allocateObjectBuffer(long.class, bounds.getWidth(), bounds.getHeight());

        int pixelIndex = 0;
        int entryCount = bounds.getWidth() * bounds.getHeight();
        // The input array covers exactly rect, so input rows are rect.getWidth() entries long,
        // while output rows use the block width.
        int strideX = rect.getWidth();

        int offsetX = 0;
        int offsetY = 0;

        int width = buffer.getWidth();
        int height = buffer.getHeight();

        IPartialArgb64PixelLoader loader = (IPartialArgb64PixelLoader)this.getLoader();
        int bufferStride = buffer.getWidth();

        while (pixelIndex < entryCount)
        {
            // Clip the tile so it never crosses the right or bottom edge of the bounds.
            if (left + offsetX + width > bounds.getRight())
            {
                width -= (left + offsetX + width) - bounds.getRight();
            }

            if (top + offsetY + height > bounds.getBottom())
            {
                height -= top + offsetY + height - bounds.getBottom();
            }

            int bufferOffset = 0;

            long[] data = (long[])buffer.getArray();
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    // The centre of the output pixel is mapped back and made relative to rect;
                    // invScaleY 2, output y 5 and rect top 8 give 11 − 8 = row 3.
                    int sourceX = TypeHelper.castToInt32(invScaleX * ((x + left + offsetX) + 0.5)) - rect.getLeft();
                    int sourceY = TypeHelper.castToInt32(invScaleY * ((y + top + offsetY) + 0.5)) - rect.getTop();

                    // The input is indexed with rect's width as stride, while output rows advance
                    // by the buffer width.
                    data[bufferOffset + x] = pixels[sourceX + (sourceY * strideX)];
                }

                bufferOffset += bufferStride;
            }

            Rectangle partialRect = new Rectangle(left + offsetX, top + offsetY, width, height);
            // The downstream loader gets the tile's location and the corner just past its
            // bottom-right.
            loader.process64(partialRect, data, partialRect.getLocation(), new Point(partialRect.getRight(), partialRect.getBottom()));

            pixelIndex += width * height;

            // The walk advances down by a tall tile's height, or right by a one-row tile's width,
            // wrapping to the next row once it passes the width of the bounds.
            if (height > 1)
            {
                offsetY += height;
            }
            else
            {
                offsetX += width;

                if (offsetX >= bounds.getWidth())
                {
                    offsetX = 0;
                    offsetY++;

                    width = buffer.getWidth();
                }
            }
        }

        this.getBufferFactory().releaseUnusedProcessors();
    }
}
