package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.processing.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.processing.FrameSink;
import com.belvovio.signature.internal.c.a.pd.internal.processing.PixelSink;

/**
 * Wraps a raster image and passes its data on.
 */
public class ImageWrapper extends DisposableBase implements FrameSink {
    private RasterImage3 rasterImage;
    /**
     * Decides whether dispose() also disposes the wrapped image.
     */
    private boolean ownsImage;

    /**
     * Initializes a new instance of the ImageWrapper class.
     *
     * @param rasterImage Raster image instance to wrap.
     */
    public ImageWrapper(RasterImage3 rasterImage) {
        // By default the caller keeps ownership, and disposing the wrapper leaves the image alive.
        this(rasterImage, false);
    }

    /**
     * Initializes a new instance of the ImageWrapper class.
     *
     * @param rasterImage Raster image instance to wrap.
     * @param ownsImage If set to true passed image will be disposed with current.
     */
    public ImageWrapper(RasterImage3 rasterImage, boolean ownsImage) {
        setImage(rasterImage, ownsImage);
    }

    public RasterImage3 getRasterImage() {
        return this.rasterImage;
    }

    /**
     * Gets the indexed flag of the wrapped image.
     *
     * @return The indexed flag.
     */
    @Override
    public boolean isIndexed() {
        return rasterImage.isIndexed();
    }

    /**
     * Gets the default options of the wrapped image.
     *
     * @return Options or null.
     */
    @Override
    public ImageOptions getDefaultOptions() {
        return rasterImage.getDefaultOptions();
    }

    /**
     * Passes the data of the given rectangle of the wrapped image on.
     *
     * @param sourceRectangle Source rectangle.
     * @param destination The options.
     * @param targetRectangle The sink.
     */
    @Override
    public void saveData(Rectangle2 sourceRectangle, ImageOptions destination, ByteSink2 targetRectangle) {
        // Passes a copy, so the image cannot change the caller's rectangle.
        rasterImage.saveData(sourceRectangle.copy(), destination, targetRectangle);
    }

    /**
     * Passes the pixels of the given rectangle of the wrapped image on.
     *
     * @param sourceRectangle Source rectangle.
     * @param destination Pixels destination.
     */
    @Override
    public void loadPixels(Rectangle2 sourceRectangle, PixelSink destination) {
        rasterImage.loadPixels(sourceRectangle.copy(), destination);
    }

    /**
     * Releases the managed resources; the wrapped image is disposed when it is owned.
     */
    @Override
    protected void disposeManagedResources() {
        // Only an owned image is disposed, and this happens before the base class releases its own
        // resources.
        if (this.ownsImage) {
            this.rasterImage.dispose();
        }

        super.disposeManagedResources();
    }

    private void setImage(RasterImage2 value, boolean own) {
        // A null check runs before the try block, so null throws without any dispose attempt.
        if (value == null) {
            throw new ArgumentException3("image");
        }

        try {
            RasterImage3 image = TypeConverter.tryCast(value, RasterImage3.class);
            if (image == null) {
                throw new ArgumentException3("The image is not a RasterImage type.");
            }

            this.rasterImage = image;
            this.ownsImage = own;
        } catch (RuntimeException x) {
            // On failure an image handed over with ownership is disposed before rethrowing, so it
            // is not left undisposed.
            if (own) {
                value.dispose();
            }

            throw x;
        }
    }
}
