/*
 * Pairs a point list with a face bucket, both created at construction; the getters return those
 * same instances.
 */
package com.belvovio.signature.internal.geometry4;

public final class MeshStore {
    private PointList vertices;
    private FaceBucket faces;

    public final PointList getVertices() {
        return vertices;
    }

    public final FaceBucket getFaces() {
        return faces;
    }

    MeshStore() {
        this.vertices = new PointList();
        this.faces = new FaceBucket();
    }
}
