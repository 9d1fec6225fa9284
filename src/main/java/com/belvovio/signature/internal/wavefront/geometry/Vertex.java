/*
 * Holds three float coordinates, fixed at construction, with no accessors shown.
 */
package com.belvovio.signature.internal.wavefront.geometry;

public class Vertex {

    private float x;
    private float y;
    private float z;

    public Vertex(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
