/*
 * Holds a texture coordinate pair that is set once by the constructor.
 */
package com.belvovio.signature.internal.wavefront.geometry;

public class TexCoord {

    private float u;
    private float v;

    public TexCoord(float u, float v) {
        this.u = u;
        this.v = v;
    }
}
