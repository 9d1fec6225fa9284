/*
 * Holds an image's pixels in a loader-backed cache and carries out editing operations by streaming
 * the pixels through processors that each handle one operation. Most edits follow one shape: lock
 * syncRoot, call beginOperation, report progress events, register the image with the shared
 * RasterImageLoadCache, and stream the bounds through a filter or transform with
 * loadPartialPixels. The result is then installed with applyLoader or cacheTransformResult, the
 * image is marked modified, and endOperation runs in a finally block. A bit depth above 32 selects
 * the 64-bit ARGB classes, and an optional FrameOperations cache receives the geometric operations
 * before the pixels are processed. Nested helper classes shift rectangles by an offset, collect
 * blocks into a new raster, and copy a transform's output region by region into that raster.
 */
package com.belvovio.signature.internal.c.a.i;

import com.belvovio.signature.internal.imaging.coreexceptions.ImageException;
import com.belvovio.signature.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.imaging.internal.blending.BlendLoader;
import com.belvovio.signature.internal.imaging.internal.loaders.PaletteAwareLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Argb32PixelTarget;
import com.belvovio.signature.internal.imaging.internal.loaders.Argb64PixelTarget;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbPixelBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Argb64PixelBlock;
import com.belvovio.signature.internal.imaging.internal.loaders.PixelRaster;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PixelArrayConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.FrameOperations;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RestorablePixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ImageResampler;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageLoadCache;
import com.belvovio.signature.internal.c.a.i.internal.pixels.OffsetArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.imaging.internal.dithering.DitherProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.AbstractRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.Argb32RasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.Argb64RasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.ImageFilters;
import com.belvovio.signature.internal.deconvolution.OtsuThresholdFilter;
import com.belvovio.signature.internal.deconvolution.PaletteMaskFilter;
import com.belvovio.signature.internal.deconvolution.ColorScaleFilter;
import com.belvovio.signature.internal.deconvolution.ThresholdFilter;
import com.belvovio.signature.internal.deconvolution.ScaleFilter;
import com.belvovio.signature.internal.deconvolution.AdaptiveThresholdFilter;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseChecker;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.imaging.internal.transforms.Rotate270Argb32Loader;
import com.belvovio.signature.internal.imaging.internal.transforms.Rotate270Argb64Loader;
import com.belvovio.signature.internal.imaging.internal.transforms.Transpose32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.Transpose64Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.Rotate90Argb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.Rotate90Argb64Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.TransverseArgb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.TransverseArgb64Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.FlipHorizontalArgb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.FlipHorizontalArgb64Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.Rotate180Argb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.Rotate180Argb64Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.FlipVerticalArgb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.FlipVerticalArgb64Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.PartialArgb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.CachedPixelLoader;
import com.belvovio.signature.internal.imaging.internal.transforms.RotateArgb32Factory;
import com.belvovio.signature.internal.imaging.internal.transforms.RotateArgb64Factory;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.buffer2.ILongBuffer;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.palettehelper.AdjustPalette;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.Iterator;

/**
 * Subclasses must supply updateDimensions, which applyLoader calls whenever it installs a new
 * raster. They may also override onCached to react once the new raster is in place.
 */
public abstract class RasterCachedImage extends RasterImage {
    /**
     * One shared message wraps every failure from the fixed, Otsu and Bradley binarize methods, so
     * a caller cannot tell the three apart by the message.
     */
    static final String CANT_BINARIZE_MSG = "Can't binarize image.";

    /**
     * Optional companion that geometric operations are forwarded to. When it is non-null,
     * rotateFlip and resizeScaled hand the whole job to it. rotateCached, cropCached and
     * resizeCached forward to it only when their doCache flag is true. When it is null, every
     * operation works on the pixels alone.
     */
    private FrameOperations cache;

    /**
     * Initializes a new instance of the {@link RasterCachedImage} class.
     */
    protected RasterCachedImage() {
    }

    /**
     * Initializes a new instance of the {@link RasterCachedImage} class.
     *
     * @param palette The palette.
     */
    protected RasterCachedImage(IColorPalette palette) {
        super(palette);
    }

    /**
     * Gets the cache.
     *
     * @return The cache.
     */
    public final FrameOperations getPixelLoader() {
        // Returns the FrameOperations companion, which may be null; the getter name differs from
        // the field it returns.
        return cache;
    }

    /**
     * Sets the cache.
     *
     * @param cache The cache.
     */
    public final void setCache(FrameOperations cache) {
        // Setting a non-null value moves rotateFlip and resizeScaled entirely onto the companion,
        // so the pixel paths in applyRotateFlip and resizeNoCacheUpdate are no longer reached from
        // those two methods.
        this.cache = cache;
    }

    /**
     * Gets a value indicating whether this instance is cached.
     *
     * @return <c>true</c> if this instance is cached; otherwise, <c>false</c>.
     */
    @Override
    public boolean isCached() {
        // The cached state is judged only by the type of the current data loader.
        // saveArgb32Rectangle uses the same instanceof test to decide whether to write straight
        // into the loader.
        return getDataLoader() instanceof Argb32PixelTarget;
    }

    /**
     * Caches the image data.
     */
    @Override
    public void cacheData() {
        // Takes the shared lock so caching cannot interleave with another operation; endOperation
        // runs even if loading throws.
        synchronized (syncRoot) {
            try {
                beginOperation(true);
                // Streams the full bounds of this image back into this image through an offset
                // loader with no shift.
                initializeRaster();
            } finally {
                endOperation(true);
            }
        }
    }

    /**
     * Makes sure the pixels are cached, then runs the overlay loader over the destination
     * rectangle under the lock. The image is marked modified and the operation is recorded only
     * after the partial load returns. If canBlend rejects the inputs, nothing at all happens.
     */
    @Override
    public void blend(Point topLeft, RasterImage overlay, Rectangle srcRect, byte alpha) {
        // When canBlend rejects the arguments, the method returns before any loader is built, so
        // the image is neither modified nor tracked.
        if (!BlendLoader.canBlend(this, topLeft, overlay, srcRect)) {
            return;
        }

        BlendLoader overlayLoader = new BlendLoader(this, topLeft, overlay, srcRect, alpha);
        try {
            // cacheData takes syncRoot itself and releases it before the second synchronized block
            // below takes the lock again for the partial load.
            if (!isCached()) {
                cacheData();
            }
            synchronized (syncRoot) {
                // The destination starts at topLeft and has the size of srcRect. For example,
                // topLeft (10,20) with a 30x40 srcRect gives the rectangle (10,20,30,40).
                loadPartialArgb32Pixels(new Rectangle(topLeft, srcRect.getSize()), overlayLoader);
            }
        } finally {
            endOperation(true);
        }
        setModified(true);
        // Recorded only after the blend succeeds; an exception from the load skips both
        // setModified and this call.
        trackOperation(LicenseChecker.currentMethodName());
    }


    /**
     * Resizes the image.
     *
     * @param newWidth  Width of the new.
     * @param newHeight Height of the new.
     * @param mode      The rescaling algorithm.
     */
    @Override
    public void resize(int newWidth, int newHeight, int mode) {
        // Passes doCache true, so a FrameOperations companion that is present is resized together
        // with the pixels.
        resizeCached(newWidth, newHeight, mode, true);
    }

