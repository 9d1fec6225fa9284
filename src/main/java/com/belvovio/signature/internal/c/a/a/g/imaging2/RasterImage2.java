package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.blur.ArgbFloatScaler;
import com.belvovio.signature.internal.c.a.a.g.blur.ArgbIntScaler;
import com.belvovio.signature.internal.imaging.core.api.engine.loaders.RawPixelLoader;
import com.belvovio.signature.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * A base class for raster images. The class provides brightness and contrast
 * adjustment, resizing and caching of the image data.
 */
public abstract class RasterImage2 extends RasterImage3 {
    /**
     * Initializes an empty instance of the RasterImage2 class.
     */
    protected RasterImage2() {
        super();
    }

    /**
     * Initializes a new instance with a predefined color palette.
     *
     * @param palette The predefined color palette for the image instance.
     */
    protected RasterImage2(Palette palette) {
        super(palette);
    }

    /**
     * When set, plot calls are forwarded here as well, and resize is handed over to it entirely
     * instead of resizing this image.
     */
    private PointConsumer _source;

    /**
     * Returns the source that also receives resize and plot calls, if any.
     */
    public final PointConsumer getSource() {
        return _source;
    }

    /**
     * Sets the source that also receives resize and plot calls.
     *
     * @param value Value to set.
     */
    public final void setSource(PointConsumer value) {
        _source = value;
    }

    /**
     * Indicates whether the image data is cached.
     */
    @Override
    public boolean isCached() {
        // Cached means only that the backing stream is a CffInputStream; any other stream, or
        // none, reports false.
        return getStream() instanceof CffInputStream;
    }

    /**
     * Caches the image data.
     */
    @Override
    public void cacheData() {
        synchronized (operationLock) {
            try {
                // endOperation in the finally runs even if cache registration throws, so the
                // operation state is always reset.
                beginOperation(true);
                registerCache();
            }
            finally {
                endOperation(true);
            }
        }
    }

    @Override
    public void plot(int x, int y, int argb) {
        // forceWrite is true, so a set source receives the same plot; writeRegionLocal skips that
        // forwarding.
        writeRegion(x, y, argb, true);
    }

    /**
     * Adjusts the image brightness to the specified value. Higher values make
     * the image brighter, while lower values do the opposite
     *
     * @param value The brightness value.
     */
    @Override
    public void adjustBrightness(int value) {
        synchronized (operationLock) {
            try {
                beginOperation(true);
                verifyNotDisposed();
                try {
                    // The scaler is disposed in the inner finally whether or not attaching
                    // succeeds. finishUpdate is reached only on success. Any RuntimeException is
                    // rethrown as ImagingException, and endOperation still runs.
                    ArgbIntScaler scaler = new ArgbIntScaler(this, getBounds(),
                            value);
                    try {
                        ProgressHelper.addToTotal(this, 1);
                        ProgressHelper.updatePosition(this, 4);
                        CacheRegistry cacheRegistry = CacheRegistry.getInstance();
                        // The registration key is the registry's hash XOR this image's hash, the
                        // same key used by cacheData and storeInCache.
                        cacheRegistry.register(this, cacheRegistry.hashCode()
                                ^ hashCode());
                        CacheRegistry.attach(this, getBounds(), scaler);
                    }
                    finally {
                        scaler.dispose();
                    }
                    finishUpdate(true);
                }
                catch (RuntimeException ex) {
                    throw new com.belvovio.signature.internal.imaging.core.api.exceptions.ImagingException(
                            "Can't change brigthness.", ex);
                }
            }
            finally {
                endOperation(true);
            }
        }
    }

    /**
     * Adjusts the image contrast to the specified value. Higher values
     * increase the contrast, while lower values do the opposite
     *
     * @param value The contrast value.
     */
    @Override
    public void adjustContrast(float value) {
        synchronized (operationLock) {
            try {
                beginOperation(true);
                verifyNotDisposed();
                try {
                    // Same sequence as adjustBrightness, but with a float scaler for contrast.
                    ArgbFloatScaler scaler = new ArgbFloatScaler(this, getBounds(),
                            value);
                    try {
                        ProgressHelper.addToTotal(this, 1);
                        ProgressHelper.updatePosition(this, 4);
                        CacheRegistry cacheRegistry = CacheRegistry.getInstance();
                        cacheRegistry.register(this, cacheRegistry.hashCode()
                                ^ hashCode());
                        CacheRegistry.attach(this, getBounds(), scaler);
                    }
                    finally {
                        scaler.dispose();
                    }
                    finishUpdate(true);
                }
                catch (RuntimeException ex) {
                    throw new com.belvovio.signature.internal.imaging.core.api.exceptions.ImagingException(
                            "Can't change contrast.", ex);
                }
            }
            finally {
                endOperation(true);
            }
        }
    }

