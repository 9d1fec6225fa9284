/*
 * Feeds one rectangle of an image to a caller's loader, either as ARGB pixels or as raw data in
 * the given settings. Both paths pass the area, a wrapping source and the inherited listener to
 * PartialAreaProcessor, which drives the work.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.CachedRasterImageBase;

/**
 * Loads pixels of a <b>RasterImage</b> area by area.
 * <br/>
 */
public final class PartialRasterLoader extends RasterImageLoader {

    public PartialRasterLoader(RasterImage imageRef, IRasterImageArgb32PixelLoader pixelLoader)
    {
        super(imageRef, pixelLoader);
    }

    @Override
    public void loadPixels(Rectangle area, IPartialArgb32PixelLoader pixelLoader)
    {
        PartialArgbPixelSource pixelSource = new PartialArgbPixelSource(this.imageRef, pixelLoader);

        // Only cached images get the flag. It is set to the loader's locked state, so an unlocked
        // load sets it to false.
        if (this.imageRef instanceof CachedRasterImageBase) {
            ((CachedRasterImageBase)this.imageRef).setDirty(this.isLoaderLocked());
        }
        PartialAreaProcessor.processRegionWithListener(area, pixelSource, this.listenerHolder.get());
    }

    @Override
    public void loadRawData(Rectangle area, RawDataSettings rawDataSettings, IPartialRawDataLoader pixelLoader)
    {
        RawDataPixelLoader dataLoader = new RawDataPixelLoader(this.imageRef, pixelLoader, rawDataSettings);
        // Unlike loadPixels, this path leaves the cache's dirty flag untouched.
        PartialAreaProcessor.processRegionWithListener(area, dataLoader, this.listenerHolder.get());
    }
}
