/*
 * Holds one PathData by reference; it stays null until setPath is called.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class ClipRecord extends Element2 {
    private PathData path;

    public PathData getPath() {
        return this.path;
    }

    public void setPath(PathData value) {
        this.path = value;
    }

    public ClipRecord() {
    }
}
