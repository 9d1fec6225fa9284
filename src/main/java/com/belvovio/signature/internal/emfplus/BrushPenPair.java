/*
 * Pairs a brush object with pen data, compares and hashes the two together, and reports their
 * combined size. Equality requires ObjectExt.getType to match and then null-tolerant equality of
 * both parts.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.core.api.imaging.ms.System.ObjectExt;

public class BrushPenPair extends EmfPlusData {
    private EmfPlusTypedObject brush;
    private PenData2 pen;

    public final EmfPlusTypedObject getBrush() {
        return this.brush;
    }

    public final void setBrush(EmfPlusTypedObject value) {
        this.brush = value;
    }

    public final PenData2 getPen() {
        return this.pen;
    }

    public final void setPen(PenData2 value) {
        this.pen = value;
    }

    protected final boolean equalsPair(BrushPenPair other) {
        return (ObjectExt.safeEquals(this.brush, other.brush))
                && (ObjectExt.safeEquals(this.pen, other.pen));
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectExt.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectExt.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectExt.getType(obj) != ObjectExt.getType(this)) {
            return false;
        }
        return this.equalsPair((BrushPenPair) obj);
    }

    @Override
    public int hashCode() {
        // A null brush or pen contributes 0, and the brush hash is multiplied by 397 before the
        // pen hash is XORed in.
        return ((this.brush != null ? this.brush.hashCode() : 0) * 397) ^ (this.pen != null ? this.pen.hashCode() : 0);
    }

    @Override
    public int sizeInBytes() {
        // The size is the sum of the parts that are set, so with both parts null it is 0.
        int size = 0;
        if (this.brush != null) {
            size += this.brush.sizeInBytes();
        }
        if (this.pen != null) {
            size += this.pen.sizeInBytes();
        }
        return size;
    }
}
