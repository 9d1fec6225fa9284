/*
 * Loads a CorelDRAW document through a CdrReader and exposes it as a multipage vector image. The
 * constructor reads the whole document, takes the image size from it, and creates one CdrImagePage
 * per page. All pages share the single reader, which is disposed with the image. Resizing,
 * rotating, palette changes and saving throw NotImplementedException. getDefaultOptions builds
 * CdrRasterizationOptions from a background color, width and height.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cdr;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.IColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Image;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageResizeSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.LoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PageExportingAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.VectorMultipageImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cdr.objects.CdrDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageloadoptions.CdrLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.CdrRasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.Convert;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.FontSizeConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Represents the Corel DRaw image.
 */
public class CdrImage extends VectorMultipageImage implements ICdrImage {
    private final int width;
    private final int height;
    /**
     * Shared with every page for reading and caching; disposeResources releases it.
     */
    private final CdrReader reader;
    private final CdrImagePage defaultPage;
    private final CdrDocument document;
    private final CdrImagePage[] pages;
    private final int pageCount;

    public CdrImage(InputStream stream, LoadOptions loadOptions) {
        this(Stream.fromJava(stream), loadOptions);
    }

    public CdrImage(Stream stream, LoadOptions loadOptions) {
        // Passes loadOptions to the reader as CdrLoadOptions through FontSizeConversion.castAs.
        reader = new CdrReader(stream, FontSizeConversion.castAs(loadOptions, CdrLoadOptions.class));
        // readDocument must run before getDocument, or the document and its size and page count
        // would not be available.
        reader.readDocument();
        this.document = reader.getDocument();
        height = FontSizeConversion.castToInt(this.document.getHeight());
        width = FontSizeConversion.castToInt(this.document.getWidth());

        // From version 400 on, the document's page count includes one extra entry that is not
        // exposed. Pages then map to document index i + 1, as in CdrImagePage. For example,
        // version 500 with a count of 3 gives 2 pages.
        if (this.document.getVersion() < 400) {
            pageCount = this.document.getPageCount();
        } else {
            pageCount = this.document.getPageCount() - 1;
        }

        // Rejects documents with no usable page, for example version 400 or later with a count of
        // 1. Every later access to pages[0] relies on this check.
        if (pageCount <= 0) {
            throw new IndexOutOfRangeException("This document not be contained pages");
        }

        this.pages = new CdrImagePage[pageCount];
        for (int i = 0; i < pageCount; i++) {
            // Each page gets the same reader and its zero-based index.
            this.pages[i] = new CdrImagePage(this, reader, i);
        }
        defaultPage = this.pages[0];
    }

    @Override
    @Deprecated
    public Image getDefaultPage() {
        // Always true after construction, because the constructor throws when there are no pages.
        if (pages.length > 0) {
            return pages[0];
        }
        return null;
    }

    @Override
    public boolean isCached() {
        // Reports only the first page's cache state, not the state of the other pages.
        return defaultPage != null && defaultPage.isCached();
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
    public final int getPageCount() {
        return pageCount;
    }

    @Override
    public final Image[] getPages() {
        // Returns the internal array itself, and CdrImagePage.cacheData reads element 0 from it.
        return pages;
    }

    @Override
    public final CdrDocument getCdrDocument() {
        return document;
    }

    @Override
    public long getFileFormat() {

        // The same format code is returned by CdrImagePage.getFileFormat.
        return 0x00080000L;
    }

    @Override
    public PageExportingAction getPageExportingAction() {
        return null;
    }

    @Override
    public void setPageExportingAction(PageExportingAction value) {
        throw new NotSupportedException("CdrImage does not support batch export mode.");
    }

    @Override
    public ImageOptionsBase getDefaultOptions(Object[] args) {
        // Expects exactly three arguments: a background Color, a width and a height. Any other
        // count, or any argument that fails to convert with a RuntimeException, falls back to the
        // base options. For example, {color, 800, 600} yields options with an 800x600 page.
        if (args.length != 3)
            return super.getDefaultOptions(args);

        Color backgroundColor = new Color();
        try {
            // Copies the unboxed color into a fresh Color, so the options do not hold the caller's
            // object.
            FontSizeConversion.unbox(args[0], Color.class).CloneTo(backgroundColor);
        } catch (RuntimeException exc) {
            return super.getDefaultOptions(args);
        }
        int height;
        int width;
        try {
            width = Convert.toInt32(args[1]);
        } catch (RuntimeException exc) {
            return super.getDefaultOptions(args);
        }
        try {
            height = Convert.toInt32(args[2]);
        } catch (RuntimeException exc) {
            return super.getDefaultOptions(args);
        }

        CdrRasterizationOptions options = new CdrRasterizationOptions();
        options.setBackgroundColor(backgroundColor);
        options.setPageWidth(width);
        options.setPageHeight(height);
        return options;
    }

    @Override
    public void cacheData() {
        // After construction defaultPage is always pages[0], so this caches the first page.
        if (defaultPage != null) {
            defaultPage.cacheData();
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
    protected void saveTo(OutputStream stream) {
        throw new NotImplementedException();
    }


    @Override
    protected void saveData(Stream stream) {
        throw new NotImplementedException();
    }

    @Override
    protected void disposeResources() {
        // The shared reader is released first, then base cleanup runs.
        reader.dispose();
        super.disposeResources();
    }
}
