/*
 * Serves pixel and raw-data requests for a fixed area through a cache loader. On the first load or
 * save, it copies that area from a source loader into the cache, disposes the source and stops
 * using it. The cache loader comes from the cache factory when setRasterImage is called, which
 * must happen before any load, save or palette call. The source field also marks whether the copy
 * has happened: while it is set, raw-data queries go to the source, and once it is null every
 * request goes to the cache.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageRawDataLoader;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.OffsetArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgbPixelSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterPixelSource;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

public class CachingPixelLoader extends DisposableObject implements RasterPixelSource {
    /**
     * Private copy of the area to take from the source, filled by the constructor so later changes
     * to the caller's rectangle do not alter it.
     */
    private final Rectangle desiredArea = new Rectangle();
    private final Object lock = new Object();
    private final AbstractRasterImage pixelCache;
    /**
     * Volatile so the unlocked null check in ensureSourceLoaded sees the null written by another
     * thread after it finished copying.
     */
    private volatile IRasterImageArgb32PixelLoader sourceLoader;
    /**
     * Null until setRasterImage runs.
     */
    private RasterPixelSource cachedLoader;

    @Override
    public final boolean isRawDataAvailable() {
        return resolveLoader().isRawDataAvailable();
    }

    @Override
    public final RawDataSettings getRawDataSettings() {
        return resolveLoader().getRawDataSettings();
    }

    @Override
    public final IColorPalette getPalette() {
        return this.cachedLoader.getPalette();
    }

    @Override
    public final void setPalette(IColorPalette value) {
        this.cachedLoader.setPalette(value);
    }

    /**
     * Reads the volatile field once so the null test and the returned loader come from the same
     * read, even if another thread clears the field in between.
     */
    private IRasterImageRawDataLoader resolveLoader() {
        IRasterImageArgb32PixelLoader argb32PixelLoader = this.sourceLoader;
        return argb32PixelLoader != null ? argb32PixelLoader : this.cachedLoader;
    }

    public CachingPixelLoader(AbstractRasterImage cacheDataLoader, IRasterImageArgb32PixelLoader sourcePixelLoader, Rectangle desiredArea) {
        if (cacheDataLoader == null) {
            throw new ArgumentNullException("cacheDataLoader");
        } else if (sourcePixelLoader == null) {
            throw new ArgumentNullException("sourcePixelLoader");
        } else if (desiredArea.getWidth() <= 0 || desiredArea.getHeight() <= 0) {
            throw new ArgumentException("Desired area cannot be empty", "desiredArea");
        } else {
            this.pixelCache = cacheDataLoader;
            this.sourceLoader = sourcePixelLoader;
            desiredArea.CloneTo(this.desiredArea);
        }
    }

    public final void setRasterImage(RasterImage image) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }

        cachedLoader = this.pixelCache.createSource(image);
    }

    @Override
    public final void saveArgb32Pixels(Rectangle rectangle, int[] pixels) {
        ensureSourceLoaded();
        cachedLoader.saveArgb32Pixels(rectangle, pixels);
    }

    @Override
    public final void loadRawData(Rectangle area, RawDataSettings rawDataSettings, IPartialRawDataLoader rawDataLoader) {
        ensureSourceLoaded();
        // Once ensureSourceLoaded returns, the source has been cleared, so this reaches the cache
        // loader.
        resolveLoader().loadRawData(area, rawDataSettings, rawDataLoader);
    }

    @Override
    public final void loadPartialArgb32Pixels(Rectangle rectangle, IPartialArgb32PixelLoader loader) {
        ensureSourceLoaded();
        cachedLoader.loadPartialArgb32Pixels(rectangle, loader);
    }

    @Override // com.belvovio.signature.internal.c.a.i.DisposableObject
    protected void releaseManagedResources() {
        // Disposes whichever of the two loaders the helper returns as disposable; the source is
        // already null here if a copy took place.
        IDisposable disposable = TypeHelper.a(sourceLoader, IDisposable.class);
        if (disposable != null) {
            disposable.dispose();
        }
        IDisposable disposable1 = TypeHelper.a(cachedLoader, IDisposable.class);
        if (disposable1 != null) {
            disposable1.dispose();
        }

        super.releaseManagedResources();
    }

    /**
     * Double-checked locking: the outer test skips the lock once copying is done, and the inner
     * test stops a thread that waited on the lock from copying a second time.
     */
    private void ensureSourceLoaded() {
        if (sourceLoader != null) {
            synchronized (lock) {

                if (sourceLoader != null) {
                    // Reads the desired area from the source and writes it into the cache through
                    // an offset wrapper, so cachedLoader must already be set by setRasterImage.
                    PartialArgbPixelSource partialSource = new PartialArgbPixelSource(sourceLoader, new OffsetArgb32PixelLoader(cachedLoader));
                    PartialAreaProcessor.processRegion(desiredArea, partialSource);
                    if (sourceLoader instanceof IDisposable) {
                        ((IDisposable) sourceLoader).dispose();
                    }
                    // Clearing the field last marks the copy as done; if copying throws, the
                    // source stays set and the next call tries again.
                    sourceLoader = null;
                }
            }
        }
    }
}
