/*
 * Read-only IIOMetadata whose only content is a RasterOptions object, built in the constructor
 * from the given options while keeping the ProfiledRasterOptions subtype. JpegImageReader2 returns
 * it from getImageMetadata, and JpegImageWriter reads getMetadata back when the same object is
 * passed in with an image to write.
 */
package com.belvovio.signature.internal.codec.jpeg;

import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.ProfiledRasterOptions;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.RasterOptions;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;

import org.w3c.dom.Node;

public class JpegImageMetadata extends IIOMetadata {
    private final RasterOptions metadata;

    public JpegImageMetadata(RasterOptions metadata) {
        if (metadata instanceof ProfiledRasterOptions) {
            this.metadata = new ProfiledRasterOptions(metadata);
        } else {
            this.metadata = new RasterOptions(metadata);
        }
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    /**
     * No tree form exists, so tree-based metadata access through ImageIO gets null.
     */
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

    public RasterOptions getMetadata() {
        return metadata;
    }
}
