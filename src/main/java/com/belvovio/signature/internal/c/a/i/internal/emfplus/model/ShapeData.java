/*
 * Holds a Matrix and an array of PathSource segments, with accessors that cast the first or second
 * segment to a point or handle type.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import com.belvovio.signature.internal.c.a.i.internal.cache.Matrix;

public final class ShapeData extends PropertyMember {
    private Matrix matrix;
    private PathSource[] segments;

    public final Matrix getMatrix() {
        return matrix;
    }

    public final void setMatrix(Matrix value) {
        matrix = value;
    }

    public final PathSource[] getSegments() {
        return segments;
    }

    public final void setSegments(PathSource[] value) {
        segments = value;
    }

    public final PathPoint getFirstPoint() {
         // Returns null only when segments is null; an empty array throws
         // ArrayIndexOutOfBoundsException, and a first element of another type throws
         // ClassCastException.
         if (segments != null) {
             return (PathPoint) getSegments()[0];
         }
         return null;
    }

    public final PathHandle getSecondHandle() {
         if (segments != null) {
             // Needs at least two segments, or indexing element 1 throws
             // ArrayIndexOutOfBoundsException.
             return (PathHandle) getSegments()[1];
         }
         return null;
    }

    public final PathHandle getFirstHandle() {
         if (segments != null) {
             // Reads the same element 0 as getFirstPoint but casts it to PathHandle.
             return (PathHandle) getSegments()[0];
         }
         return null;
    }
}
