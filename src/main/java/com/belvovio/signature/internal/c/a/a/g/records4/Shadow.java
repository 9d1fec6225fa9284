/*
 * Effect wrapping one PathData reference, the same shape as Line2 and Link but a distinct type.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Shadow extends Effect {
    private PathData path;

    public PathData getPath() {
        return path;
    }

    public void setPath(PathData value) {
        path = value;
    }
}
