/*
 * Element2 wrapping one PathData reference; Border2 holds a Line2 as its border.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Line2 extends Element2 {
    private PathData path;

    public PathData getPath() {
        return path;
    }

    public void setPath(PathData value) {
        path = value;
    }
}
