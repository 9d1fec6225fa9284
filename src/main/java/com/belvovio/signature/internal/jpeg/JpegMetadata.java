/*
 * Carries a parsed JpegImage from JpegImageReader2 to JpegImageWriter inside the IIOMetadata
 * contract. It exposes no tree and reports itself read-only: getAsTree returns null, and mergeTree
 * and reset leave it unchanged.
 */
package com.belvovio.signature.internal.jpeg;

import com.belvovio.signature.internal.lib.imaging.api.codecs.jpegcore.JpegImage;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;

import org.w3c.dom.Node;

public class JpegMetadata extends IIOMetadata {
    /**
     * May be null, as in the writer's default metadata; the writer then builds a fresh image from
     * pixels.
     */
    private JpegImage jpegData;

    public JpegMetadata(JpegImage jpegData) {
        this.jpegData = jpegData;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public Node getAsTree(String s) {
        return null;
    }

    @Override
    public void mergeTree(String s, Node node) throws IIOInvalidTreeException {
        // Does nothing
    }

    @Override
    public void reset() {
        // Does nothing
    }

    public JpegImage getJpegData() {
        return jpegData;
    }
}
