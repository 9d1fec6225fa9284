package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PairProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PaletteProcessor64;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.CacheSupport;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PaletteAware;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutil.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageSink64;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

import java.lang.ref.WeakReference;

/// <summary>
/// Deferred-cache representation of raster image surface.
/// </summary>
public final class PixelCacheImage extends DisposableObject2 implements PixelSource, PaletteAware {
    private final StreamWriter2 pixelCache;
    private WeakReference<RasterImage3> imageRef;
    private boolean ownershipTransferred = false;

    /// <summary>
    /// Initialize cache storage with specified image dimensions and palette to use.
    /// </summary>
    /// <param name="width"> Image width. </param>
    /// <param name="height"> Image height. </param>
    /// <param name="palette"> Optional palette to be initially set up on cache. </param>
    public PixelCacheImage(int width, int height, ImagePalette palette, MemoryManager memoryManager) {
        pixelCache = new StreamWriter2(width, height, memoryManager);
        pixelCache.setPalette(palette);
        pixelCache.initializeCache();
    }

    /// <summary>
    /// Gets the palette of the cache.
    /// </summary>
    /// <value> The cache palette. </value>
    @Override
    public ImagePalette getPaletteSource() {
        return this.pixelCache.getPalette();
    }

    /// <summary>
    /// Sets the cache image palette to specified data.
    /// </summary>
    /// <param name="palette"> New palette object. </param>
    @Override
    public void setPalette(ImagePalette palette) {
        this.pixelCache.setPalette(palette);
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
    /// Attaches cached image to original image. A cacheable image is kept by weak reference and this object
    /// is returned; otherwise the cache is handed over to a new view.
    /// </summary>
    /// <param name="image"> The associated raster image. </param>
    /// <returns> View for actual pixels loading. </returns>
    @Override
    public PixelSource attach(RasterImage3 image) {
        if (CacheSupport.isCacheable(image)) {
            this.imageRef = new WeakReference<RasterImage3>(image);
            return this;
        }

        this.ownershipTransferred = true;
        return new CacheView(this.pixelCache, image);
    }

    /// <summary>
    /// Loads pixels in ARGB32 color scheme.
    /// </summary>
    /// <param name="area"> Area of decoding, in pixels. </param>
    /// <param name="processing"> Pixels handling delegate. </param>
    @Override
    public void loadPartialArgb32Pixels(Rectangle2 area, PixelProcessor processing) {
        PixelCacheLoader cacheLoader = new PixelCacheLoader(false, this.pixelCache);
        ImageSink64 paletteHandler = TypeHelper.safeCast(processing, ImageSink64.class);
        PixelProcessor pairHandler = paletteHandler == null ? new PairProcessor(this.imageRef.get(), processing)
                : new PaletteProcessor64(this.imageRef.get(), paletteHandler);
        try {
            PartialRasterLoader.load(area, new RasterCopier(cacheLoader.asLoader(), pairHandler), this.imageRef.get());
        } finally {
            ((Disposable) pairHandler).dispose();
        }
    }

    /// <summary>
    /// Saves pixels in ARGB32 color scheme.
    /// </summary>
    /// <param name="area"> Area of updating, in image pixels. </param>
    /// <param name="pixels"> Pixel values of updating rectangle; dimensions are set by
    /// <paramref name="area"/>. </param>
    @Override
    public void saveArgb32Pixels(Rectangle2 area, int[] pixels) {
        PixelCacheLoader cacheLoader = new PixelCacheLoader(false, this.pixelCache);
        cacheLoader.savePixels(area, pixels);
    }

    @Override
    protected void releaseManagedResources() {
        if (!ownershipTransferred) {
            this.pixelCache.dispose();
        }

        super.releaseManagedResources();
    }
}
