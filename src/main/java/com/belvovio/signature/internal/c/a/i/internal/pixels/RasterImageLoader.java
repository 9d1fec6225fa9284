package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.lang.ref.WeakReference;

/**
 * Standard pixel loader for raster images.
 *
 */
public class RasterImageLoader {
    protected final IRasterImageArgb32PixelLoader loader;
    /**
     * Held weakly so this loader does not keep the image reachable. get() returns null once the
     * image is collected, and that null is passed on as is.
     */
    protected final WeakReference<RasterImage> imageRef;
    /**
     * Only stored and returned here; this class never reads it.
     */
    private boolean loaderLocked;

    /**
     * Initializes a new instance of the RasterImageLoader class.
     *
     * @param image The image.
     * @param pixelLoader PixelLoader instance.
     */
    public RasterImageLoader(RasterImage image, IRasterImageArgb32PixelLoader pixelLoader) {
        imageRef = new WeakReference<RasterImage>(image);
        loader = pixelLoader;
    }

    /**
     * Gets a {@code RawDataSettings} structure that describes the raw data.
     *
     * @return A {@code RawDataSettings} structure that describes the raw data.
     */
    public RawDataSettings getRawDataSettings() {
        return loader.getRawDataSettings();
    }

    /**
     * Returns information about the availability of the raw data.
     *
     * @return true if raw data is available.
     */
    public boolean hasRawData() {
        return loader.isRawDataAvailable();
    }

    /**
     * Gets the loader.
     * @return The loader.
     */
    public IRasterImageArgb32PixelLoader getLoader() {
        return loader;
    }

    /**
     * Gets a value indicating whether the loader is locked.
     */
    public final boolean isLoaderLocked() {
        return loaderLocked;
    }

    /**
     * Sets a value indicating whether the loader is locked.
     */
    public final void setLoaderLocked(boolean value) {
        loaderLocked = value;
    }

    /**
     * Loads the pixels of the area and passes them to {@code loaderToUse}.
     *
     * @param area The area of the raster image with cached pixel data for which the method should be called.
     * @param loaderToUse The loader that is used for data processing.
     */
    public void loadPixels(Rectangle area, IPartialArgb32PixelLoader loaderToUse) {
        // Without a license the caller's loader is used directly; otherwise it is wrapped in a
        // processor bound to the image.
        IPartialArgb32PixelLoader interception = loaderToUse;
        RasterImage image = imageRef.get();
        if (RasterImageHelper.isLicensed(image)) {
            // A loader that also implements IPartialArgb64PixelLoader gets the 64-bit processor,
            // and any other loader gets the 32-bit one.
            IPartialArgb64PixelLoader argb64Loader = TypeHelper.asType(loaderToUse, IPartialArgb64PixelLoader.class);
            if (argb64Loader == null) {
                interception = new Argb32PixelProcessor(image, loaderToUse);
            }
            else {
                interception = new Argb64PixelProcessor(image, argb64Loader);
            }
        }
        try {
            PartialAreaProcessor.processRegionWithListener(area, new PartialArgbPixelSource(loader, interception), image);
        }
        finally {
            // Disposal runs even if processing throws. It also covers a caller's loader that was
            // passed through unwrapped, if that loader is IDisposable.
            if (TypeHelper.isInstanceOf(interception, IDisposable.class)) {
                ((IDisposable) interception).dispose();
            }
        }
    }

    /**
     * Loads the raw data of the area and passes it to {@code loaderToUse}.
     *
     * @param area The area of the raster image with cached pixel data for which the method should be called.
     * @param settings The output {@code RawDataSettings}.
     * @param loaderToUse The loader that is used for data processing.
     */
    public void loadRawData(Rectangle area, RawDataSettings settings, IPartialRawDataLoader loaderToUse) {
        IPartialRawDataLoader interception = loaderToUse;
        RasterImage image = imageRef.get();
        // The raw-data processor takes settings, so null settings skip wrapping even when
        // licensed, and NativeRawDataLoader still receives the null.
        if (RasterImageHelper.isLicensed(image) && settings != null) {
            interception = new RawDataPixelProcessor(image, settings, loaderToUse);
        }
        try {
            PartialAreaProcessor.processRegionWithListener(area, new NativeRawDataLoader(loader, interception, settings), image);
        }
        finally {
            // As in loadPixels, whatever interception holds is disposed, whether it is the wrapper
            // or the caller's own loader.
            if (interception instanceof IDisposable) {
                ((IDisposable) interception).dispose();
            }
        }
    }
}
