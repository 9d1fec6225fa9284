package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelSource;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

import java.lang.ref.WeakReference;

/// <summary>
/// Pixel source view that owns the cache handed over to it and releases it on dispose.
/// </summary>
public final class CacheView implements PixelSource, Disposable {
    private StreamWriter2 cache;
    private final WeakReference<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHandler> imageRef;

    CacheView(StreamWriter2 cache, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHandler image) {
        this.cache = cache;
        this.imageRef = new WeakReference<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHandler>(image);
    }

    /// <summary>
    /// Gets image color palette.
    /// </summary>
    /// <value> The image color palette. </value>
    @Override
    public ImagePalette getPaletteSource() {
        return this.cache.getPalette();
    }

    @Override
    public void setPalette(ImagePalette palette) {
        this.cache.setPalette(palette);
    }

    /// <summary>
    /// Gets a value indicating whether raw data is supported by image.
    /// </summary>
    /// <value> Always false. </value>
    @Override
    public boolean isRawDataAvailable() {
        return false;
    }

    /// <summary>
    /// Gets information about preferred raw data presentation.
    /// </summary>
    /// <value> The raw data settings. </value>
    /// <exception cref="NotImplementedException">Raw data is not available.</exception>
    @Override
    public RawDataSettings2 getRawDataSettings() {
        throw new NotImplementedException();
    }

    /// <summary>
    /// Loads raw data.
    /// </summary>
    /// <param name="bounds"> Rectangle bounds in image pixels. </param>
    /// <param name="settings"> Preferred raw data settings. </param>
    /// <param name="context"> Decoder context. </param>
    /// <exception cref="NotImplementedException">Raw data is not available.</exception>
    @Override
    public void loadRawData(Rectangle2 bounds, RawDataSettings2 settings, DecoderContext context) {
        throw new NotImplementedException();
    }

    /// <summary>
    /// Loads partial pixels in ARGB32 color scheme.
    /// </summary>
    /// <param name="area"> Area of decoding, in pixels. </param>
    /// <param name="processing"> Pixels handling delegate. </param>
    @Override
    public void loadPartialArgb32Pixels(Rectangle2 area, PixelProcessor processing) {
        PixelCacheLoader cacheLoader = new PixelCacheLoader(true, this.cache);
        PartialRasterLoader.load(area, new RasterCopier(cacheLoader.asLoader(), processing),
                this.imageRef.get());
    }

    /// <summary>
    /// Saves pixels in ARGB32 color scheme.
    /// </summary>
    /// <param name="area"> Area of updating, in image pixels. </param>
    /// <param name="pixels"> Pixel values of updating rectangle; dimensions are set by
    /// <paramref name="area"/>. </param>
    @Override
    public void saveArgb32Pixels(Rectangle2 area, int[] pixels) {
        PixelCacheLoader cacheLoader = new PixelCacheLoader(true, this.cache);
        cacheLoader.savePixels(area, pixels);
    }

    protected void releaseCache() {
        this.cache.dispose();
        this.cache = null;
    }

    /// <summary>
    /// Releases all resources used by this cached representation.
    /// </summary>
    @Override
    public void dispose() {
        if (this.cache != null) {
            releaseCache();
        }
    }
}
