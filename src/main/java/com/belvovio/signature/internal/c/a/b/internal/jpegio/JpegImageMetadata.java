/*
 * Wraps a parsed JpegImage2 as Image I/O metadata, so callers of JpegImageReader2.getImageMetadata
 * can reach the image through getImage. It reports itself read-only, builds no tree, and its merge
 * and reset calls do nothing.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpegio;

import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegImage2;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;

import org.w3c.dom.Node;

public class JpegImageMetadata extends IIOMetadata {
    private JpegImage2 image;

    public JpegImageMetadata(JpegImage2 image) {
        this.image = image;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public Node getAsTree(String formatName) {
        return null;
    }

    @Override
    public void mergeTree(String formatName, Node root) throws IIOInvalidTreeException {
    }

    @Override
    public void reset() {
    }

    public JpegImage2 getImage() {
        return image;
    }
}
