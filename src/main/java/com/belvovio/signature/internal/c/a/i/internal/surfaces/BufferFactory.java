package com.belvovio.signature.internal.c.a.i.internal.surfaces;

import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlNode;

/**
 * Factory interface for creating surfaces for reading and writing.
 */
public interface BufferFactory  {
    /**
     * Opens a double-buffered surface for reading.
     *
     * @param surfaceNode The surface node
     * @param frameOffset Offset where the frame data begins
     * @param depthReader Object responsible for determining the depth
     * @return A double-buffered surface object for reading data
     */
    DoubleBufferedSurface openReader(XmlNode surfaceNode, long frameOffset, DepthReader depthReader);

    /**
     * Opens a multi-plane surface for writing.
     *
     * @param surfaceNode The surface node
     * @param frameOffset Offset where the frame data begins
     * @param depthReader Object responsible for determining the depth
     * @return A multi-plane surface object for writing data
     */
    MultiPlaneSurface openWriter(XmlNode surfaceNode, long frameOffset, DepthReader depthReader);
}