    /**
     * Resizes the image with settings.
     *
     * @param newWidth  Width of the new.
     * @param newHeight Height of the new.
     * @param settings  The settings.
     */
    @Override
    public void resize(int newWidth, int newHeight, ImageResizeSettings settings) {
        // Unlike the mode-based overload, this path never forwards the resize to the
        // FrameOperations companion.
        resizeWithSettings(newWidth, newHeight, settings);
    }

    /**
     * Rotates, flips, or rotates and flips the image.
     *
     * @param rotateFlipType Type of the rotate flip.
     */
    @Override
    public void rotateFlip(int rotateFlipType) {
        // When a companion exists, the whole rotate or flip is left to it, and the image is marked
        // modified even if it throws. Otherwise the pixels are transformed directly by
        // applyRotateFlip.
        if (this.cache != null) {
            synchronized (syncRoot) {
                try {
                    this.cache.rotateFlip(rotateFlipType);
                } finally {
                    setModified(true);
                }
            }
        } else {
            applyRotateFlip(rotateFlipType);
        }
    }


    /**
     * Rotate with the specified angle.
     *
     * @param angle                 Angle number.
     * @param resizeProportionately In the case of resizeProportionately = true,
     *                              the image will be rotated at angle number degrees, and also the size of the image
     *                              change to display the picture fully otherwise,
     *                              the image is rotated at corner number degrees with preserving the image size.
     *                              For this parameter can affect the background value.
     * @param backgroundColor       The background color.
     */
    @Override
    public void rotate(float angle, boolean resizeProportionately, Color backgroundColor) {
        // doCache true keeps a present FrameOperations companion in step with the rotated pixels.
        // Tracking happens only when rotateCached returns normally, which includes its early
        // return for a zero angle.
        rotateCached(angle, resizeProportionately, backgroundColor, true);
        trackOperation(LicenseChecker.currentMethodName());
    }

    @Override
    public void crop(Rectangle rectangle) {
        // Validation of the rectangle and forwarding to the companion both happen inside
        // cropCached.
        cropCached(rectangle, true);
    }

    /**
     * Applies dithering for image.
     *
     * @param ditheringLevels     The dithering levels.
     * @param intensityLevels     The intensity levels.
     * @param paletteInterpolator The palette interpolator.
     */
    @Override
    public void dither(int ditheringLevels, int intensityLevels, IColorPalette paletteInterpolator) {
        // Builds a new full-size 32-bit raster, lets a DitherProcessor write into it while the
        // current pixels are streamed, and installs that raster only once processing has finished.
        // Any runtime failure disposes the half-built raster and is rethrown as an ImageException.
        synchronized (syncRoot) {
            try {
                beginOperation(true);
                verifyNotDisposed();
                PixelRaster raster = null;
                try {
                    // Declares three progress steps, which matches the Initialization, Processing
                    // and Finalization events raised in this method.
                    ProgressHelper.advance(this, 3);

                    ProgressHelper.raiseEvent(this, EventType.Initialization);
                    // The raster has no palette, and attachImage binds it to this image. Its
                    // result replaces the reference because the attached object is what gets
                    // filled and installed.
                    raster = new Argb32RasterImage(getWidth(), getHeight(), null, getBufferSettings());
                    raster = ((AbstractRasterImage) raster).attachImage(this);
                    OffsetArgb32PixelLoader target = new OffsetArgb32PixelLoader(raster);
                    // The processor emits its pixels through this filter, which pairs the new
                    // raster with an offset loader that writes into that raster.
                    RestorablePixelLoader filter = new RestorablePixelLoader(raster, target);
                    DitherProcessor processor = DitherProcessor.create(ditheringLevels,
                            intensityLevels,
                            paletteInterpolator,
                            getWidth(),
                            getHeight(),
                            getBounds(),
                            filter);
                    try {
                        // The processor receives the image's buffer settings before any pixels
                        // reach it.
                        processor.attachContext(getBufferSettings());

                        ProgressHelper.raiseEvent(this, EventType.Processing);

                        RasterImageLoadCache pixelsCache = RasterImageLoadCache.getInstance();
                        // Registers this image with the shared load cache under a key that is the
                        // XOR of the two hash codes. Every loadPartialPixels call in this class is
                        // preceded by the same registration.
                        pixelsCache.addReference(this, pixelsCache.hashCode() ^ hashCode());

                        // The whole bounds are streamed, so every pixel passes through the
                        // dithering processor once.
                        pixelsCache.loadPartialPixels(this, getBounds(), processor);
                    } finally {
                        // The processor is disposed whether or not loading succeeded, and before
                        // the new raster is installed.
                        processor.dispose();
                    }
                    setModified(true);
                    ProgressHelper.raiseEvent(this, EventType.Finalization);
                    // Installs the dithered raster as the image's loader and updates the
                    // dimensions; these are unchanged here because the raster was created at the
                    // current size.
                    applyLoader(raster, getWidth(), getHeight());
                } catch (RuntimeException e) {
                    // A raster that was already created but not yet installed is disposed here.
                    // The outer finally still calls endOperation after the exception is wrapped.
                    if (TypeHelper.is(raster, IDisposable.class)) {
                        ((IDisposable) raster).dispose();
                    }
                    throw new ImageException("Can't perform dithering.", e);
                }
            } finally {
                endOperation(true);
            }
        }
    }

    /**
     * Thansforms image to grayscale.
     */
    @Override
    public void grayscale() {
        // Converts every pixel to gray in place through GrayscaleLoader and then converts the
        // palette as well, so indexed colours stay consistent with the pixels.
        synchronized (syncRoot) {
            try {
                beginOperation(true);
                verifyNotDisposed();
                try {
                    // Two progress steps, matching the Processing and Finalization events raised
                    // below.
                    ProgressHelper.advance(this, 2);
                    ProgressHelper.raiseEvent(this, EventType.Processing);

                    // This is the full image area anchored at the origin, the same area getBounds
                    // describes elsewhere.
                    Rectangle intRect = new Rectangle(0, 0, getWidth(), getHeight());
                    RasterImageLoadCache pixelsCache = RasterImageLoadCache.getInstance();
                    pixelsCache.addReference(this, pixelsCache.hashCode() ^ hashCode());
                    // GrayscaleLoader writes each converted chunk back into the same rectangle of
                    // this image while the load cache streams it.
                    pixelsCache.loadPartialPixels(this,
                            intRect,
                            new GrayscaleLoader(this));

                    ProgressHelper.raiseEvent(this, EventType.Finalization);
                    // A paletted image also gets grayscale palette entries; images without a
                    // palette skip this step.
                    IColorPalette paletteProvider = getPaletteOrNull();
                    if (paletteProvider != null) {
                        int[] newPalette = paletteProvider.getArgb32Entries();
                        ImageFilters.toGrayscale(newPalette);
                        // trySetPalette is given a new ColorPalette built from the converted
                        // entries rather than editing the existing palette.
                        trySetPalette(new ColorPalette(newPalette));
                    }
                    setModified(true);
                } catch (RuntimeException e) {
                    // Any runtime failure, including one during the palette step, is rethrown as
                    // an ImageException with this message.
                    throw new ImageException("Can't make image grayscale.", e);
                }
            } finally {
                endOperation(true);
            }
        }
    }

