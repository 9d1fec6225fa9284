package com.belvovio.signature.internal.c.a.pd.internal.cdr;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ImageSizeBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.VectorImage2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Document2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.ScaleSettings;

/// Represents the CDR page.

public class CdrPage2 extends VectorImage2 implements CdrDocumentProvider {
    /// Creates a new instance of the class.
/// The parent image.
/// The document reader.
/// The index of the page.
    CdrPage2(CdrImage2 image, CdrDocumentReader reader, int index) {
        // Pages start with the parent image's width and height. loadSize replaces them only when
        // the page reports a positive size.
        this.image = image;
        pageIndex = index;
        this.reader = reader;
        pageWidth = image.getWidth();
        pageHeight = image.getHeight();
        // The page is read in geometry-only mode before its size is looked up.
        setLoaded(true);
        this.loadSize();
    }

    /// Gets the parent image of the page.
    public final CdrImage2 getImage() {
        return this.image;
    }

    /// Gets the index of the page.
    public final int getPageIndex() {
        return this.pageIndex;
    }

    /// Gets a value indicating whether data [is cached].
    @Override
    public boolean isCached() {
        return this.cached;
    }

    @Override
    public int getBitsPerPixel() {
        throw new NotImplementedException();
    }

    @Override
    public int getWidth() {
        return pageWidth;
    }

    @Override
    public int getHeight() {
        return pageHeight;
    }

    /// Gets the file format of the source image.
    @Override
    public long getFileFormat() {
        return 524288L;
    }

    /// Rasterizes the page within the specified bounds.
/// Rasterize options.
/// The page number to export.
/// The bounds on the page to rasterize.
    @Override
    public Canvas rasterize(
              ImageOptions options,
              int pageNumber,
              Rectangle2 bounds
    ) {
        // Only ScaleSettings rasterization options are accepted. Any other type throws
        // ArgumentException.
        ScaleSettings rasterOptions = TypeHelper.tryCast(options.getVectorRasterizationOptions(), ScaleSettings.class);
        if (rasterOptions == null) {
            throw new ArgumentException("options is not CdrRasterizationOptions");
        }
        return new ImageSizeBlock(this, pageNumber).computeLayout(rasterOptions, bounds);
    }

    /// Gets the document info.
    @Override
    public final Document2 getDocumentInfo() {
        // The reader, and so this node, is shared with the parent image and every other page.
        return reader.getCurrentNode();
    }

    /// Loads file cache
    @Override
    public void cacheData() {
        // The cached flag makes full loading happen once per page. The first page is always cached
        // before any other, and then this page is re-read with full data (onlyGeometry false). The
        // lock is the shared reader, so pages of one image cache one at a time.
        synchronized (this.reader) {
            if (!this.cached) {
                if (this.image.getPages()[0] != this) {
                    this.image.getPages()[0].cacheData();
                }
                this.setLoaded(false);
                this.cached = true;
            }
        }
    }

    /**
     * From reader version 400 upward the reader's page numbers start at 1, below 400 at 0. For
     * example, index 0 reads page 1 or page 0 respectively.
     */
    private void setLoaded(boolean onlyGeometry) {
        this.reader.setStrictMode(onlyGeometry);

        if (reader.getVersion() >= 400) {
            this.reader.readPage(this.pageIndex + 1);
        } else {
            this.reader.readPage(this.pageIndex);
        }
    }

    /// Resizing is not implemented.
    @Override
    public void resize(int newWidth, int newHeight, int interpolationMode) {
        throw new NotImplementedException();
    }

    /// Resizing is not implemented.
    @Override
    public void resize(int newWidth, int newHeight, PngOptions2 options) {
        throw new NotImplementedException();
    }

    /// Rotating and flipping is not implemented.
    @Override
    public void rotateFlip(int rotateFlipType) {
        throw new NotImplementedException();
    }

    @Override
    public void setPalette(ImagePalette palette, boolean updateColors) {
        throw new NotImplementedException();
    }

    /// Saving is not implemented.
    @Override
    protected void saveData(BaseStream stream) {
        throw new NotImplementedException();
    }

    private void loadSize() {
        // Same numbering rule as setLoaded.
        final int pageNumber = reader.getVersion() >= 400 ? this.pageIndex + 1 : this.pageIndex;
        Page2 page = reader.getCurrentNode().getPage(pageNumber);

        // A missing page, or a width or height that is zero or negative, keeps the parent image's
        // size.
        if (page != null && page.getWidth() > 0 && page.getHeight() > 0) {
            pageWidth = TypeHelper.toInt(page.getWidth());
            pageHeight = TypeHelper.toInt(page.getHeight());
        }
    }

    private final CdrImage2 image;
    private final CdrDocumentReader reader;
    private final int pageIndex;
    private int pageWidth;
    private int pageHeight;
    private boolean cached = false;
}
