/*
 * Holds a font matrix array; the getter returns the stored array itself, so callers share it.
 */
package com.belvovio.signature.internal.imaging.codec.font;

public class FontMatrix {
    private Double[] bbox;

    public final Double[] getBbox() {
        return bbox;
    }

    public final void setBbox(Double[] value) {
        bbox = value;
    }
}
