package com.belvovio.signature.internal.c.a.i.internal.surfaces;

import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlNode;

/**
 * Abstraction for reading depth from image nodes.
 */
public interface DepthReader {
    /**
     * Reads the depth from the given image node.
     *
     * @param imageNode The image node.
     * @return The depth of the image.
     */
    short readDepth(XmlNode imageNode);
}
