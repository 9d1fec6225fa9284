/*
 * Holds a path's kind, count, depth and PackedValue body as caller-set fields, with an enable test
 * on bit 0 of the flags.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.metafile.records2.PackedValue;

public class PathRecord extends PlainBase {
    private int kind;
    private int count;
    private int depth;
    /**
     * Null until setPath is called; count and depth are stored apart from it and are not derived
     * from it.
     */
    private PackedValue path;

    public PathRecord(Record source) {
        super(source);
    }

    public final boolean isEnabled() {
        // Position 0 gives mask 1, so any odd flag word, such as 0x0003, reports enabled.
        return hasFlag(0x00);
    }

    public final void setKind(int value) {
        kind = value;
    }


    public final int getCount() {
        return count;
    }


    public final void setCount(int value) {
        count = value;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int value) {
        depth = value;
    }

    public final PackedValue getPath() {
        return path;
    }

    public final void setPath(PackedValue value) {
        path = value;
    }
}