    /**
     * Creates a lazy pixel loader with the requested properties.
     *
     * @param width  The new width.
     * @param height The new height.
     * @return A pixel loader instance.
     */
    public RegionWriter createLoader(int width, int height) {
        return new RasterImage2.PixelLoader(this, width, height);
    }

    /**
     * Same as plot, but without forwarding the call to the source.
     *
     * @param x     The first value.
     * @param y     The second value.
     * @param value The third value.
     */
    public final void writeRegionLocal(int x, int y, int value) {
        writeRegion(x, y, value, false);
    }

    final void writeRegion(int x, int y, int value, boolean forceWrite) {
        try {

            synchronized (operationLock) {
                try {
                    // The source is notified only for forwarding writes (plot), never for
                    // writeRegionLocal.
                    if (forceWrite && getSource() != null)
                        getSource().plot(x, y, value);
                    LanczosKernel.drawWithKernel(this, x, y, value);
                    finishUpdate(true);
                }
                finally {
                    // The finally makes sure an update is finished even if drawing throws.
                    // endOperation runs afterwards, once the lock is released.
                    finishUpdate(true);
                }
            }
        }
        finally {
            endOperation(true);

        }

    }

    /**
     * Resizes the image by the given zoom factors.
     *
     * @param widthZoom  The width zoom factor.
     * @param heightZoom The height zoom factor.
     * @param mode       The resize mode.
     */
    public final void resize(double widthZoom, double heightZoom, int mode) {
        try {

            synchronized (operationLock) {
                try {
                    // With a source, the resize is delegated and the method returns early; both
                    // finally blocks still run finishUpdate and endOperation.
                    if (getSource() != null) {
                        getSource().resize(widthZoom, heightZoom, mode);
                        return;
                    }
                    // The new size is round-half-even(size / zoom), never below 1. For example,
                    // 100 / 3 = 33.3 gives 33, 5 / 2 = 2.5 gives 2, and 1 / 4 = 0.25 gives 0,
                    // which is clamped to 1. The sizes go through writeRegionLocal so the source
                    // is not called again.
                    writeRegionLocal(MathHelper.max(
                            TypeUtils.toInt(MathHelper.roundHalfEven(getWidth4()
                                    / widthZoom)), 1), MathHelper.max(
                            TypeUtils.toInt(MathHelper.roundHalfEven(getHeight4()
                                    / heightZoom)), 1), mode);
                }
                finally {
                    finishUpdate(true);
                }
            }
        }
        finally {
            endOperation(true);

        }

    }

    /**
     * Called after the image data has been replaced with data of the given size.
     *
     * @param width  The new width.
     * @param height The new height.
     */
    protected abstract void onResize(int width, int height);

    /**
     * Called after the bitmap data has changed. Does nothing by default.
     */
    protected void onChanged() {
    }

    @Override
    protected void writeRegion(Rectangle2 roi, int[] data) {
        {
            // Uncached images write through a freshly built loader. Cached images write straight
            // into the CffInputStream, and null data is ignored there.
            if (!(getStream() instanceof CffInputStream)) {
                // A full-frame write with caching enabled also keeps the raw pixel data as the
                // axis context before saving.
                if (Rectangle2.equal(roi, getBounds()) && isCacheEnabled()) {
                    setAxisContext(RawPixelLoader.create(data, roi, 8));
                }

                saveWithLoader(roi, data);
            }
            else {
                if (data != null)
                    ((CffInputStream) getStream()).writeRegion(roi, data);
            }
        }
    }

    /**
     * Builds a buffer with the current size, format and palette, converted from this image, writes
     * the region into it, and hands it over through applyResize. Passing the unchanged width and
     * height means onResize sees the current size.
     */
    private void saveWithLoader(Rectangle2 roi, int[] data) {
        ImageCodec loader = null;
        // stays false if anything fails, so the loader gets disposed
        boolean errorResolved = false;
        try {
            loader = new com.belvovio.signature.internal.c.a.a.g.pixels.CachedRasterSource(
                    getWidth4(), getHeight4(), getPixelFormat(), getPalette());
            loader = ((com.belvovio.signature.internal.c.a.a.g.pixels.CachedRasterSource) loader).convert(this);
            {

                {
                    // A full-frame region goes straight into the buffer; a partial region is
                    // routed through cache registration first.
                    if (Rectangle2.equal(roi, getBounds()))

                    {
                        loader.writeRegion(roi, data);
                    }
                    else {
                        storeInCache(loader, roi, data);
                    }
                }
            }
            applyResize(loader, getWidth4(), getHeight4());
            errorResolved = true;
            return;
        }
        finally {
            {
                if (!errorResolved && Disposable.class.isInstance(loader))
                    ((Disposable) loader).dispose();
            }

        }

    }

