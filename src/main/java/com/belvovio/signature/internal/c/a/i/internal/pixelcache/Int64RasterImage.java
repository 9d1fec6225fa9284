/*
 * Serves an Argb64RasterCache as a pixel source for 64-bit images. Each 64-bit load or save builds
 * a new Int64CachedPixelSource with throwOnError set, so cache read failures surface as
 * exceptions. Loads go through PartialAreaProcessor, which reports progress through the raster
 * buffer's event source. 32-bit saves are unsupported, while the inherited 32-bit load reaches the
 * cache through createLoader.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache;

import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressEventHandlerSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgb64PixelSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PixelArrayConverter;

public final class Int64RasterImage extends CachedRasterImageBase implements PixelArrayConverter
{

    private Argb64RasterCache getLongSource()
    {
        return (Argb64RasterCache)source;
    }

    public Int64RasterImage(Argb64RasterCache source, RasterImage image)
    {
        super(source, image);
    }

    @Override
    public void loadPartialArgb64Pixels(Rectangle rectangle, IPartialArgb64PixelLoader partialLoader)
    {
        CachedPixelSource cachedDataSource = new Int64CachedPixelSource(true, getLongSource());
        PartialAreaProcessor.processRegionWithListener(rectangle, new PartialArgb64PixelSource(cachedDataSource.getArgb64Loader(), partialLoader), (ProgressEventHandlerSource) this.getRasterBuffer().getEventSource());
    }

    @Override
    public void saveArgb64Pixels(Rectangle rectangle, long[] argb64Pixels)
    {
        // storePixels clips the rectangle to the cache and rejects an array shorter than the
        // clipped area.
        new Int64CachedPixelSource(true, getLongSource()).storePixels(rectangle, argb64Pixels);
    }

    @Override
    public void saveArgb32Pixels(Rectangle rectangle, int[] argb32Pixels)
    {
        throw new NotImplementedException();
    }

    @Override
    protected CachedPixelSource createLoader(boolean throwOnError, RasterCacheBase cache)
    {
        // Called by the inherited loadPartialArgb32Pixels; the cast requires the cache passed in
        // to be an Argb64RasterCache.
        return new Int64CachedPixelSource(throwOnError, (Argb64RasterCache)cache);
    }

}
