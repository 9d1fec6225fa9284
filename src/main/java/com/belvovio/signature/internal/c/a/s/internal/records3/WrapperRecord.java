/*
 * Wraps one child RecordBase at a nesting level and estimates the size of itself plus that child.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class WrapperRecord extends RecordBase {
    private RecordBase child;
    private int level;


    public final RecordBase getChild() {
        return this.child;
    }

    public final void setChild(RecordBase value) {
        this.child = value;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int value) {
        this.level = value;
    }

    public int estimateSize() {
        int size = 4;
        // A null child leaves the 4-unit base. A HeaderBlock is checked before a CompositeNode,
        // and any other child counts as 16, giving 20 in total.
        if (this.child != null) {
            if ((this.child instanceof HeaderBlock)) {
                size += ((HeaderBlock) this.child).computeTotalSize();
            } else {
                if ((this.child instanceof CompositeNode)) {
                    size += ((CompositeNode) this.child).computeSize();
                } else {
                    size += 16;
                }
            }
        }
        return size;
    }
}
