/*
 * Lets a raster surface read from its original pixel source until the first write or load, then
 * copies the desired area into a cache surface and serves everything from there. setSourceImage
 * must run before any palette call or commit, because it attaches the cache surface that both of
 * them use. commitToCache copies the pixels from the source loader into that surface, disposes the
 * loader and clears it. Metadata queries go through getActiveLoader, which returns the source
 * loader while it is still set and the cache surface after it is cleared.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ChannelSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterSurface;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.l59h.Disposable;

/**
 * A pixel data source which uses the actual source provider until its data is committed to the cache.
 */
public class CachedPixelSource extends DisposableObject2 implements RasterSurface
{
    /**
     * Guards the one-time copy so that two threads calling commitToCache at once cannot both copy
     * and dispose the source loader.
     */
    private final Object syncLock = new Object();
    /**
     * This instance belongs to this object; the constructor fills it through CloneTo and
     * commitToCache later uses it as the region to copy.
     */
    private final Rectangle2 desiredArea = new Rectangle2();
    private final PixelCacheImage cacheDataLoader;
    private RasterSurface cachedSurface;
    /**
     * Volatile so that a null written inside the lock is seen by the unlocked fast-path check in
     * commitToCache and by getActiveLoader; non-null means the cache has not been filled yet.
     */
    private volatile DataLoader sourcePixelLoader;
    
    public CachedPixelSource(PixelCacheImage cacheDataLoader, DataLoader sourcePixelLoader, Rectangle2 desiredArea)
    {
        if (cacheDataLoader == null)
            throw new ArgumentNullException("cacheDataLoader");

        if (sourcePixelLoader == null)
            throw new ArgumentNullException("sourcePixelLoader");

        // Areas with zero or negative width or height are rejected, so commitToCache always has at
        // least one pixel to copy.
        if (desiredArea.getWidth() <= 0 || desiredArea.getHeight() <= 0)
            throw new ArgumentException("Desired area cannot be empty", "desiredArea");

        this.cacheDataLoader = cacheDataLoader;
        this.sourcePixelLoader = sourcePixelLoader;
        desiredArea.CloneTo(this.desiredArea);
    }

    /**
     * Does not trigger a commit, so before the first load or save this answers from the source
     * loader.
     */
    @Override
    public final boolean isRawDataAvailable()
    {
        return getActiveLoader().isRawDataAvailable();
    }

    @Override
    public final RawDataSettings2 getRawDataSettings()
    {
        return getActiveLoader().getRawDataSettings();
    }

    /**
     * Reads the palette only from the cache surface, so setSourceImage must have been called
     * first.
     */
    @Override
    public final ImagePalette getPaletteSource()
    {
        return cachedSurface.getPaletteSource();
    }

    @Override
    public final void setPalette(ImagePalette palette)
    {
        cachedSurface.setPalette(palette);
    }

    /**
     * Reads the volatile field once into a local, so a commit running in another thread cannot
     * turn the value null between the test and the return.
     */
    private PixelDataSource getActiveLoader()
    {
        PixelDataSource loader = sourcePixelLoader;
        return loader != null ? loader : cachedSurface;
    }

    public final void setSourceImage(RasterImage3 image)
    {
        if (image == null)
            throw new ArgumentNullException("image");

        // Each call replaces the cache surface with a new one from attach; a commit copies into
        // whichever surface is current at that moment.
        this.cachedSurface = cacheDataLoader.attach(image);
    }

    @Override
    public final void saveArgb32Pixels(Rectangle2 bounds, int[] pixels)
    {
        // The commit comes first so the pixels saved here land on a cache that already holds the
        // source data and are not overwritten by a later copy.
        commitToCache();
        this.cachedSurface.saveArgb32Pixels(bounds, pixels);
    }

    @Override
    public final void loadRawData(Rectangle2 bounds, RawDataSettings2 settings, DecoderContext dataLoadingContext)
    {
        commitToCache();
        // After commitToCache returns, the source loader is null, so getActiveLoader hands this
        // call to the cache surface.
        getActiveLoader().loadRawData(bounds, settings, dataLoadingContext);
    }

    @Override
    public final void loadPartialArgb32Pixels(Rectangle2 bounds, PixelProcessor pixelLoader)
    {
        commitToCache();
        this.cachedSurface.loadPartialArgb32Pixels(bounds, pixelLoader);
    }

    @Override
    protected void releaseManagedResources()
    {
        // Release the source pixel loader and the cached surface if they are disposable
        Disposable pixelDataLoader = TypeHelper.as(sourcePixelLoader, Disposable.class);
        if (pixelDataLoader != null)
            pixelDataLoader.dispose();

        // The attached cache surface is disposed as well, so it must not be used after this object
        // is released.
        pixelDataLoader = TypeHelper.as(cachedSurface, Disposable.class);
        if (pixelDataLoader != null)
            pixelDataLoader.dispose();

        super.releaseManagedResources();
    }

    private void commitToCache()
    {
        // Fast path with no lock once the commit has happened; the check is repeated inside the
        // lock because another thread may have committed in between.
        if (sourcePixelLoader == null)
            return;

        synchronized (syncLock)
        {
            if (sourcePixelLoader != null)
            {
                RasterCopier copier = new RasterCopier(sourcePixelLoader, new ChannelSource(cachedSurface));
                // The copy must finish before the loader is disposed, since the copier reads from
                // that loader.
                PartialRasterLoader.load(desiredArea, copier);

                if (sourcePixelLoader instanceof Disposable)
                    ((Disposable)sourcePixelLoader).dispose();

                // Cleared last, so threads on the fast path keep waiting on the lock until the
                // cache is fully filled.
                sourcePixelLoader = null;
            }
        }

    }
}
