/*
 * Adds a bulge flag, a closed flag and a vertex count to a boundary path. setVertexCount also
 * reserves that capacity in the inherited vertex list, and HatchPathReader sets it to the number
 * of vertices it actually read.
 */
package com.belvovio.signature.internal.c.a.i.internal.hatch;

/**
 * Represents the PolylinePath object.
 *
 */
public class PolylinePath extends HatchPath {

    private boolean hasBulge;
    private boolean closed;
    private int vertexCount;

    public final boolean getHasBulge() {
        return hasBulge;
    }

    public final void setHasBulge(boolean value) {
        hasBulge = value;
    }

    public final boolean getClosed() {
        return closed;
    }

    public final void setClosed(boolean value) {
        closed = value;
    }

    public final int getVertexCount() {
        return vertexCount;
    }

    public final void setVertexCount(int value) {
        vertexCount = value;
        getVertices().setCapacity(value);
    }

}
