/*
 * Mutable x and y offsets tied to an anchor handle fixed at construction.
 */
package com.belvovio.signature.internal.slides;

class OffsetAnchor {
    public double offsetX;
    public double offsetY;

    public final DoubleValueHandle anchor;

    public OffsetAnchor(DoubleValueHandle anchor) {
        this.anchor = anchor;
    }
}
