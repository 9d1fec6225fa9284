/*
 * Abstract base for OpenDocument vector images. The constructor attaches the stream container and
 * parses its internal stream with an OdParser, using the format code from getFileFormat. It then
 * caches the parser's metadata, width, height and page count in final fields. Subclasses build
 * their page arrays after this constructor returns and expose them through getPages, which
 * getDefaultPage and getRecords read for the first page. The parser is public so subclass pages
 * can share it. isCached and getBitsPerPixel always throw NotImplementedException, and the resize
 * and rotateFlip overrides only forward to VectorMultipageImage.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Image;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageResizeSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.VectorMultipageImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.OdMetadata;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.opendocument.OdParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.opendocument.RecordsProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.opendocument.OdPage;

/**
 * Implements the OpenDocument.
 */
public abstract class OdImage extends VectorMultipageImage implements RecordsProvider {
    /**
     * The OpenDocument parser.
     */
    public final OdParser parser;

    /**
     * metadata
     */
    private final OdMetadata metadata;

    /**
     * Page width
     */
    private final int width;

    /**
     * Page height
     */
    private final int height;

    /**
     * Page count
     */
    private final int pageCount;

    /**
     * Initializes a new instance of the Image class from the specified stream.
     *
     * @param streamContainer The stream container.
     */
    public OdImage(StreamContainer streamContainer) {
        attachStreamContainer(streamContainer);

        this.parser = new OdParser();
        // getFileFormat is a virtual call made inside this constructor, so an override runs before
        // any subclass field is assigned and must not depend on one.
        this.parser.load(streamContainer.getInternalStream(), this.getFileFormat());

        /**
         * caching the metadata
         */
        this.metadata = this.parser.getMetadata();
        /**
         * caching the page width
         */
        this.width = this.parser.getWidth();
        /**
         * caching the page height
         */
        this.height = this.parser.getHeight();
        /**
         * caching the pages count
         */
        this.pageCount = this.parser.getPageCount();

    }

    @Deprecated
    @Override
    public Image getDefaultPage() {
        // Returns null when no pages were counted; otherwise the subclass array, sized from the
        // same cached count, has an element at index 0.
        return this.pageCount > 0 ? this.getPages()[0] : null;
    }

    @Override
    public boolean isCached() {
        // Always throws, so the base image API's caching query cannot be used on OpenDocument
        // images.
        throw new NotImplementedException();
    }

    @Override
    public int getBitsPerPixel() {
        throw new NotImplementedException();
    }

    /**
     * Gets the width.
     */
    @Override
    public int getWidth() {
        return this.width;
    }

    /**
     * Gets the height.
     */
    @Override
    public int getHeight() {
        return this.height;
    }

    /**
     * Gets the count of pages in the image.
     */
    @Override
    public int getPageCount() {
        return this.pageCount;
    }

    /**
     * Gets the metadata.
     */
    public final OdMetadata getMetadata() {
        return this.metadata;
    }

    /**
     * Gets the records.
     */
    @Override
    public final OdObject[] getRecords() {
        // Only the first page's records are returned, or null when getPages is null or empty; the
        // cast requires that page to be an OdPage.
        return (this.getPages() != null && this.getPages().length > 0) ? ((OdPage) this.getPages()[0])
                .getRecords() : null;
    }

    @Override
    public void resize(int width, int height, ImageResizeSettings settings) {
        super.resize(width, height, settings);
    }

    @Override
    public void resize(int width, int height, int fittingRules) {
        super.resize(width, height, fittingRules);
    }

    @Override
    public void rotateFlip(int rotateFlipType) {
        super.rotateFlip(rotateFlipType);
    }

}