    /**
     * Binarizes grayscale image using fixed threshold.
     *
     * @param threshold Thershold
     */
    @Override
    public void binarizeFixed(byte threshold) {
        // Runs a ThresholdFilter over the whole bounds with the given threshold; the filter is
        // disposed before the image is marked modified.
        synchronized (syncRoot) {
            try {
                beginOperation(true);
                verifyNotDisposed();
                try {
                    ProgressHelper.advance(this, 1);
                    ProgressHelper.raiseEvent(this, EventType.Processing);
                    // The threshold byte goes straight to the filter; how it is compared with
                    // pixel values is decided inside ThresholdFilter.
                    ThresholdFilter filter = new ThresholdFilter(this, getBounds(), threshold);
                    try {
                        RasterImageLoadCache pixelsCache = RasterImageLoadCache.getInstance();
                        pixelsCache.addReference(this, pixelsCache.hashCode() ^ hashCode());
                        pixelsCache.loadPartialPixels(this, getBounds(), filter);
                    } finally {
                        // Disposed in a finally block so the filter is released even when
                        // loadPartialPixels throws.
                        filter.dispose();
                    }
                    setModified(true);
                } catch (RuntimeException e) {
                    throw new ImageException(CANT_BINARIZE_MSG, e);
                }
            } finally {
                endOperation(true);
            }
        }
    }

    /**
     * Same sequence as binarizeFixed, but no threshold is supplied; the filter is built from the
     * image and its bounds only.
     */
    @Override
    public void binarizeOtsu() {
        synchronized (syncRoot) {
            try {
                beginOperation(true);
                verifyNotDisposed();
                try {
                    ProgressHelper.advance(this, 1);
                    ProgressHelper.raiseEvent(this, EventType.Processing);
                    // The filter receives nothing but the image and its bounds, so any threshold
                    // comes from inside OtsuThresholdFilter.
                    OtsuThresholdFilter filter = new OtsuThresholdFilter(this, getBounds());
                    try {
                        RasterImageLoadCache pixelsCache = RasterImageLoadCache.getInstance();
                        pixelsCache.addReference(this, pixelsCache.hashCode() ^ hashCode());
                        pixelsCache.loadPartialPixels(this, getBounds(), filter);
                    } finally {
                        filter.dispose();
                    }
                    setModified(true);
                } catch (RuntimeException ex) {
                    throw new ImageException(CANT_BINARIZE_MSG, ex);
                }
            } finally {
                endOperation(true);
            }
        }
    }

    /**
     * Same sequence as the other binarize methods, except that the filter is built before progress
     * is reported, so a constructor failure raises no Processing event.
     */
    @Override
    public void binarizeBradley(double brightness, int windowSize) {
        synchronized (syncRoot) {
            try {
                beginOperation(true);
                verifyNotDisposed();
                try {
                    AdaptiveThresholdFilter filter
                            = new AdaptiveThresholdFilter(this, getBounds(), brightness, windowSize);
                    try {
                        ProgressHelper.advance(this, 1);
                        ProgressHelper.raiseEvent(this, EventType.Processing);
                        RasterImageLoadCache pixelsCache = RasterImageLoadCache.getInstance();
                        pixelsCache.addReference(this, pixelsCache.hashCode() ^ hashCode());
                        pixelsCache.loadPartialPixels(this, getBounds(), filter);
                    } finally {
                        filter.dispose();
                    }
                    setModified(true);
                } catch (RuntimeException ex) {
                    throw new ImageException(CANT_BINARIZE_MSG, ex);
                }
            } finally {
                endOperation(true);
            }
        }

    }

    @Override
    public void binarizeBradley(double brightness) {
        // Passes -1 as the window size; AdaptiveThresholdFilter decides what that value means.
        binarizeBradley(brightness, -1);
    }


    /**
     * Changes the brightness of image.
     *
     * @param brightness The brightness.
     */
    @Override
    public void adjustBrightness(int brightness) {
        // Runs a PaletteMaskFilter built with the brightness value over the whole bounds, disposes
        // it, then marks the image modified.
        synchronized (syncRoot) {
            try {
                beginOperation(true);
                verifyNotDisposed();
                try {
                    // The filter is created before progress is reported, so a failure here only
                    // yields the wrapped ImageException.
                    PaletteMaskFilter filter = new PaletteMaskFilter(this, getBounds(), brightness);
                    try {
                        ProgressHelper.advance(this, 1);
                        ProgressHelper.raiseEvent(this, EventType.Processing);
                        RasterImageLoadCache pixelsCache = RasterImageLoadCache.getInstance();
                        pixelsCache.addReference(this, pixelsCache.hashCode() ^ hashCode());
                        pixelsCache.loadPartialPixels(this, getBounds(), filter);
                    } finally {
                        filter.dispose();
                    }
                    setModified(true);
                } catch (RuntimeException e) {
                    throw new ImageException("Can't change brightness.", e);
                }
            } finally {
                endOperation(true);
            }
        }
    }

    /**
     * Changes the contrast of image.
     *
     * @param contrast The contrast.
     */
    @Override
    public void adjustContrast(float contrast) {
        // Runs a ScaleFilter built with the contrast value over the whole bounds, following the
        // same lock, progress and dispose pattern as adjustBrightness.
        synchronized (syncRoot) {
            try {
                beginOperation(true);
                verifyNotDisposed();
                try {
                    ScaleFilter filter = new ScaleFilter(this, getBounds(), contrast);
                    try {
                        ProgressHelper.advance(this, 1);
                        ProgressHelper.raiseEvent(this, EventType.Processing);
                        RasterImageLoadCache pixelsCache = RasterImageLoadCache.getInstance();
                        pixelsCache.addReference(this, pixelsCache.hashCode() ^ hashCode());
                        pixelsCache.loadPartialPixels(this, getBounds(), filter);
                    } finally {
                        filter.dispose();
                    }
                    setModified(true);
                } catch (RuntimeException e) {
                    throw new ImageException("Can't change contrast.", e);
                }
            } finally {
                endOperation(true);
            }
        }
    }

    /**
     * Adjusts the RGB channels gamma.
     *
     * @param redGamma   The red gamma.
     * @param greenGamma The green gamma.
     * @param blueGamma  The blue gamma.
     */
    @Override
    public void adjustGamma(float redGamma, float greenGamma, float blueGamma) {
        // Runs a ColorScaleFilter with one gamma per colour channel over the whole bounds.
        // Failures are wrapped as an ImageException with a gamma-specific message.
        synchronized (syncRoot) {
            try {
                beginOperation(true);
                verifyNotDisposed();
                try {
                    ColorScaleFilter filter
                            = new ColorScaleFilter(this, getBounds(), redGamma, greenGamma, blueGamma);
                    try {
                        ProgressHelper.advance(this, 1);
                        ProgressHelper.raiseEvent(this, EventType.Processing);
                        RasterImageLoadCache pixelsCache = RasterImageLoadCache.getInstance();
                        pixelsCache.addReference(this, pixelsCache.hashCode() ^ hashCode());
                        pixelsCache.loadPartialPixels(this, getBounds(), filter);
                    } finally {
                        filter.dispose();
                    }
                    setModified(true);
                } catch (RuntimeException e) {
                    throw new ImageException("Can't perform gamma-correction.", e);
                }
            } finally {
                endOperation(true);
            }
        }
    }

