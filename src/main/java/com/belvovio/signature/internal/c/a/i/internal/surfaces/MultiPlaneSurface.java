package com.belvovio.signature.internal.c.a.i.internal.surfaces;

import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlNode;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

/**
 * Multi-plane surface for writing operations.
 */
public interface MultiPlaneSurface extends SurfaceAccess, IDisposable {
    /**
     * Gets the surface owned by this instance.
     *
     * @return The surface node.
     */
    @Override
    XmlNode getSurface();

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
     * @return The depth reader.
     */
    @Override
    DepthReader getIndexer();

    /**
     * Gets the back buffer node.
     *
     * @return The back buffer node.
     */
    XmlNode getBackBuffer();

    /**
     * Gets the second plane.
     *
     * @return The second plane.
     */
    XmlNode getPlane2();

    /**
     * Gets the third plane.
     *
     * @return The third plane.
     */
    XmlNode getPlane3();

    /**
     * Gets the fourth plane.
     *
     * @return The fourth plane.
     */
    XmlNode getPlane4();

    /**
     * Gets the fifth plane.
     *
     * @return The fifth plane.
     */
    XmlNode getPlane5();

    /**
     * Gets the sixth plane.
     *
     * @return The sixth plane.
     */
    XmlNode getPlane6();

    /**
     * Gets the seventh plane.
     *
     * @return The seventh plane.
     */
    XmlNode getPlane7();

    /**
     * Gets the eighth plane.
     *
     * @return The eighth plane.
     */
    XmlNode getPlane8();
}
