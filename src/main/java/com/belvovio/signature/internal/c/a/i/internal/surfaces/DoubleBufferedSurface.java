package com.belvovio.signature.internal.c.a.i.internal.surfaces;

import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlNode;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

/**
 * Double-buffered surface for reading operations.
 */
public interface DoubleBufferedSurface extends SurfaceAccess, IDisposable {
    /**
     * Gets the primary surface.
     *
     * @return The primary surface node.
     */
    @Override
    XmlNode getSurface();

    /**
     * Gets the secondary buffer surface.
     *
     * @return The secondary buffer surface.
     */
    XmlNode getBackBuffer();

    /**
     * Gets the current position.
     *
     * @return The current position.
     */
    @Override
    long getPosition();

    /**
     * Gets the depth reader.
     *
     * @return The depth reader instance.
     */
    @Override
    DepthReader getIndexer();

    /**
     * Indicates whether the surface is ready.
     *
     * @return True if the surface is ready.
     */
    boolean isReady();

    /**
     * Gets the front node.
     *
     * @return The front node.
     */
    XmlNode getFront();

    /**
     * Gets the back node.
     *
     * @return The back node.
     */
    XmlNode getBack();

    /**
     * Flushes the surface.
     */
    void flush();
}