    /**
     * The cache is registered and attached to the loader before the region is written, so the
     * write lands in a tracked source.
     */
    private void storeInCache(CffInputStream loader, Rectangle2 roi, int[] data) {
        CacheRegistry cacheRegistry = CacheRegistry.getInstance();
        cacheRegistry.register(this, cacheRegistry.hashCode() ^ hashCode());
        CacheRegistry.attach(this, getBounds(), new OffsetIntSource(loader));
        loader.writeRegion(roi, data);
    }

    @Override
    protected void onPaletteChanged(Palette oldPalette, Palette newPalette) {
        // A cacheable stream gets the new palette before the base class is notified.
        final CacheableImage val = TypeUtils.tryCast(getStream(),
                CacheableImage.class);
        if (val != null) {
            val.setPalette(newPalette);
        }
        super.onPaletteChanged(oldPalette, newPalette);
    }

    private void registerCache() {
        CacheRegistry cacheRegistry = CacheRegistry.getInstance();
        cacheRegistry.register(this, cacheRegistry.hashCode() ^ hashCode());
        CacheRegistry.attach(this, getBounds(), new OffsetIntSource(this));
    }

    private void applyResize(ImageSource loader, int width, int height) {
        {
            try {
                // The loader becomes the image data even when null. onResize is called only for a
                // non-null loader, while onChanged and finishUpdate always run.
                setAxisContext(loader);
                if (loader != null) {
                    onResize(width, height);
                }
                onChanged();
            }
            finally {
                finishUpdate(true);
            }
        }
    }

    /**
     * Collects pixel chunks into a separate buffer of the requested size, then on complete swaps
     * it into the owner as the new image data.
     */
    private static class PixelLoader extends DisposableBase implements
            RegionWriter {

        private final RasterImage2 _owner;
        private ImageCodec loader;
        private int height;
        private int width;

        PixelLoader(RasterImage2 owner, int width, int height) {
            super();
            this._owner = owner;
            this.height = height;
            this.width = width;
            createTile();
        }

        private void createTile() {
            ImageCodec tmp = null;
            boolean errorResolved = false;
            try {
                // A null pixel format is passed here, unlike saveWithLoader, which uses the
                // owner's format. If conversion fails, the half-built buffer is disposed and the
                // exception propagates out of the constructor.
                tmp = new com.belvovio.signature.internal.c.a.a.g.pixels.CachedRasterSource(
                        width, height, null, _owner.getPalette());
                tmp = ((com.belvovio.signature.internal.c.a.a.g.pixels.CachedRasterSource) tmp).convert(_owner);
                this.loader = tmp;
                errorResolved = true;
            }
            finally {
                {
                    if (!errorResolved && TypeUtils.isInstance(tmp,
                            Disposable.class))
                        ((Disposable) tmp).dispose();
                }

            }

        }

        /**
         * Loads a chunk of pixels into the resulting bitmap.
         *
         * @param data            The pixel data.
         * @param region          The region the pixel data belongs to.
         * @param rawRegion       Not used.
         * @param locationIndexes Not used.
         */
        @Override
        public void process(int[] data, Rectangle2 region, Point2 rawRegion,
                            Point2 locationIndexes) {
            // process must not be called after complete, because the loader is null by then.
            this.loader.writeRegion(region, data);
        }

        /**
         * Completes the operation and hands the loaded data over to the owner.
         */
        @Override
        public void complete() {
            // Ownership of the buffer moves to the owner. Clearing the field keeps
            // releaseManagedResources from disposing data the image now uses.
            this._owner.applyResize(this.loader, this.width, this.height);
            this.loader = null;
        }

        @Override
        protected void releaseManagedResources() {
            // Disposes the buffer only if complete was never called.
            if (Disposable.class.isInstance(this.loader))
                ((Disposable) this.loader).dispose();
            super.releaseManagedResources();
        }

    }

}
