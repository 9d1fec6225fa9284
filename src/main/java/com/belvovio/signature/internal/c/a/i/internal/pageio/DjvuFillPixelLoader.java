/*
 * Supplies a DjVu page's pixels as one constant ARGB value. Each requested region is split into
 * parts by PartialAreaProcessor, and each part is clipped to the requested rectangle and filled
 * with fillValue before it goes to the caller's loader. Raw data is not offered, so
 * getRawDataSettings and loadRawData throw.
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

import java.util.Arrays;

public class DjvuFillPixelLoader
    implements IRasterImageArgb32PixelLoader
{
    private final DjvuPage page;
    private final int fillValue;

    public DjvuFillPixelLoader(DjvuPage page, int fillValue)
    {
        this.fillValue = fillValue;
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
    public void loadPartialArgb32Pixels(Rectangle rectangle, IPartialArgb32PixelLoader loader)
    {
        PartialAreaProcessor.processRegionWithListener(rectangle, new FillPixelSource(fillValue, rectangle, loader), page.getParentImage());
    }

    @Override
    public void loadRawData(Rectangle rectangle, RawDataSettings settings, IPartialRawDataLoader rowLoader)
    {
        throw new NotImplementedException();
    }

    static class FillPixelSource
        implements PartialProcessor
    {
        private final int fillValue;
        private final IPartialArgb32PixelLoader loader;
        private final Rectangle bounds = new Rectangle();

        public FillPixelSource(int pixel, Rectangle rect, IPartialArgb32PixelLoader loader)
        {
            this.fillValue = pixel;
            this.loader = loader;
            rect.CloneTo(this.bounds);
        }

        @Override
        public void process(Rectangle r)
        {
            // A part that falls outside the requested rectangle gives an empty intersection and is
            // skipped, so the loader is never called with zero pixels.
            Rectangle clippedargs = Rectangle.intersect(bounds, r);
            if (!clippedargs.isEmpty())
            {
                // One int per pixel of the clipped part, e.g. a 10x4 part needs 40 entries, all
                // set to fillValue.
                final int totalPixels = clippedargs.getWidth() * clippedargs.getHeight();

                int[] px = (int[])AllocatorFactory.getAllocator(1).allocate(int.class, totalPixels);
                Arrays.fill(px, fillValue);

                // The end point is the clipped area's exclusive right and bottom corner, while the
                // start passed is the unclipped part's location.
                loader.process(clippedargs, px, r.getLocation(), new Point(clippedargs.getRight(), clippedargs.getBottom()));
            }
        }
    }
}