    /**
     * Adjusts the gamma.
     *
     * @param gamma The gamma.
     */
    @Override
    public void adjustGamma(float gamma) {
        // Applies the same gamma to all three channels; for example 2.2 becomes (2.2, 2.2, 2.2).
        adjustGamma(gamma, gamma, gamma);
    }

    /**
     * Transforms the pixels for a rotate or flip type without involving the FrameOperations
     * companion. Types 14 and 0 are skipped completely, with no progress, no modification flag and
     * no transform.
     */
    public void applyRotateFlip(int rotateFlipType) {
        synchronized (syncRoot) {
            try {
                beginOperation(true);
                // Any value other than 14 or 0 reaches createTransform, which throws an
                // ImageException for types it has no case for.
                if (rotateFlipType != 14 && rotateFlipType != 0) {
                    ProgressHelper.advance(this, 3);
                    ProgressHelper.raiseEvent(this, EventType.Initialization);
                    PartialArgb32Loader target = null;
                    try {
                        // createTransform may swap the horizontal and vertical resolutions before
                        // any pixel has moved.
                        target = createTransform(rotateFlipType);
                        RasterImageLoadCache pixelsCache = RasterImageLoadCache.getInstance();
                        // The transform gets the image's buffer settings before pixels are
                        // streamed into it.
                        target.setBufferSettings(getBufferSettings());
                        ProgressHelper.raiseEvent(this, EventType.Processing);
                        pixelsCache.addReference(this, pixelsCache.hashCode() ^ hashCode());
                        // Streams the whole image into the transform, which holds the rearranged
                        // pixels until cacheTransformResult copies them out.
                        pixelsCache.loadPartialPixels(
                                this,
                                getBounds().Clone(),
                                target);
                        ProgressHelper.raiseEvent(this, EventType.Finalization);
                        // The size of the new image comes from the transform. For quarter turns,
                        // whose loaders are built with height and width swapped, a 100x50 image
                        // becomes 50x100.
                        cacheTransformResult(target.getSize().getWidth(), target.getSize().getHeight(), target);
                    } finally {
                        // The image is marked modified even if the transform fails. The transform
                        // is disposed only after cacheTransformResult has copied its pixels into
                        // the new raster.
                        setModified(true);
                        if (target != null) {
                            target.dispose();
                        }
                    }
                }
            } finally {
                endOperation(true);
            }
        }
    }

    /**
     * Chooses the block collector by bit depth: above 32 bits per pixel (48 or 64, for example)
     * gets the 64-bit collector, and 32 or fewer gets the 32-bit one. Its complete method installs
     * the collected raster at the given size.
     */
    public ArgbPixelBlock createCacheLoader(int width, int height) {
        ArgbPixelBlock returnValue;
        // The test is strictly greater than 32, so a 32-bit image uses the 32-bit collector.
        if (getBitsPerPixel() > 32) {
            returnValue = new Argb64CacheLoader(this, width, height);
        } else {
            returnValue = new Argb32CacheLoader(this, width, height);
        }

        return returnValue;
    }

    /**
     * Resizes the pixels only; a FrameOperations companion that is present keeps its previous
     * size.
     */
    public void resizeNoCacheUpdate(int newWidth, int newHeight, int algorithm) {
        resizeCached(newWidth, newHeight, algorithm, false);
    }

    /**
     * Rotates the pixels without telling the FrameOperations companion about the new angle.
     */
    public final void rotateNoCacheUpdate(float degrees, boolean expand, Color padColor) {
        rotateCached(degrees, expand, padColor, false);
    }

    /**
     * Normalizes the angle, builds a rotation transform for the bit depth, optionally tells the
     * companion, streams the pixels through the transform and caches its output as the new image.
     * The transform is disposed in a finally block, so it is released on every path.
     */
    public final void rotateCached(float angle, boolean resizeProportionately, Color backgroundColor,
            boolean doCache) {
        synchronized (syncRoot) {
            try {
                beginOperation(true);
                verifyNotDisposed();
                ProgressHelper.advance(this, 3);
                ProgressHelper.raiseEvent(this, EventType.Initialization);
                PartialArgb32Loader transform = null;
                try {
                    // The angle goes through RotateArgb32Factory.normalizeAngle for both bit
                    // depths, so both factories and the companion see the same normalized value.
                    float normalizedAngle = RotateArgb32Factory.normalizeAngle(angle);
                    // nothing to rotate
                    if (normalizedAngle < Float.MIN_VALUE) {
                        // Returning here leaves transform null, so the inner finally disposes
                        // nothing, and the outer finally still calls endOperation. The image is
                        // not marked modified.
                        return;
                    }
                    // Above 32 bits per pixel the 64-bit factory is used. The background colour is
                    // passed as a packed ARGB int to either factory.
                    if (getBitsPerPixel() > 32) {
                        transform = RotateArgb64Factory.create(getWidth(), getHeight(), normalizedAngle,
                                resizeProportionately, backgroundColor.toArgb());
                    } else {
                        transform = RotateArgb32Factory.create(getWidth(), getHeight(), normalizedAngle,
                                resizeProportionately, backgroundColor.toArgb());
                    }
                    transform.setBufferSettings(getBufferSettings());
                    ProgressHelper.raiseEvent(this, EventType.PreProcessing);
                    // The companion is rotated before the pixels, with the normalized angle and a
                    // clone of the background colour, and only when doCache is set.
                    if (doCache && this.cache != null) {
                        this.cache.rotate(normalizedAngle, resizeProportionately, backgroundColor.Clone());
                    }
                    ProgressHelper.raiseEvent(this, EventType.Processing);
                    RasterImageLoadCache pixelsCache = RasterImageLoadCache.getInstance();
                    pixelsCache.addReference(this, pixelsCache.hashCode() ^ hashCode());
                    pixelsCache.loadPartialPixels(this, getBounds(), transform);
                    ProgressHelper.raiseEvent(this, EventType.Finalization);
                    // The transform's size may differ from the old image size, for example when
                    // resizeProportionately enlarges the canvas to fit the rotated picture.
                    cacheTransformResult(transform.getSize().getWidth(), transform.getSize().getHeight(), transform);
                    setModified(true);
                } finally {
                    if (transform != null) {
                        transform.dispose();
                    }
                }
            } finally {
                endOperation(true);
            }
        }
    }


    /**
     * Performs a full crop to the given rectangle with doCache false, so the pixels change but no
     * FrameOperations companion is updated.
     */
    public void checkRectangleSize(Rectangle rectangle) {
        cropCached(rectangle, false);
    }

