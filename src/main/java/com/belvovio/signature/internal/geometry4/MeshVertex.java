/*
 * Ties a point to three segments and one face, all set at construction. The point is stored in the
 * target field inherited from TargetHolder, and the class exposes only getters.
 */
package com.belvovio.signature.internal.geometry4;

class MeshVertex extends TargetHolder {
    private Segment edgeA;
    private Segment edgeB;

    private Segment edgeC;
    private Face face;

    public final Segment getEdgeA() {
        return this.edgeA;
    }

    public final Segment getEdgeB() {
        return this.edgeB;
    }

    public final Segment getEdgeC() {
        return this.edgeC;
    }

    public final Face getFace() {
        return this.face;
    }

    public MeshVertex(Segment ea, PointD2 pt, Segment eb, Segment ec, Face t) {
        this.edgeA = ea;
        this.target = pt;
        this.edgeB = eb;
        this.edgeC = ec;
        this.face = t;
    }
}
