/*
 * A mutable x, y, z triple of floats, each starting at 0 and set on its own. StyleSettings uses
 * this type for position, offset and margin.
 */
package com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style;

/**
 * Position.
 */
public class Position2 {

    /**
     * X.
     */
    private float x;
    /**
     * Y.
     */
    private float y;
    /**
     * Z.
     */
    private float z;

    /**
     * X.
     */
    public final void setX(float value) {
        x = value;
    }

    /**
     * Y.
     */
    public final void setY(float value) {
        y = value;
    }

    /**
     * Z.
     */
    public final void setZ(float value) {
        z = value;
    }
}