    /**
     * Validates the rectangle, copies just that region into a new raster with the crop's size, and
     * installs that raster. If the copy fails, the new raster is disposed and the error is
     * rethrown as an ImageException.
     */
    public void cropCached(Rectangle rectangle, boolean doCache) {
        synchronized (syncRoot) {
            try {
                beginOperation(true);
                verifyNotDisposed();
                ProgressHelper.advance(this, 4);

                // Rejects empty rectangles and any negative origin or size. For example,
                // (-1,0,10,10) fails here before any raster is allocated.
                if (rectangle.isEmpty()
                        || rectangle.getX() < 0
                        || rectangle.getY() < 0
                        || rectangle.getWidth() < 0
                        || rectangle.getHeight() < 0) {
                    throw new ArgumentException("Rectangle incorrect.", "rectangle");
                }
                // The rectangle must also fit inside the image. On a 100x100 image, (90,90,20,20)
                // passes the first check but is rejected here.
                if (!getBounds().contains(rectangle.Clone())) {
                    throw new ArgumentException(
                            "Rectangle must be contained in the image bounds.",
                            "rectangle");
                }

                PixelRaster target = null;
                try {
                    ProgressHelper.raiseEvent(this, EventType.Initialization);
                    // The new raster has exactly the crop's width and height and keeps the current
                    // palette, with 64-bit storage above 32 bits per pixel.
                    if (getBitsPerPixel() > 32) {
                        target = new Argb64RasterImage(rectangle.getWidth(), rectangle.getHeight(), getPalette(), getBufferSettings());
                        target = ((Argb64RasterImage) target).attachImage(this);
                    } else {
                        target = new Argb32RasterImage(rectangle.getWidth(), rectangle.getHeight(), getPalette(), getBufferSettings());
                        target = ((AbstractRasterImage) target).attachImage(this);
                    }
                    // The offset is the negated crop origin, so each source pixel lands at its
                    // position relative to the crop. With a crop at (10,20), source pixel (10,20)
                    // is written to (0,0).
                    OffsetArgb32Loader offsetLoader = null;
                    if (getBitsPerPixel() > 32) {
                        offsetLoader = new OffsetArgb64Loader((PixelArrayConverter) target, new Point(-rectangle.getX(), -rectangle.getY()));
                    } else {
                        offsetLoader = new OffsetArgb32Loader(target, new Point(-rectangle.getX(), -rectangle.getY()));
                    }
                    ProgressHelper.raiseEvent(this, EventType.PreProcessing);
                    // The companion is cropped before any pixels are copied, and only when doCache
                    // is set.
                    if (doCache && this.cache != null) {
                        this.cache.crop(rectangle);
                    }

                    ProgressHelper.raiseEvent(this, EventType.Processing);
                    RasterImageLoadCache pixelsCache = RasterImageLoadCache.getInstance();
                    pixelsCache.addReference(this, pixelsCache.hashCode() ^ hashCode());
                    // Only the crop rectangle is streamed, so pixels outside it never reach the
                    // offset loader.
                    pixelsCache.loadPartialPixels(
                            this,
                            rectangle.Clone(),
                            offsetLoader);
                    ProgressHelper.raiseEvent(this, EventType.Finalization);

                    // Installing the raster also sets the image's dimensions to the crop size
                    // through updateDimensions.
                    applyLoader(target, rectangle.getWidth(), rectangle.getHeight());
                    setModified(true);
                } catch (RuntimeException e) {
                    // A raster that was created but not yet installed is disposed before the
                    // failure is wrapped.
                    if (TypeHelper.is(target, IDisposable.class)) {
                        ((IDisposable) target).dispose();
                    }
                    throw new ImageException("Can't clone cache image.", e);
                }
            } finally {
                endOperation(true);
            }
        }
    }

    /**
     * Divides the current size by dx and dy. With a companion present, the whole job goes to it;
     * otherwise the pixels are resized without a cache update. Either way the image is marked
     * modified.
     */
    public final void resizeScaled(double dx, double dy, int mode) {
        try {
            synchronized (syncRoot) {
                try {
                    if (cache != null) {
                        cache.resizeScaled(dx, dy, mode);
                    } else {
                        // Each new side is the old side divided by its factor, rounded, and
                        // clamped to at least 1. A 200x100 image with dx=2 and dy=0.5 becomes
                        // 100x200, and a width of 3 with dx=10 gives 0.3, which rounds to 0 and is
                        // raised to 1.
                        resizeNoCacheUpdate(
                                MathUtils.max(TypeHelper.toInt32(MathUtils.round(getWidth() / dx)), 1),
                                MathUtils.max(TypeHelper.toInt32(MathUtils.round(getHeight() / dy)), 1),
                                mode);
                    }
                } finally {
                    setModified(true);
                }
            }
        } finally {
            endOperation(true);
        }
    }

    /**
     * Called by applyLoader after a new raster has been installed, but only when that raster is
     * non-null; implementations record the new width and height.
     */
    protected abstract void updateDimensions(int width, int height);


    /**
     * Hook that runs after every applyLoader call, after the dimensions have been updated; the
     * default does nothing.
     */
    protected void onCached() {
    }

    /**
     * @param rectangle Rectangle pixels apply to.
     * @param values    The values.
     */
    @Override
    protected void saveArgb32Rectangle(Rectangle rectangle, int[] values) {
        // Without a cached loader, a write covering the full bounds may first rebuild the palette
        // from the written values, and the pixels then go into a freshly built raster. With a
        // cached loader, the values are written straight into it, and a null array is silently
        // ignored.
        if (!(getDataLoader() instanceof Argb32PixelTarget)) {
            if (Rectangle.op_Equality(rectangle, getBounds()) && isAutoAdjustingInherited()) {
                // The palette is rebuilt from the values only when the rectangle equals the whole
                // image and auto-adjusting is inherited; partial writes keep the existing palette.
                setPalette(AdjustPalette.getArgbPalette(values, rectangle, 8));
            }
            writePixelsInternal(rectangle, values);
        } else if (values != null) {
            ((Argb32PixelTarget) getDataLoader()).saveArgb32Pixels(rectangle, values);
        }
    }

    /**
     * Builds a new full-size 32-bit raster holding the current palette, fills it, and installs it.
     * The raster is disposed if anything throws before it has been installed.
     */
    private void writePixelsInternal(Rectangle rectangle, int[] values) {
        PixelRaster raster = null;
        boolean succeeded = false;
        try {
            raster = new Argb32RasterImage(
                    getWidth(),
                    getHeight(),
                    getPalette(),
                    getBufferSettings());
            raster = ((AbstractRasterImage) raster).attachImage(this);
            // A write covering the whole image needs no copy of the old pixels, so the values go
            // straight into the new raster.
            if (Rectangle.op_Equality(rectangle, getBounds())) {
                raster.saveArgb32Pixels(rectangle, values);
            } else {
                // A partial write must first copy the existing image, or every pixel outside the
                // rectangle would be lost.
                saveThroughTarget(raster, rectangle, values);
            }
            applyLoader(raster, getWidth(), getHeight());
            succeeded = true;
        } finally {
            // Once applyLoader has succeeded, the raster belongs to the image, so the success flag
            // is what stops it from being disposed.
            if (!succeeded && raster instanceof IDisposable) {
                ((IDisposable) raster).dispose();
            }
        }
    }

