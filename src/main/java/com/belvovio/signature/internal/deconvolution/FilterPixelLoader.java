/*
 * Connects an Argb32 filter to partial pixel loading. Each loaded area goes to the filter, and
 * filtered tiles are written back into the image through saveArgb32Pixels. When an area equals the
 * whole filter rectangle, process writes its tiles at once. Smaller areas are only buffered inside
 * the filter and are written in dispose, so dispose must be called for them to take effect.
 */
package com.belvovio.signature.internal.deconvolution;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.bundled.engine.imaging.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IntTile;
import com.belvovio.signature.internal.bundled.engine.imaging.system.IDisposable;
import com.belvovio.signature.internal.bundled.engine.imaging.system.collections.Generic.IGenericEnumerable;

import java.util.Iterator;

/**
 * Pixel loader class for filtered pixels storage
 */
public class FilterPixelLoader implements IPartialArgb32PixelLoader, IDisposable
{
    private final RasterImage image;
    private final Argb32FilterBase filter;

    public FilterPixelLoader(RasterImage image, Rectangle rectangle, FilterOptionsBase filterOptions)
    {
        this.image = image;
        // The cast throws ClassCastException if the options produce a filter that does not extend
        // Argb32FilterBase.
        filter = (Argb32FilterBase)RenderContext4.createFilter(filterOptions);
        filter.setBuffer(image.getPixelBuffer());
        filter.setBounds(rectangle);
        filter.initialize();
        // The image data is cached only if the filter reports after initialize that it needs a
        // refresh.
        if (filter.getNeedsRefresh())
        {
            image.cacheData();
        }
    }


    @Override
    public final void process(Rectangle area, int[] argb32Pixels, Point sourceOffset, Point destOffset)
    {
        IGenericEnumerable<IntTile> filteredPixels = filter.filterRegion(area, argb32Pixels);
        // Null means the area was only buffered; its pixels are written later in dispose.
        if (filteredPixels != null)
        {
            final Iterator<IntTile> tileIterator = filteredPixels.iterator();
            try
            {
                for (; tileIterator.hasNext(); )
                {
                    IntTile tile = tileIterator.next();
                    image.saveArgb32Pixels(tile.getBounds(), tile.getPixels());
                }
            }
            finally
            {
                // The iterator is disposed even when saving a tile throws.
                if (TypeHelper.isInstanceOf(tileIterator, IDisposable.class))
                {
                    ((IDisposable)tileIterator).dispose();
                }
            }
        }
    }


    @Override
    public final void dispose()
    {
        // Filters and saves everything buffered by earlier process calls; this runs before
        // filter.dispose because the filter owns that buffer.
        IGenericEnumerable<IntTile> filteredPixels = filter.getFilteredPixels();
        if (filteredPixels != null)
        {
            final Iterator<IntTile> tileIterator = filteredPixels.iterator();
            try
            {
                for (; tileIterator.hasNext(); )
                {
                    IntTile tile = tileIterator.next();
                    image.saveArgb32Pixels(tile.getBounds(), tile.getPixels());
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(tileIterator, IDisposable.class))
                {
                    ((IDisposable)tileIterator).dispose();
                }
            }
        }
        filter.dispose();
    }
}
