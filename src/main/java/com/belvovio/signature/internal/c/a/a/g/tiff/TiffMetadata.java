package com.belvovio.signature.internal.c.a.a.g.tiff;

import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffFrame2;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffImage2;
import com.belvovio.signature.internal.imaging.engine.common.codecs.exceptions.InvalidOperationException2;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;

import org.w3c.dom.Node;

/**
 * Tiff image metadata implementation
 */
class TiffMetadata extends IIOMetadata {

    private TiffImage2 tiffFile;
    /**
     * -1 means no page, which is the state of empty and reset metadata.
     */
    private int pageIndex = -1;

    private TiffMetadata() {

    }

    /**
     * Initialized metadata constructor
     *
     * @param tiffDoc tiff file
     * @param page    page index
     */
    TiffMetadata(TiffImage2 tiffDoc, int page) {
        // The no-argument IIOMetadata constructor declares no metadata formats, which fits
        // getAsTree returning null.
        super();
        tiffFile = tiffDoc;
        pageIndex = page;
    }

    /**
     * Creates empty metadata object
     *
     * @return empty metadata object
     */
    public static TiffMetadata newEmpty() {
        // The result has no file, so getPage on it throws a NullPointerException.
        return new TiffMetadata();
    }

    /**
     * Returns encapsulated tiff file
     *
     * @return encapsulated tiff file
     */
    public TiffImage2 getTiffFile() {
        return tiffFile;
    }

    /**
     * Returns encapsulated tiff page (is exists)
     *
     * @return encapsulated tiff page (is exists)
     */
    public TiffFrame2 getPage() {
        // Indexes the frame array directly. A page of -1 or past the last frame throws
        // ArrayIndexOutOfBoundsException.
        return tiffFile.getFrames()[pageIndex];
    }

    /**
     * Indicates if metadata if readonly.
     *
     * @return true if metadata is readonly.
     */
    @Override
    public boolean isReadOnly() {
        return true;
    }

    /**
     * Getting metadata as tree.
     * Not implemented, always returns null.
     */
    @Override
    public Node getAsTree(String s) {
        return null;
    }

    /**
     * Trying to modify metadata as merging tree.
     * Throws an exception, the metadata is read-only.
     */
    @Override
    public void mergeTree(String s, Node node)
            throws IIOInvalidTreeException {
        // The failure is unchecked rather than the declared IIOInvalidTreeException.
        throw new InvalidOperationException2("Metadata is readonly");
    }

    /**
     * Reset metadata.
     * Metadata encapsulates reference to tiff file so we should clear
     * metadata object explicitly.
     */
    @Override
    public void reset() {
        tiffFile = null;
        pageIndex = -1;
    }

}
