package com.belvovio.signature.internal.c.a.i.internal.pixelcache;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.array.ImageHolder;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressEventHandlerSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgbPixelSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PixelSource;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

/// <summary>
/// Represents the base class for internal cache implementation.
/// </summary>
public abstract class CachedRasterImageBase implements PixelSource, IDisposable
{

    /// <summary>
    /// Associated cache
    /// </summary>
    protected final RasterCacheBase source;

    private final ImageHolder rasterBuffer;

    /// <summary>
    /// Pixel bit depth of the associated image (at least 32)
    /// </summary>
    private int bitsPerPixel;

    /**
     * Always at least 32; see initBitsPerPixel.
     */
    public final int getDepth()
    {
        return bitsPerPixel;
    }

    /// <summary>
    /// Flag handed to the pixel sources created for loading
    /// </summary>
    private boolean dirty;

    /**
     * Takes ownership of the cache: dispose closes it.
     */
    public CachedRasterImageBase(RasterCacheBase source, RasterImage image)
    {
        this.source = source;
        this.rasterBuffer = new ImageHolder(image);
        initBitsPerPixel(image);
    }

    @Override
    public final IColorPalette getPalette()
    {
        return source.getPalette();
    }

    @Override
    public final void setPalette(IColorPalette value)
    {
        source.setPalette(value);
    }

    /// <summary>
    /// Checks if the raw data is available.
    /// </summary>
    /// <value>
    ///   <c>true</c> if the raw data is available; otherwise, <c>false</c>.
    /// </value>
    @Override
    public final boolean isRawDataAvailable()
    {
        return false;
    }

    /// <summary>
    /// Specifies the format of the raw data.
    /// </summary>
    /// <value>
    /// The raw data settings.
    /// </value>
    @Override
    public final RawDataSettings getRawDataSettings()
    {
        throw new NotImplementedException();
    }

    public final RasterCacheBase getSource()
    {
        return source;
    }

    public final ImageHolder getRasterBuffer()
    {
        return rasterBuffer;
    }

    public final boolean isDirty()
    {
        return dirty;
    }

    public final void setDirty(boolean value)
    {
        dirty = value;
    }

    @Override
    public final void loadRawData(Rectangle bounds, RawDataSettings rawDataSettings, IPartialRawDataLoader loader)
    {
        throw new NotImplementedException();
    }

    /**
     * Loaders are built with throwOnError true, so load failures surface as exceptions. The dirty
     * flag is copied into the new source's written state.
     */
    @Override
    public final void loadPartialArgb32Pixels(Rectangle rectangle, IPartialArgb32PixelLoader partialLoader)
    {
        CachedPixelSource cachedDataSource = createLoader(true, source);
        cachedDataSource.setWritten(dirty);
        PartialAreaProcessor.processRegionWithListener(rectangle, new PartialArgbPixelSource(cachedDataSource.getArgb32Loader(), partialLoader), (ProgressEventHandlerSource) rasterBuffer.getEventSource());
    }

    /**
     * Subclasses choose the element type by returning an Int32 or Int64 cached pixel source.
     */
    protected abstract CachedPixelSource createLoader(boolean throwOnError, RasterCacheBase cache);

    @Override
    public void dispose()
    {
        if (source != null)
        {
            source.close();
        }
    }

    /// <summary>
    /// Attempts to identify pixel color depth of the specified image
    /// </summary>
    /// <param name="image">Image object to identify color depth for.</param>
    protected final void initBitsPerPixel(RasterImage image)
    {
        try
        {
            if (image == null)
            {
                bitsPerPixel = 32;
                return;
            }

            bitsPerPixel = image.getBitsPerPixel();

            // Depths below 32 bits are treated as 32-bit ARGB.
            if (bitsPerPixel < 32)
            {
                bitsPerPixel = 32;
            }
        }
        catch (RuntimeException ex)
        {
            bitsPerPixel = 32;
        }
    }
}
