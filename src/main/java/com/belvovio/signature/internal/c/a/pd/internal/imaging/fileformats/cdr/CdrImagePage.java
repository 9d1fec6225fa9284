/*
 * Presents one page of a CorelDRAW document as a vector image. Each page shares its parent's
 * CdrReader and points it at the page's document index, which is shifted by one for version 400
 * and later. The page size defaults to the parent's size and is replaced by the document page's
 * own positive size when one exists. Caching always caches page 0 first, under the reader's lock.
 * Rasterizing requires CdrRasterizationOptions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cdr;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.IColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageResizeSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.VectorImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cdr.objects.CdrDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cdr.objects.CdrPage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.CdrRasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.CdrRasterizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.FontSizeConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;

public class CdrImagePage extends VectorImage implements ICdrImage {
    private final CdrImage parentImage;
    private final int pageNumber;
    private final CdrReader reader;
    /**
     * Set only by cacheData, inside the reader lock.
     */
    private boolean cached;
    private int width;
    private int height;

    CdrImagePage(CdrImage parentImage, CdrReader reader, int pageNumber) {
        cached = false;
        this.parentImage = parentImage;
        this.pageNumber = pageNumber;
        this.reader = reader;

        // Fallback size, which loadPageSize overrides only when the document page has a positive
        // width and height.
        width = parentImage.getWidth();
        height = parentImage.getHeight();

        // Points the shared reader at this page with force on before the size lookup. Because
        // pages are built in a loop, the reader ends up set to the last constructed page.
        applyPageIndex(true);
        loadPageSize();
    }

    public final CdrImage getParentImage() {
        return parentImage;
    }

    public final int getPageNumber() {
        return pageNumber;
    }

    @Override
    public boolean isCached() {
        return cached;
    }

    @Override
    public int getBitsPerPixel() {
        throw new NotImplementedException();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getFileFormat() {
        return 0x00080000;
    }

    @Override
    public RasterData rasterize(ImageOptionsBase imageOptions, int desiredWidth, Rectangle desiredRectangle) {
        // The vector rasterization options must be CdrRasterizationOptions, or an
        // ArgumentException is thrown.
        CdrRasterizationOptions options = FontSizeConversion.castAs(imageOptions.getVectorRasterizationOptions(), CdrRasterizationOptions.class);

        if (options == null)
            throw new ArgumentException("options is not CdrRasterizationOptions");

        // A new rasterizer is created for every call, using this page and the requested width.
        return new CdrRasterizer(this, desiredWidth).rasterize(options, desiredRectangle);
    }

    @Override
    public final CdrDocument getCdrDocument() {
        return reader.getDocument();
    }

    @Override
    public void cacheData() {
        // The lock is the shared reader, so pages of one image cache one at a time.
        synchronized (reader) {
            if (!cached) {
                // Page 0 is always cached before any other page. The nested call re-enters the
                // same reader monitor, which Java locks allow.
                if (parentImage.getPages()[0] != this) {
                    parentImage.getPages()[0].cacheData();
                }

                // Points the reader at this page with force off, after page 0 has been cached.
                applyPageIndex(false);
                cached = true;
            }
        }
    }

    /**
     * Maps the zero-based page number to the reader's index: page 0 becomes index 1 from version
     * 400 on, and index 0 below that.
     */
    private void applyPageIndex(boolean force) {
        reader.setForce(force);
        if (reader.getVersion() >= 400) {
            reader.setPageIndex(pageNumber + 1);
        } else {
            reader.setPageIndex(pageNumber);
        }
    }

    @Override
    public void resize(int newWidth, int newHeight, int resizeType) {
        throw new NotImplementedException();
    }

    @Override
    public void resize(int newWidth, int newHeight, ImageResizeSettings settings) {
        throw new NotImplementedException();
    }

    @Override
    public void rotateFlip(int rotateFlipType) {
        throw new NotImplementedException();
    }

    @Override
    public void setPalette(IColorPalette colorPalette, boolean transparentColorSet) {
        throw new NotImplementedException();
    }

    @Override
    protected void saveData(Stream stream) {
        throw new NotImplementedException();
    }

    private void loadPageSize() {
        CdrDocument document = reader.getDocument();

        int index = this.pageNumber;
        // The same index shift as in applyPageIndex, so size and content come from the same
        // document page.
        if (reader.getVersion() >= 400) {
            index++;
        }

        CdrPage page = document.getPage(index);
        // A missing page, or a zero or negative width or height, keeps the parent's size.
        if (page != null && page.getWidth() > 0 && page.getHeight() > 0) {
            width = FontSizeConversion.castToInt(page.getWidth());
            height = FontSizeConversion.castToInt(page.getHeight());
        }
    }
}
