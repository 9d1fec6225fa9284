/*
 * Presents a RasterImage2 as a FrameSourceApi by forwarding each call to it, with an ownership
 * flag deciding whether disposing the proxy also disposes the image. bindImage, run once from the
 * constructors, checks the image and records the ownership.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.engine.imaging.internal.sources.ColorSpace2;
import com.belvovio.signature.internal.core.engine.imaging.internal.sources.FrameSourceApi;
import com.belvovio.signature.internal.core.engine.imaging.internal.sources.ImageSink;

public class RasterImageProxy extends DisposableObject2 implements FrameSourceApi {
    private RasterImage2 image;
    private boolean ownsImage;

    /**
     * Does not take ownership, so the caller remains responsible for disposing the image.
     */
    public RasterImageProxy(RasterImage2 image) {
        this(image, false);
    }

    public RasterImageProxy(RasterImage2 image, boolean ownsImage) {
        this.bindImage(image, ownsImage);
    }

    public RasterImage2 getImage() {
        return image;
    }

    @Override
    public boolean isEnabled() {
        return image.isEnabled();
    }

    @Override
    public RawDataSettings2 createRawDataSettings() {
        return image.createRawDataSettings();
    }

    @Override
    public void readRawData(Rectangle2 bounds, RawDataSettings2 settings, ColorSpace2 callback) {
        image.readRawData(bounds.copy(), settings, callback);
    }

    @Override
    public void readPixels(Rectangle2 bounds, ImageSink callback) {
        image.readPixels(bounds.copy(), callback);
    }

    @Override
    protected void disposeManaged() {
        // Only an owned image is disposed; a borrowed one is left open for its owner.
        if (ownsImage) {
            image.dispose();
        }

        super.disposeManaged();
    }

    /**
     * Throws on null or on a source that isn't a RasterImage2. If ownership was being handed over,
     * a source that fails the type check is disposed before the exception is rethrown, so the
     * caller must not reuse it after such a failure.
     */
    private void bindImage(RasterLayer imageSource, boolean ownsImageSource) {
        if (imageSource == null) {
            throw new ArgumentException("image");
        }

        RasterImage2 img;
        try {
            img = TypeHelper.as(imageSource, RasterImage2.class);
            if (img == null) {
                throw new ArgumentException("The image is not a RasterImage type.");
            }

            image = img;
            ownsImage = ownsImageSource;
        } catch (RuntimeException ex) {
            if (ownsImageSource) {
                imageSource.dispose();
            }

            throw ex;
        }
    }
}
