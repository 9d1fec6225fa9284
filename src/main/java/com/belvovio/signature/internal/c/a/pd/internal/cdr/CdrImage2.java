/*
 * Opens a CDR document and exposes it as a multi-page image. The constructor parses the stream
 * with one CdrDocumentReader, takes the size and page count from the reader's current node, and
 * creates one CdrPage2 per page. Every page shares that reader, and each page reads its own
 * geometry while it is being built. Caching goes through the first page. Resizing, rotating,
 * palette changes and saving throw NotImplementedException. Releasing the image disposes the
 * shared reader before the base class releases its resources.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cdr;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PageExportingAction;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageCore;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Document2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.loading.CdrLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.ScaleSettings;

import java.io.InputStream;
import java.io.OutputStream;

/// Represents a CDR image.

public class CdrImage2 extends ImageCore implements CdrDocumentProvider {
/// Initializes a new instance of the class from a stream.
    public CdrImage2(InputStream stream, DecodeOptions loadOptions) {
        // Wraps the Java stream with BaseStream.fromJava and hands it to the BaseStream
        // constructor, so both entry points parse the same way.
        this(BaseStream.fromJava(stream), loadOptions);
    }

    public CdrImage2(BaseStream stream, DecodeOptions loadOptions) {
        this.document = new CdrDocumentReader(stream, TypeHelper.tryCast(loadOptions, CdrLoadOptions.class));
        // Parsing has to finish before getCurrentNode is read, because every size and page value
        // below comes from that node.
        this.document.parse();
        this.documentInfo = this.document.getCurrentNode();
        // Height is taken from the node's getDpi value and width from getZoom; each page starts
        // with these and may replace them with its own page size.
        this.height = TypeHelper.toInt(this.documentInfo.getDpi());
        this.width = TypeHelper.toInt(this.documentInfo.getZoom());
        // The page count is chosen by getColorDepth: below 400 it is getRotation as is, otherwise
        // one less, so a colour depth of 500 with a rotation of 3 gives 2 pages.
        if (this.documentInfo.getColorDepth() < 400) {
            this.pageCount = this.documentInfo.getRotation();
        } else {
            this.pageCount = this.documentInfo.getRotation() - 1;
        }
        // A count of zero or less throws before the array is built, so pages always holds at least
        // one page once the constructor returns.
        if (pageCount <= 0) {
            throw new IndexOutOfRangeException("This document not be contained pages");
        }
        this.pages = new CdrPage2[this.pageCount];
        // Each CdrPage2 gets this image, the shared reader and its zero-based index, and reads its
        // page geometry at once.
        for (int i = 0; i < this.pageCount; i++) {
            this.pages[i] = new CdrPage2(this, this.document, i);
        }
        defaultPage = this.pages[0];
    }

    @Override
    @Deprecated
    public Image2 getDefaultPage() {
        // The constructor guarantees at least one page, so this returns the first page, the same
        // object held in defaultPage.
        return pages.length > 0 ? pages[0] : null;
    }

    @Override
    public boolean isCached() {
        // CdrPage2.cacheData always caches the first page before any other, so the first page's
        // flag shows whether caching has started for this image.
        return this.defaultPage != null && this.defaultPage.isCached();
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

    /// Gets the number of pages.
    @Override
    public final int getPageCount() {
        return pageCount;
    }

    @Override
    public final Image2[] getPages() {
        return pages;
    }

    @Override
    public final Document2 getDocumentInfo() {
        return documentInfo;
    }

    /// Gets the file format of the image.
    @Override
    public long getFileFormat() {
        return 524288L;
    }

    @Override
    public PageExportingAction getPageExportingAction() {
        // Batch export is not supported: the getter always returns null and the setter throws
        // NotSupportedException.
        return null;
    }

    @Override
    public void setPageExportingAction(PageExportingAction value) {
        throw new NotSupportedException("CdrImage does not support batch export mode.");
    }

    @Override
    public ImageOptions getDefaultOptions(Object[] args) {
        // Custom options are built only from exactly three arguments: a Color2 background, a page
        // width and a page height. Any other count, or any argument that fails to unbox or
        // convert, falls back to the base options.
        if (args.length != 3) {
            return super.getDefaultOptions(args);
        }

        Color2 backgroundColor = new Color2();
        try {
            TypeHelper.unbox(args[0], Color2.class).CloneTo(backgroundColor);
        } catch (RuntimeException ex) {
            return super.getDefaultOptions(args);
        }

        int pageWidth;
        try {
            pageWidth = Converter.toInt32(args[1]);
        } catch (RuntimeException ex) {
            return super.getDefaultOptions(args);
        }

        int pageHeight;
        try {
            pageHeight = Converter.toInt32(args[2]);
        } catch (RuntimeException ex) {
            return super.getDefaultOptions(args);
        }

        // ScaleSettings is the type that CdrPage2.rasterize accepts as its rasterization options.
        ScaleSettings res = new ScaleSettings();
        res.setBackgroundColor(backgroundColor);
        res.setPageWidth(pageWidth);
        res.setPageHeight(pageHeight);
        return res;
    }

    @Override
    public void cacheData() {
        // Caching is passed to the first page, which locks on the shared reader.
        if (this.defaultPage != null) {
            this.defaultPage.cacheData();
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
    protected void saveData(OutputStream stream) {
        throw new NotImplementedException();
    }

    @Override
    protected void saveData(BaseStream stream) {
        throw new NotImplementedException();
    }

    /// Releases the managed resources.
    @Override
    protected void releaseManagedResources() {
        // Every page shares this reader, so the image disposes it once, here, before the base
        // class releases its own resources.
        this.document.dispose();
        super.releaseManagedResources();
    }

    /**
     * Shared with every page; CdrPage2 also locks on it while caching.
     */
    private final CdrDocumentReader document;
    private final Document2 documentInfo;

    /**
     * At least 1 after construction, and equal to pages.length.
     */
    private final int pageCount;

    private final CdrPage2 defaultPage;

    private final int height;
    private final CdrPage2[] pages;
    private final int width;
}
