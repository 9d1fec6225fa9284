/*
 * Holds a brush record's index, a Region2 brush and a ByteBuffers path. It is built either around
 * an existing BaseRecord or from the value 95 passed to the superclass. Brush and path stay null
 * until they are set.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.core.records.Region2;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;

/**
 * Extends AbstractRecord2, unlike the shape records here that extend BaseRecordB.
 */
public final class BrushRecord2 extends AbstractRecord2 {
    private int index;
    private Region2 brush;
    private ByteBuffers path;

    public BrushRecord2(BaseRecord record) {
        super(record);
    }

    public BrushRecord2() {
        super(95);
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Region2 getBrush() {
        return this.brush;
    }

    public void setBrush(Region2 brush) {
        this.brush = brush;
    }

    public ByteBuffers getPath() {
        return this.path;
    }

    public void setPath(ByteBuffers path) {
        this.path = path;
    }
}
