package com.belvovio.signature.internal.c.a.i.internal.odpage;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.ImageResizeSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.VectorImage;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdImage;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.imageoptions.OdRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseChecker;
import com.belvovio.signature.internal.c.a.i.internal.odgrender.OdgPageRenderer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * A single page of an OpenDocument image.
 */
public abstract class OdPageImage extends VectorImage implements CacheableImage {
    /**
     * The width.
     */
    private final int width;
    /**
     * The height.
     */
    private final int height;
    /**
     * The container.
     */
    private final OneBppIndexedSource container;
    /**
     * The page index this image belong to.
     */
    private final int pageIndex;
    /**
     * The cached data raw.
     */
    private OdObject[] records;

    /**
     * Gets a value indicating whether this {@link OdPageImage} is cached.
     *
     * @return The value indicating is the data is cached.
     */
    @Override
    public boolean isCached() {
        // A null records array means the page has not been loaded. An empty array still counts as
        // cached.
        return this.records != null;
    }

    /**
     * Initializes a new instance of the {@link OdPageImage} class.
     *
     * @param container The container.
     * @param pageIndex The page index.
     * @param image     The image.
     */
    public OdPageImage(OneBppIndexedSource container, int pageIndex, OdImage image) {
        // container must be assigned before the page size is read from it. A null container throws
        // at the next line.
        this.container = container;
        this.pageIndex = pageIndex;

        this.width = this.container.getPageWidth();
        this.height = this.container.getPageHeight();
        // Runs after width and height are set, so it can already read the page size.
        this.a(image);
    }

    /**
     * Not supported; always throws {@link NotImplementedException}.
     *
     * @return Never returns.
     */
    @Override
    public int getBitsPerPixel() {
        throw new NotImplementedException();
    }

    /**
     * Gets the width in pixels of image.
     *
     * @return The width in pixels of image.
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Gets the height in pixels of image.
     *
     * @return The height in pixels of image.
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Gets the data raw.
     *
     * @return The data raw.
     */
    @Override
    public OdObject[] getRecords() {
        // b is called with the calling method's name on every access. The result is null until
        // cacheData has loaded the page.
        b(LicenseChecker.currentMethodName());
        return this.records;
    }

    /**
     * Cache data if needed.
     */
    @Override
    public void cacheData() {
        // Loading happens under the sync root of the data stream container. This serializes loads
        // for images that share that container. The cached check happens before the lock is taken.
        if (!this.isCached()) {
            synchronized (this.getContainer().getDataStreamContainer().getSyncRoot()) {
                this.records = this.container.loadPageRecords(this.pageIndex);
            }
        }
    }

    /**
     * Not supported; always throws {@link NotImplementedException}.
     *
     * @param scalingFactorWidth  The scaling factor width.
     * @param scalingFactorHeight The scaling factor height.
     * @param interpolationType   The interpolation type.
     */
    @Override
    public void resize(int scalingFactorWidth, int scalingFactorHeight, int interpolationType) {
        throw new NotImplementedException();
    }

    /**
     * Not supported; always throws {@link NotImplementedException}.
     *
     * @param scalingFactorWidth  The scaling factor width.
     * @param scalingFactorHeight The scaling factor height.
     * @param resizeSettings      The resize settings.
     */
    @Override
    public void resize(int scalingFactorWidth, int scalingFactorHeight, ImageResizeSettings resizeSettings) {
        throw new NotImplementedException();
    }

    /**
     * Not supported; always throws {@link NotImplementedException}.
     *
     * @param rotateFlipType Type of the rotate flip parameter.
     */
    @Override
    public void rotateFlip(int rotateFlipType) {
        throw new NotImplementedException();
    }

    /**
     * Not supported; always throws {@link NotImplementedException}.
     *
     * @param colorPalette The color palette.
     * @param forceSet     Force even if the image already has a color palette.
     */
    @Override
    public void setPalette(IColorPalette colorPalette, boolean forceSet) {
        throw new NotImplementedException();
    }

    /**
     * Gets the default options for this image format.
     *
     * @param arg The argument.
     * @return The default options.
     */
    @Override
    public ImageOptionsBase getDefaultOptions(Object[] arg) {
        // Gives a clear message instead of a plain NullPointerException when no container is set.
        if (this.getContainer() == null) {
            throw new NullReferenceException("Container image is not set for OdPageImage");
        }

        // Default options come from the container, not from this page.
        return this.getContainer().getDefaultOptions(arg);
    }

    /**
     * Not supported; always throws {@link NotImplementedException}.
     *
     * @param stream A stream to save an image to.
     */
    @Override
    protected void saveData(Stream stream) {
        throw new NotImplementedException();
    }

    /**
     * Rasterize current page to raster ImageOptionsBase.
     *
     * @param options         The image ImageOptionsBase.
     * @param pageIndex       The page index.
     * @param imagesRectangle The images rectangle.
     * @return The Page2 with appropriately rasterized page.
     */
    public Page2 rasterize(ImageOptionsBase options, int pageIndex, Rectangle imagesRectangle) {
        // With null options, a default OdRasterizationOptions is built with the page size set to
        // this page's size.
        OdRasterizationOptions rasterOptions;
        if (options == null) {
            rasterOptions = new OdRasterizationOptions();
            rasterOptions.setPageSize(Size.to_SizeF(this.getSize()));
        } else {
            // Vector rasterization options of any other type must end up null here, so that the
            // check below rejects them.
            rasterOptions = TypeHelper.safeCast(options.getVectorRasterizationOptions(), OdRasterizationOptions.class);
        }

        // Can be reached only from the non-null options branch, because the default built above is
        // never null.
        if (rasterOptions == null) {
            throw new ArgumentException("options is not OdRasterizationOptions", "VectorRasterizationOptions");
        }

        // The pageIndex argument is passed to the renderer, not the pageIndex field, so the two
        // may differ.
        return new OdgPageRenderer(this, pageIndex)
                .rasterize(rasterOptions, imagesRectangle);
    }
}
