/*
 * Element2 holding a Size2 array of faces and a float array of weights. Their lengths are not tied
 * together, and Record holds a Mesh.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Mesh extends Element2 {
    private Size2[] faces;
    private float[] weights;

    public float[] getWeights() {
        return weights;
    }

    public void setWeights(float[] value) {
        weights = value;
    }

    public Size2[] getFaces() {
        return faces;
    }

    public void setFaces(Size2[] value) {
        faces = value;
    }
}
