package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.gif.image.IntArrayImage;

/**
 * Base class for raster operations that keep the pixels in a cache image.
 */
public abstract class RasterOperation extends PixelRenderer {
    /**
     * Gets whether the pixel cache has been created.
     *
     * @return true if the cache exists.
     */
    @Override
    public final boolean isCached() {
        // True only once processRegion has stored an IntArrayImage cache.
        return TypeUtils.isType(this.getCache(), IntArrayImage.class);
    }


    /**
     * Processes the whole image area again.
     */
    @Override
    public final void reset() {
        // An empty rectangle with null data builds the cache from the full bounds when it is
        // absent. With a cache already present nothing changes.
        processRegion(SignatureContext2.empty().duplicate(), null);
    }

    /**
     * Called with the cache size after the cache has been created.
     */
    protected abstract void processRows(int width, int height);

    /**
     * Updates the pixel cache for the modified rectangle, creating the cache if needed.
     *
     * @param rectangle The rectangle.
     * @param data      The pixels.
     */
    @Override
    protected final void processRegion(SignatureContext2 rectangle, final int[] data) {
        // If cache is not been created yet
        if (!TypeUtils.isType(this.getCache(), IntArrayImage.class)) {
            IntArrayImage cache = null;
            try {
                cache = new IntArrayImage(this.getWidth(), this.getHeight());
                cache.setPalette(this.getPalette());
                // When data covers exactly the bounds, it fills the cache directly and the source
                // load is skipped.
                if (SignatureContext2.areEqual(rectangle, this.getBounds()) && data != null) {
                    cache.setPixels(rectangle.duplicate(), data);
                } else {
                    PixelWriter entire = new PixelWriter(cache);
                    // The full image is loaded first, so the data written next overrides the
                    // loaded pixels in its rectangle.
                    this.loadPixels(this.getBounds().duplicate(), entire);
                    if (data != null) {
                        cache.setPixels(rectangle.duplicate(), data);
                    }
                }
            } catch (RuntimeException e) {
                // A failed build disposes the partly filled cache and rethrows; setCache is only
                // reached on success.
                if (cache != null) {
                    cache.dispose();
                }
                throw e;
            }

            finishRegion(cache);
        } else if (data != null) {
            IntArrayImage cache = TypeUtils.asType(this.getCache(), IntArrayImage.class);
            cache.setPixels(rectangle.duplicate(), data);
        }
    }

    @Override
    protected void onPaletteChanged(PixelSource oldPalette, PixelSource newPalette) {
        if (TypeUtils.isType(this.getCache(), IntArrayImage.class)) {
            IntArrayImage cache = TypeUtils.asType(this.getCache(), IntArrayImage.class);
            // Keeps the cache palette in step; it was taken from getPalette when the cache was
            // created.
            cache.setPalette(newPalette);
        }
        super.onPaletteChanged(oldPalette, newPalette);
    }

    protected void finishRegion(IntArrayImage cache) {
        // The cache is set before processRows runs. A null cache skips processRows but still calls
        // onAfterProcess.
        this.setCache(cache);
        if (cache != null) {
            processRows(cache.getWidth(), cache.getHeight());
        }

        this.onAfterProcess();
    }

    protected void onAfterProcess() {
    }

    protected RasterOperation() {
    }

    protected RasterOperation(PixelSource sourceSource) {
        super(sourceSource);
    }
}
