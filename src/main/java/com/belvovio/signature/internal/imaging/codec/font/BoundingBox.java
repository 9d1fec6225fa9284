/*
 * Holds a bounding-box array of boxed doubles, which can be set but not read here.
 */
package com.belvovio.signature.internal.imaging.codec.font;

public class BoundingBox {
    private Double[] bbox;

    public final void setBbox(Double[] value) {
        bbox = value;
    }
}
