/*
 * Extends TextRecord with one IntSize2 value that joins the inherited fields in equality and
 * hashing. The value starts as a new IntSize2, so it is non-null until a caller sets null. Both
 * equalsFields and hashCode accept null.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class BrushRecord extends TextRecord {
    private IntSize2 brushData = new IntSize2();

    public BrushRecord(RecordHeader source) {
        super(source);
    }

    public final IntSize2 getBrushData() {
        return brushData;
    }

    public final void setBrushData(IntSize2 value) {
        brushData = value;
    }

    protected final boolean equalsFields(BrushRecord value) {
        return super.equalsFields(value) && ObjectUtils.safeEquals(brushData, value.brushData);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((BrushRecord) obj);
    }

    @Override
    public int hashCode() {
        // A null value contributes 0, and the inherited hash is scaled by 397 before mixing.
        return (super.hashCode() * 397) ^ (brushData != null ? brushData.hashCode() : 0);
    }
}
