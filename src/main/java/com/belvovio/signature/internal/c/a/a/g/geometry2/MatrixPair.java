/*
 * Pairs a path (source, held by reference) with a working deepClone of it (copy).
 */
package com.belvovio.signature.internal.c.a.a.g.geometry2;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.glyphs.PathData;

/**
 * The matrix pair.
 */
public class MatrixPair {
    private PathData copy;
    private PathData source;

    public MatrixPair(PathData path) {
        this.source = path;
        this.copy = (PathData) source.deepClone();
    }

    public MatrixPair(MatrixPair other) {
        this.source = (PathData) other.source.deepClone();
        this.copy = (PathData) other.copy.deepClone();
    }

    public final PathData getCopy() {
        return this.copy;
    }

    public final PathData getSource() {
        return this.source;
    }

    /**
     * Clones only source, so the new pair's copy is rebuilt from it and edits made to this copy
     * are not carried over.
     */
    public final Object duplicate() {
        return new MatrixPair((PathData) source.deepClone());
    }
}
