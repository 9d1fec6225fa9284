/*
 * Plain holder grouping three arrays: EmfTriVertex objects, EmfGradientRectangle entries and
 * padding bytes. Each has a getter and a setter, with no checks or copying.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfGradientRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfTriVertex;

/**
 * Vertex data.
 */
public final class EmfVertexData {

    private EmfTriVertex[] vertexObjects;
    private EmfGradientRectangle[] vertexIndexes;
    /**
     * All three fields start null. The setters store the caller's array itself, so later changes
     * to that array show through the getters.
     */
    private byte[] vertexPadding;

    public EmfTriVertex[] getVertexObjects() {
        return vertexObjects;
    }

    public void setVertexObjects(EmfTriVertex[] vertexObjects) {
        this.vertexObjects = vertexObjects;
    }

    public EmfGradientRectangle[] getVertexIndexes() {
        return vertexIndexes;
    }

    public void setVertexIndexes(EmfGradientRectangle[] vertexIndexes) {
        this.vertexIndexes = vertexIndexes;
    }

    public byte[] getVertexPadding() {
        return vertexPadding;
    }

    public void setVertexPadding(byte[] vertexPadding) {
        this.vertexPadding = vertexPadding;
    }
}
