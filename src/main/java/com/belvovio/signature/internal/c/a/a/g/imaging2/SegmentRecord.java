/*
 * A mutable record with public fields for a byte array, an offset, a length, a label and flags.
 * copy and Clone build a new record through copyFields, which assigns each field across. The data
 * array is shared rather than duplicated, so both records point at the same bytes. equals compares
 * all five fields through fieldsEqual.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class SegmentRecord extends TypedBase {
    public byte[] data = null;
    public int offset = 0;
    public int length = 0;
    public String label = null;
    public int flags = 0;

    /**
     * The target's five fields are overwritten; data is assigned by reference, so the target
     * shares this record's array.
     */
    public void copyFields(SegmentRecord clonedObject) {
        clonedObject.data = this.data;
        clonedObject.offset = this.offset;
        clonedObject.length = this.length;
        clonedObject.label = this.label;
        clonedObject.flags = this.flags;
    }

    public SegmentRecord copy() {
        SegmentRecord segmentRecord = new SegmentRecord();
        copyFields(segmentRecord);
        return segmentRecord;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    private boolean fieldsEqual(SegmentRecord o) {
        return ObjectUtil.areEqual(o.data, this.data) && o.offset == this.offset && o.length == this.length
            && ObjectUtil.areEqual(o.label, this.label) && o.flags == this.flags;
    }

    @Override
    public boolean equals(Object obj) {
        // With assertions enabled, a null argument fails here before the null check below is
        // reached.
        assert obj != null;
        if (ObjectUtil.refEquals(null, obj)) {
            return false;
        } else if (ObjectUtil.refEquals(this, obj)) {
            return true;
        } else {
            return !(obj instanceof SegmentRecord) ? false : this.fieldsEqual((SegmentRecord) obj);
        }
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        // The target is cast to SegmentRecord, so any other type throws ClassCastException.
        this.copyFields((SegmentRecord) target);
    }
}
