/*
 * Loads a drawing document from a stream and caches its metadata, page size and page count for
 * subclasses that supply the pages. The constructor runs initialize, creates an OdgDocument and
 * loads the underlying stream with the subclass's getFileFormat value. It then reads the metadata,
 * width, height and page count once. Page-based queries go through the subclass's getPages, and
 * the public decoder is what subclasses hand to each page.
 */
package com.belvovio.signature.internal.c.a.pd.internal.odg;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.MultiPageImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageCore;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics10.ExtendedProperties;

public abstract class ImageBase extends ImageCore implements MultiPageImage {
    public final OdgDocument decoder;
    private final ExtendedProperties imageInfo;
    /**
     * Width, height and page count are the values the decoder reported at construction, and the
     * getters below return them as stored.
     */
    private final int width;
    private final int height;
    private final int pageCount;

    public ImageBase(DataWriter stream) {
        // Order matters here: load must run before readMetadata and the size and count reads, and
        // getFileFormat is an overridable call made while the subclass is still unconstructed.
        initialize(stream);
        this.decoder = new OdgDocument();
        this.decoder.load(stream.getBaseStream(), getFileFormat());
        this.imageInfo = this.decoder.readMetadata();
        this.width = this.decoder.getPageWidth();
        this.height = this.decoder.getPageHeight();
        this.pageCount = this.decoder.getPageCount();
    }

    @Override
    @Deprecated
    public Image2 getDefaultPage() {
        // An empty document yields null instead of indexing into an empty array.
        return pageCount > 0 ? getPages()[0] : null;
    }

    @Override
    public boolean isCached() {
        throw new NotImplementedException();
    }

    @Override
    public int getBitsPerPixel() {
        throw new NotImplementedException();
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getPageCount() {
        return this.pageCount;
    }

    public final ExtendedProperties getImageInfo() {
        return this.imageInfo;
    }

    @Override
    public final FormulaDefinition[] getRecords() {
        // Takes the records of the first page only, which must be a CachedRasterImage; returns
        // null when getPages returns null or an empty array.
        return (getPages() != null && getPages().length > 0) ? (((CachedRasterImage) getPages()[0]).getRecords()) : null;
    }

    @Override
    public void resize(int newWidth, int newHeight, PngOptions2 imageOptionsBase) {
        super.resize(newWidth, newHeight, imageOptionsBase);
    }

    @Override
    public void resize(int newWidth, int newHeight, int resizeType) {
        super.resize(newWidth, newHeight, resizeType);
    }

    @Override
    public void rotateFlip(int rotateFlipType) {
        super.rotateFlip(rotateFlipType);
    }
}