    /**
     * Copies the whole current image into the target and then overwrites the rectangle with the
     * new values. Reversing the two steps would let the old pixels replace the new ones.
     */
    private void saveThroughTarget(Argb32PixelTarget target, Rectangle rectangle, int[] values) {
        RasterImageLoadCache pixelsCache = RasterImageLoadCache.getInstance();
        pixelsCache.addReference(this, pixelsCache.hashCode() ^ hashCode());
        // The offset loader has no shift, so every source pixel lands at the same position in the
        // target.
        pixelsCache.loadPartialPixels(this, getBounds(), new OffsetArgb32PixelLoader(target));
        target.saveArgb32Pixels(rectangle, values);
    }

    @Override
    protected void onPaletteChanged(IColorPalette oldPalette, IColorPalette newPalette) {
        // Only loaders that implement PaletteAwareLoader are told about the new palette, and they
        // are told before the base class handles the change.
        PaletteAwareLoader loader = TypeHelper.as(getDataLoader(), PaletteAwareLoader.class);
        if (loader != null) {
            loader.onPaletteChanged(newPalette);
        }
        super.onPaletteChanged(oldPalette, newPalette);
    }

    /**
     * Resizes the companion first, when asked and present, and then resamples the pixels with
     * ImageResampler.applyTransform. The image is marked modified even if resampling throws.
     */
    private void resizeCached(int newWidth, int newHeight, int mode, boolean doCache) {
        try {
            synchronized (syncRoot) {
                try {
                    if (doCache && cache != null) {
                        cache.resize(newWidth, newHeight, mode);
                    }

                    ImageResampler.applyTransform(this, newWidth, newHeight, mode);
                    setModified(true);
                } finally {
                    setModified(true);
                }
            }
        } finally {
            endOperation(true);
        }
    }

    /**
     * Hands the resize to ImageResampler.resize under the lock and marks the image modified
     * whether or not it succeeds.
     */
    private void resizeWithSettings(int newWidth, int newHeight, ImageResizeSettings settings) {
        try {
            synchronized (syncRoot) {
                try {
                    beginOperation(true);
                    ImageResampler.resize(this, newWidth, newHeight, settings);
                    setModified(true);
                } finally {
                    setModified(true);
                }
            }
        } finally {
            endOperation(true);
        }
    }

    /**
     * Streams the full bounds through an offset loader whose target is this image, so the pixels
     * are read and written back into the same image.
     */
    private void initializeRaster() {
        RasterImageLoadCache pixelsCache = RasterImageLoadCache.getInstance();
        pixelsCache.addReference(this, pixelsCache.hashCode() ^ hashCode());

        pixelsCache.loadPartialPixels(this, getBounds(), new OffsetArgb32PixelLoader(this));
    }

    /**
     * Installs the target as the pixel loader, updates the dimensions only when the target is
     * non-null, and then runs the onCached hook. The image is marked modified even if installing
     * throws.
     */
    private void applyLoader(IRasterImageArgb32PixelLoader target, int width, int height) {
        try {
            setLoaderFromPixelLoader(target);
            if (target != null) {
                updateDimensions(width, height);
            }

            onCached();
        } finally {
            setModified(true);
        }
    }

    /**
     * Maps each pair of rotate or flip codes to one transform loader for the bit depth.
     * Quarter-turn and transpose-style cases build the loader with height and width swapped and
     * also swap the resolutions, because the output's axes are exchanged. Rotate180 and the flips
     * keep the size and the resolutions. Any other code throws an ImageException.
     */
    private PartialArgb32Loader createTransform(int rotateFlipType) {
        PartialArgb32Loader op = null;
        switch (rotateFlipType) {
            case 1:
            case 15:
                if (getBitsPerPixel() > 32) {
                    op = new Rotate270Argb64Loader(getHeight(), getWidth());
                } else {
                    op = new Rotate270Argb32Loader(getHeight(), getWidth());
                }

                // The resolution swap happens when the transform is created, before any pixels are
                // processed, so it stays in place even if processing fails later.
                swapResolutions();
                break;
            case 2:
            case 12:
                if (getBitsPerPixel() > 32) {
                    op = new Rotate180Argb64Loader(getWidth(), getHeight());
                } else {
                    op = new Rotate180Argb32Loader(getWidth(), getHeight());
                }

                break;
            case 3:
            case 13:
                if (getBitsPerPixel() > 32) {
                    op = new Rotate90Argb64Loader(getHeight(), getWidth());
                } else {
                    op = new Rotate90Argb32Loader(getHeight(), getWidth());
                }

                swapResolutions();
                break;
            case 4:
            case 10:
                if (getBitsPerPixel() > 32) {
                    op = new FlipHorizontalArgb64Loader(getWidth(), getHeight());
                } else {
                    op = new FlipHorizontalArgb32Loader(getWidth(), getHeight());
                }

                break;
            case 5:
            case 11:
                if (getBitsPerPixel() > 32) {
                    op = new Transpose64Loader(getHeight(), getWidth());
                } else {
                    op = new Transpose32Loader(getHeight(), getWidth());
                }

                swapResolutions();
                break;
            case 6:
            case 8:
                if (getBitsPerPixel() > 32) {
                    op = new FlipVerticalArgb64Loader(getWidth(), getHeight());
                } else {
                    op = new FlipVerticalArgb32Loader(getWidth(), getHeight());
                }

                break;
            case 7:
            case 9:
                if (getBitsPerPixel() > 32) {
                    op = new TransverseArgb64Loader(getHeight(), getWidth());
                } else {
                    op = new TransverseArgb32Loader(getHeight(), getWidth());
                }

                swapResolutions();
                break;
            default:
                throw new ImageException("Unsupported rotate flip operation.");
        }
        return op;
    }

    /**
     * Allocates a 64-bit raster when the transform is a CachedPixelLoader and a 32-bit raster
     * otherwise. CacheRegionLoader then copies the transform's output into that raster region by
     * region, with this image as the listener. Finally the old loader is cleared and the new
     * raster is installed.
     */
    private void cacheTransformResult(int newWidth, int newHeight, PartialArgb32Loader pixels) {
        PixelRaster raster = null;
        boolean succeeded = false;
        try {
            if (TypeHelper.is(pixels, CachedPixelLoader.class)) {
                raster = new Argb64RasterImage(newWidth, newHeight, getPalette(), getBufferSettings());
                raster = ((Argb64RasterImage) raster).attachImage(this);
                CacheRegionLoader cache = new CacheRegionLoader(pixels, raster, newWidth, newHeight);
                // The region covers the whole output, from (0,0) at the transform's size, so
                // PartialAreaProcessor decides how it is split into the calls to processRegion.
                PartialAreaProcessor.processRegionWithListener(new Rectangle(0, 0, newWidth, newHeight), cache,
                        this);
            } else {
                raster = new Argb32RasterImage(newWidth, newHeight, getPalette(), getBufferSettings());
                raster = ((AbstractRasterImage) raster).attachImage(this);
                CacheRegionLoader cache = new CacheRegionLoader(pixels, raster, newWidth, newHeight);
                PartialAreaProcessor.processRegionWithListener(new Rectangle(0, 0, newWidth, newHeight), cache,
                        this);
            }
            // The current loader is cleared before the new raster is installed.
            setLoaderFromPixelLoader((IRasterImageArgb32PixelLoader) null);
            applyLoader(raster, newWidth, newHeight);
            succeeded = true;
        } finally {
            // If copying or installing throws, the new raster is disposed, because the image has
            // not taken it over.
            if (!succeeded && raster instanceof IDisposable) {
                ((IDisposable) raster).dispose();
            }
        }
    }

