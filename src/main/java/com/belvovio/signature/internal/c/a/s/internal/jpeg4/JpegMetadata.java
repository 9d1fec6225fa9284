/*
 * Exposes JPEG encoder options as read-only Image I/O metadata, so a reader can hand options to a
 * writer. The constructor builds a new options object of the same kind, keeping the
 * JpegAdvancedOptions subtype. The DOM tree methods do nothing: getAsTree returns null, and
 * mergeTree and reset are empty.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg4;

import com.belvovio.signature.internal.jpeg.encoder2.JpegAdvancedOptions;
import com.belvovio.signature.internal.jpeg.encoder2.JpegEncoderOptions;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;

import org.w3c.dom.Node;

public class JpegMetadata extends IIOMetadata {
    private final JpegEncoderOptions wrapped;

    public JpegMetadata(JpegEncoderOptions wrappedObj) {
        if (wrappedObj instanceof JpegAdvancedOptions) {
            wrapped = new JpegAdvancedOptions(wrappedObj);
        } else {
            wrapped = new JpegEncoderOptions(wrappedObj);
        }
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

    public JpegEncoderOptions getWrappedMetadata() {
        return wrapped;
    }
}
