/*
 * Serves a DjVu page's pixels from a prepared ARGB int array laid out row by row, with the width
 * as the row stride. Each part that PartialAreaProcessor produces is clipped to the requested
 * rectangle. Its rows are then copied into a packed buffer and handed to the caller's loader. Raw
 * data is not offered, so getRawDataSettings and loadRawData throw.
 */
package com.belvovio.signature.internal.c.a.i.internal.pageio;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuPage;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;

public class DjvuIntArrayPixelLoader
    implements IRasterImageArgb32PixelLoader
{
    /**
     * Row length in pixels, turning a point into the array index y * stride + x.
     */
    private final int stride;
    private final DjvuPage page;
    private final int[] pixels;

    public DjvuIntArrayPixelLoader(int width, int height, int[] pixels, DjvuPage page)
    {
        stride = width;
        this.pixels = pixels;
        this.page = page;
    }

    @Override
    public boolean isRawDataAvailable()
    {
        return false;
    }

    @Override
    public RawDataSettings getRawDataSettings()
    {
        throw new NotImplementedException();
    }

    @Override
    public void loadPartialArgb32Pixels(Rectangle bounds, IPartialArgb32PixelLoader loader)
    {
        PartialAreaProcessor.processRegionWithListener(bounds, new ClippedPixelSource(pixels, stride, bounds, loader), page.getParentImage());
    }

    @Override
    public void loadRawData(Rectangle rectangle, RawDataSettings settings, IPartialRawDataLoader iPartialRawDataLoader)
    {
        throw new NotImplementedException();
    }

    private static class ClippedPixelSource
        implements PartialProcessor
    {
        private final int[] pixels;
        private final int stride;
        private final IPartialArgb32PixelLoader loader;
        private final Rectangle bounds;

        public ClippedPixelSource(int[] pixels, int width, Rectangle r, IPartialArgb32PixelLoader loader)
        {
            this.bounds = new Rectangle();
            this.pixels = pixels;
            this.stride = width;
            this.loader = loader;
            r.CloneTo(this.bounds);
            PathExecutor.validateLength(pixels.length, width);
        }

        @Override
        public void process(Rectangle r)
        {
            Rectangle newbounds = Rectangle.intersect(this.bounds, r);
            if (!newbounds.isEmpty())
            {
                // The buffer holds exactly the clipped area; widening to long keeps the width
                // times height product from overflowing int.
                int[] px = (int[]) AllocatorFactory.getAllocator(0).allocate(int.class, (long) newbounds.getWidth() * newbounds.getHeight());
                int counter = 0;
                int right = newbounds.getRight();
                int left = newbounds.getLeft();
                int bottom = newbounds.getBottom();

                // Copies row by row into the packed buffer, e.g. stride 100, left 10, right 12,
                // top 5, bottom 7 reads indices 510, 511, 610, 611 into px[0..3].
                for (int y = newbounds.getTop(); y < bottom; y++)
                {
                    int rowOffset = y * stride;
                    for (int x = left; x < right; x++)
                    {
                        px[counter++] = pixels[rowOffset + x];
                    }
                }

                // Unlike the fill loader, the start point passed here is the clipped area's own
                // location.
                loader.process(newbounds, px, newbounds.getLocation(), new Point(right, bottom));
            }
        }
    }
}