    /**
     * Exchanges the horizontal and vertical resolutions, so 72x300 dpi becomes 300x72; equal
     * values are left untouched.
     */
    private void swapResolutions() {
        double hres = getHorizontalResolution();
        double vres = getVerticalResolution();
        if (hres != vres) {
            setHorizontalResolution(vres);
            setVerticalResolution(hres);
        }
    }

    /**
     * Converts each streamed chunk to gray in place and writes it back to the same rectangle of
     * the source image. This works because every chunk is read completely before it is saved.
     */
    private static class GrayscaleLoader implements IPartialArgb32PixelLoader {
        private final RasterImage image;

        /* package */ GrayscaleLoader(RasterImage image) {
            this.image = image;
        }

        @Override
        public void process(Rectangle rectangle, int[] values, Point startPoint, Point endPoint) {
            ImageFilters.toGrayscale(values);
            image.saveArgb32Pixels(rectangle, values);
        }
    }

    /**
     * 64-bit version of the offset loader that keeps its own copy of the offset and a target typed
     * for 64-bit writes. Both the 32-bit and the 64-bit process methods shift the rectangle before
     * saving.
     */
    private static class OffsetArgb64Loader extends OffsetArgb32Loader implements IPartialArgb64PixelLoader {
        private final Point offset = new Point();
        private final Argb64PixelTarget target;

        public OffsetArgb64Loader(Argb64PixelTarget target, Point offset) {
            super(target, offset);
            this.target = target;
            // The offset is copied into this class's own field with CloneTo; the parent class
            // keeps a separate copy of the same offset.
            offset.CloneTo(this.offset);
        }

        @Override
        public final void process(Rectangle rectangle, int[] values, Point startPoint, Point endPoint) {
            rectangle.offset(offset.Clone());
            target.saveArgb32Pixels(rectangle.Clone(), values);
        }

        @Override
        public final void process64(Rectangle rectangle, long[] values, Point startPoint, Point endPoint) {
            rectangle.offset(offset);
            target.saveArgb64Pixels(rectangle, values);
        }
    }

    /**
     * Shifts every incoming rectangle by the stored offset and saves the values at the shifted
     * position. With an offset of (-10,-20), the rectangle (10,20,5,5) becomes (0,0,5,5).
     */
    private static class OffsetArgb32Loader implements IPartialArgb32PixelLoader {
        private final Point offset = new Point();
        private final Argb32PixelTarget target;

        /* package */ OffsetArgb32Loader(Argb32PixelTarget target, Point offset) {
            this.target = target;
            offset.CloneTo(this.offset);
        }

        @Override
        public void process(Rectangle rectangle, int[] values, Point startPoint, Point endPoint) {
            // The rectangle passed in is changed in place, so a caller that reuses it afterwards
            // sees the shifted position.
            rectangle.offset(offset);

            target.saveArgb32Pixels(rectangle, values);
        }
    }

    /**
     * Gathers 64-bit pixel blocks into a new raster of the given size and accepts no 32-bit
     * blocks. complete installs the raster on the owning image and drops this object's reference
     * to it.
     */
    private static class Argb64CacheLoader extends DisposableObject
            implements Argb64PixelBlock {
        private final RasterCachedImage owner;
        private final int width;
        private final int height;
        private PixelArrayConverter tileLoader;

        public Argb64CacheLoader(RasterCachedImage owner, int width, int height) {
            this.owner = owner;
            this.height = height;
            this.width = width;
            initLoader();
        }

        @Override
        public final void processArgb64Block(long[] values, Rectangle rectangle, Point startPoint, Point endPoint) {
            tileLoader.saveArgb64Pixels(rectangle.Clone(), values);
        }

        @Override
        public final void processArgb32Block(int[] values, Rectangle rectangle, Point startPoint, Point endPoint) {
            // Only 64-bit input is supported here; any 32-bit block raises NotSupportedException.
            throw new NotSupportedException();
        }

        @Override
        public final void complete() {
            // applyLoader on the owner installs the collected raster and updates the owner's size
            // to this object's width and height.
            this.owner.applyLoader(this.tileLoader, width, height);
            tileLoader = null;
        }

        /**
         * Creates and attaches the 64-bit raster with no palette. If attaching throws, the raster
         * is disposed and the same exception is rethrown.
         */
        private void initLoader() {
            PixelArrayConverter raster = null;
            try {
                raster = new Argb64RasterImage(width, height, null, owner.getBufferSettings());
                raster = (PixelArrayConverter) ((Argb64RasterImage) raster).attachImage(owner);
                tileLoader = raster;
            } catch (RuntimeException e) {
                if (TypeHelper.is(raster, IDisposable.class)) {
                    ((IDisposable) raster).dispose();
                }
                throw e;
            }
        }
    }

    /**
     * Gathers 32-bit blocks into a new raster. complete hands the raster to the owner, and
     * disposal releases it only if complete was never called.
     */
    private static class Argb32CacheLoader extends DisposableObject implements ArgbPixelBlock {
        private final RasterCachedImage owner;
        private final int width;
        private final int height;
        private PixelRaster pixelTarget;

        /* package */ Argb32CacheLoader(RasterCachedImage owner, int width, int height) {
            this.owner = owner;
            this.height = height;
            this.width = width;
            initLoader();
        }

        @Override
        public void processArgb32Block(int[] values, Rectangle rectangle, Point startPoint, Point endPoint) {
            this.pixelTarget.saveArgb32Pixels(rectangle, values);
        }

        @Override
        public void complete() {
            this.owner.applyLoader(this.pixelTarget, width, height);
            // Clearing the reference passes ownership to the image, so releaseManagedResources
            // cannot dispose a raster the image is now using.
            pixelTarget = null;
        }

        @Override
        protected void releaseManagedResources() {
            // After complete, the field is null and this check fails, so only a raster that was
            // never handed over gets disposed.
            if (pixelTarget instanceof IDisposable) {
                ((IDisposable) pixelTarget).dispose();
            }
            super.releaseManagedResources();
        }

        /**
         * Creates and attaches the 32-bit raster with no palette, disposing it if attaching fails
         * before the field has been assigned.
         */
        private void initLoader() {
            PixelRaster raster = null;
            boolean succeeded = false;
            try {
                raster = new Argb32RasterImage(width, height, null, owner.getBufferSettings());
                raster = ((AbstractRasterImage) raster).attachImage(owner);
                this.pixelTarget = raster;
                succeeded = true;
            } finally {
                if (!succeeded && TypeHelper.is(raster, IDisposable.class)) {
                    ((IDisposable) raster).dispose();
                }
            }
        }
    }

