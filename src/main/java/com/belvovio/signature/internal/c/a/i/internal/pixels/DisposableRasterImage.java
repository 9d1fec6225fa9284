/*
 * Wraps a raster image so it can be passed where an ARGB32 pixel loader is expected, and forwards
 * raw-data queries and partial pixel loads to the wrapped image unchanged. Every constructor goes
 * through initialize, which rejects null and non-raster images and records whether this wrapper
 * owns the image. Images loaded from a stream or a path are always owned. An image passed in
 * directly is owned only when the caller says so. Ownership decides whether releasing this object
 * also disposes the image.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class DisposableRasterImage extends DisposableObject implements IRasterImageArgb32PixelLoader {
    /**
     * Set once by initialize and not null afterwards; every forwarding method dereferences it
     * directly.
     */
    private RasterImage image;
    /**
     * When true, releaseManagedResources disposes the image; when false, the caller stays
     * responsible for it.
     */
    private boolean ownsImage;

    public RasterImage getImage() {
        return this.image;
    }

    public DisposableRasterImage(Stream stream) {
        this.initialize(Image.loadFromStream(stream), true);
    }

    public DisposableRasterImage(String path) {
        this.initialize(Image.load(path), true);
    }

    /**
     * Defaults to not owning the image, so disposing this wrapper leaves the caller's image
     * usable.
     */
    public DisposableRasterImage(RasterImage image) {
        this(image, false);
    }

    public DisposableRasterImage(RasterImage image, boolean ownsImage) {
        this.initialize(image, ownsImage);
    }

    @Override
    public boolean isRawDataAvailable() {
        return this.image.isRawDataAvailable();
    }

    @Override
    public RawDataSettings getRawDataSettings() {
        return this.image.getRawDataSettings();
    }

    @Override
    public void loadRawData(Rectangle area, RawDataSettings rawDataSettings, IPartialRawDataLoader rawDataLoader) {
        this.image.loadRawData(area, rawDataSettings, rawDataLoader);
    }

    @Override
    public void loadPartialArgb32Pixels(Rectangle area, IPartialArgb32PixelLoader loader) {
        this.image.loadPartialArgb32Pixels(area, loader);
    }

    @Override
    protected void releaseManagedResources() {
        // The owned image is disposed before the base release runs.
        if (this.ownsImage) {
            this.image.dispose();
        }

        super.releaseManagedResources();
    }

    private void initialize(Image image, boolean ownsImage) {
        if (image == null) {
            throw new ArgumentException("image");
        } else {
            // Stays false until the image is stored, so the finally block can tell a rejected
            // image from success.
            boolean success = false;

            try {
                // Yields null rather than throwing when the loaded image is not a RasterImage;
                // that case becomes the ArgumentException below.
                RasterImage rasterImage = TypeHelper.tryCast(image, RasterImage.class);
                if (rasterImage == null) {
                    throw new ArgumentException("The image is not a RasterImage type.");
                } else {
                    this.image = rasterImage;
                    this.ownsImage = ownsImage;
                    success = true;
                }
            } finally {
                // An owned image that fails the type check is disposed here, because no wrapper
                // will exist to release it; a non-owned image is left to its caller.
                if (!success && ownsImage) {
                    image.dispose();
                }

            }

        }
    }
}
