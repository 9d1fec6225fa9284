package com.belvovio.signature.internal.c.a.i.internal.surfaces;

import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlNode;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

/**
 * Common interface for surface access operations.
 */
public interface SurfaceAccess extends IDisposable {
    /**
     * Gets the surface owned by this instance.
     *
     * @return The surface node.
     */
    XmlNode getSurface();

    /**
     * Gets the current position.
     *
     * @return The current position.
     */
    long getPosition();

    /**
     * Gets the depth reader.
     *
     * @return The depth reader.
     */
    DepthReader getIndexer();
}
