/*
 * Holds the results of one reader query as read-only IIOMetadata: the frame, the logical screen,
 * the parsed image and one index value. The tree methods return nothing and change nothing, so
 * callers must use the getters.
 */
package com.belvovio.signature.internal.c.a.a.g.bmpio;

import com.belvovio.signature.internal.c.a.a.g.gif.GifImage2;
import com.belvovio.signature.internal.c.a.a.g.gif.GifLogicalScreen;
import com.belvovio.signature.internal.c.a.a.g.extensions.GifFrame;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;

import org.w3c.dom.Node;

public class BmpMetadata extends IIOMetadata {

    /**
     * The reader passes the frame's recorded transparent index here, so this holds that index, or
     * −1 when none was recorded.
     */
    private int imageIndex = -1;

    private GifFrame imageInfo = null;

    private GifLogicalScreen sourceInfo = null;

    private GifImage2 fileInfo;

    public BmpMetadata() {
    }

    /**
     * Constructs a {@code BmpMetadata} object with
     * the given values.
     */
    public BmpMetadata(Integer imageIndex,
                       GifFrame imageInfo,
                       GifLogicalScreen sourceInfo,
                       GifImage2 fileInfo) {
        // A null argument, meaning no transparent index was recorded for the frame, maps to −1.
        this.imageIndex = imageIndex != null ? imageIndex : -1;
        this.imageInfo = imageInfo;
        this.sourceInfo = sourceInfo;
        this.fileInfo = fileInfo;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public Node getAsTree(String str) {
        // No metadata format is supported, so every format name yields null.
        return null;
    }

    @Override
    public void mergeTree(String str, Node node) throws IIOInvalidTreeException {
    }

    @Override
    public void reset() {
    }

    public GifFrame getImageInfo() {
        return imageInfo;
    }

    public GifLogicalScreen getSourceInfo() {
        return sourceInfo;
    }

    public GifImage2 getFileInfo() {
        return fileInfo;
    }
}
