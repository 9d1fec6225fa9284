/*
 * A mutable holder for three float extents, width, height and depth. Each is set through its own
 * setter and stays 0 until set, and no getters are declared.
 */
package com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style;

/**
 * Dimensions.
 */
public class Dimensions {

    /**
     * Width.
     */
    private float width;
    /**
     * Height.
     */
    private float height;
    /**
     * Depth.
     */
    private float depth;

    /**
     * Width.
     */
    public final void setWidth(float value) {
        width = value;
    }

    /**
     * Height.
     */
    public final void setHeight(float value) {
        height = value;
    }

    /**
     * Depth.
     */
    public final void setDepth(float value) {
        depth = value;
    }
}