    /**
     * Copies one region of a finished transform into the target raster. The 64-bit route is taken
     * only when the transform is a CachedPixelLoader and the target is an Argb64PixelTarget;
     * everything else takes the 32-bit route. Each route reads either from an in-memory buffer or,
     * when that buffer is missing, from the transform's byte stream.
     */
    private static class CacheRegionLoader implements PartialProcessor {
        private final PartialArgb32Loader transform;
        private final Argb32PixelTarget target;
        private final int width;
        private final int height;

        CacheRegionLoader(PartialArgb32Loader transform, Argb32PixelTarget target, int width, int height) {
            this.transform = transform;
            this.target = target;
            this.width = width;
            this.height = height;
        }

        @Override
        public void processRegion(Rectangle rectangle) {
            int regionWidth = rectangle.getWidth();
            int regionHeight = rectangle.getHeight();
            int x = rectangle.getLeft();
            int y = rectangle.getTop();
            int fullWidth = this.width;
            int fullHeight = this.height;
            CachedPixelLoader op1 = TypeHelper.as(this.transform, CachedPixelLoader.class);
            Argb64PixelTarget op3 = TypeHelper.as(this.target, Argb64PixelTarget.class);
            // True only when the region is the whole output, for example (0,0,width,height). In
            // that case the buffer's own segments can be copied one by one instead of indexing
            // each pixel.
            boolean areas_equal = x == 0
                    && y == 0
                    && regionWidth == fullWidth
                    && regionHeight == fullHeight;
            if (op1 != null && op3 != null) {
                if (op1.ensureInitialized() != null) {
                    if (areas_equal) {
                        Iterator<BufferSegment> blocks2 = op1.ensureInitialized().getBlocks(true).iterator();
                        try {
                            while (blocks2.hasNext()) {
                                BufferSegment segment = blocks2.next();
                                // Each segment keeps its own bounds, shifted by the region origin,
                                // which is (0,0) when the areas are equal.
                                op3.saveArgb64Pixels(
                                        new Rectangle(
                                                x + segment.bounds.getLeft(),
                                                y + segment.bounds.getTop(),
                                                segment.bounds.getWidth(),
                                                segment.bounds.getHeight()),
                                        segment.asLongArray());
                            }
                        } finally {
                            if (TypeHelper.is(blocks2, IDisposable.class)) {
                                ((IDisposable) blocks2).dispose();
                            }
                        }
                    } else {
                        // Gathers the region pixel by pixel from the row-major buffer at index
                        // (y+k)*fullWidth + x + l. With fullWidth 100 and a region at (10,5), the
                        // first pixel comes from index 510.
                        long[] values = new long[regionWidth * regionHeight];
                        ILongBuffer buff = op1.ensureInitialized();
                        for (int k = 0; k < regionHeight; k++) {
                            int incend = k * regionWidth;
                            int cell = k + y;
                            int start = cell * fullWidth;
                            for (int l = 0; l < regionWidth; l++) {
                                int index = l + x + start;
                                values[l + incend] = buff.get(index);
                            }
                        }

                        op3.saveArgb64Pixels(rectangle, values);
                    }
                } else {
                    // Without a buffer, the pixels are read from a copy of the transform's stream,
                    // 8 bytes per pixel at byte offset index*8, so pixel 510 starts at byte 4080.
                    byte[] buff = new byte[8];
                    long[] values = new long[regionWidth * regionHeight];
                    StreamContainer stream = new StreamContainer(
                            new MemoryStream(op1.getStream().toBytes()),
                            true);
                    try {
                        for (int k = 0; k < regionHeight; k++) {
                            int inc = k * regionWidth;
                            int cell = k + y;
                            int start = cell * fullWidth;
                            for (int l = 0; l < regionWidth; l++) {
                                int index = (l + x + start) * 8;
                                int valueIndex = l + inc;
                                stream.seek(index, 0);
                                // A short read means the stream holds fewer pixels than the region
                                // needs, and the copy stops with an ImageException.
                                if (stream.read(buff) != buff.length) {
                                    throw new ImageException("Cannot read color data. Unable to continue execution.");
                                }
                                values[valueIndex] = BitConverter2.toInt642(buff, 0);
                            }
                        }
                    } finally {
                        // The stream wrapper is closed even when a read fails.
                        stream.close();
                    }

                    op3.saveArgb64Pixels(rectangle, values);
                }
            } else {
                // For the 32-bit route, getPixelData supplies the buffer; when it returns null,
                // the pixels are read from the stream instead.
                IntBuffer buff = this.transform.getPixelData();
                if (buff != null) {
                    if (areas_equal) {
                        Iterator<BufferSegment> blocks = buff.getBlocks(true).iterator();
                        try {
                            while (blocks.hasNext()) {
                                BufferSegment segment = blocks.next();
                                this.target.saveArgb32Pixels(
                                        new Rectangle(
                                                x + segment.bounds.getLeft(),
                                                y + segment.bounds.getTop(),
                                                segment.bounds.getWidth(),
                                                segment.bounds.getHeight()),
                                        segment.asIntArray());
                            }
                        } finally {
                            if (TypeHelper.is(blocks, IDisposable.class)) {
                                ((IDisposable) blocks).dispose();
                            }
                        }
                    } else {
                        // Uses the same row-major indexing as the 64-bit route: region row k,
                        // column l is read from (y+k)*fullWidth + x + l.
                        int[] values = new int[regionWidth * regionHeight];
                        for (int k = 0; k < regionHeight; k++) {
                            int inc = k * regionWidth;
                            int cell = k + y;
                            int start = cell * fullWidth;
                            for (int l = 0; l < regionWidth; l++) {
                                int index = l + x + start;
                                values[l + inc] = buff.get(index);
                            }
                        }

                        this.target.saveArgb32Pixels(rectangle, values);
                    }
                } else {
                    // The stream fallback stores 4 bytes per pixel, so pixel index 510 is read
                    // from byte 2040 and converted with BitConverter2.toInt32.
                    byte[] buff = new byte[4];
                    int[] values = new int[regionWidth * regionHeight];
                    StreamContainer stream = new StreamContainer(
                            new MemoryStream(
                                    transform.getStream().toBytes()),
                            true);
                    try {
                        for (int k = 0; k < regionHeight; k++) {
                            int inc = k * regionWidth;
                            int cell = k + y;
                            int start = cell * fullWidth;
                            for (int l = 0; l < regionWidth; l++) {
                                int index = (l + x + start) * 4;
                                int valueIndex = l + inc;
                                stream.seek(index, 0);
                                if (stream.read(buff) != buff.length) {
                                    throw new ImageException("Cannot read color data. Unable to continue execution.");
                                }
                                values[valueIndex] = BitConverter2.toInt32(buff, 0);
                            }
                        }
                    } finally {
                        stream.close();
                    }

                    // The gathered values are saved to the region's own rectangle in the target,
                    // so they land where they were read from.
                    this.target.saveArgb32Pixels(rectangle, values);
                }
            }
        }
    }
}
