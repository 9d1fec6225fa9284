/*
 * Holds a point-array record made of an int count and an array of point objects, each of which
 * reports its own size. The no-argument constructor sets a fixed type code, and the copy
 * constructor defers to the base record. The count is kept apart from the array and is never
 * checked against its length. toString, sizeInBytes and hashCode all accept a null array; the size
 * then falls back to the 4-byte count alone.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.emfplus.ObjectData;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.compat.api.support.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.support.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.api.support.ms.System.SystemArray;

public class PointArrayRecord extends ObjectRecordBase {
    private int count;
    private ObjectData[] pointData;

    public PointArrayRecord() {
        setType((short) 16409);
    }

    public PointArrayRecord(RecordBase3 other) {
        super(other);
    }

    /**
     * These getters expose flag bits 14 and 11 and the flags byte from the base record,
     * uninterpreted.
     */
    public final boolean hasFlagBit14() {
        return this.isFlagSet(14);
    }

    public final boolean hasFlagBit11() {
        return this.isFlagSet(11);
    }

    public final byte getObjectFlagsByte() {
        return this.getFlagsByte();
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final ObjectData[] getPointData() {
        return pointData;
    }

    public final void setPointData(ObjectData[] value) {
        pointData = value;
    }

    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2();
        sb.append("[");
        // A null pointData is shown as empty brackets. Every entry, including the
        // last, is followed by ", " before the closing "]".
        for (ObjectData point : this.pointData != null ? this.pointData : new ObjectData[0]) {
            sb.append(point);
            sb.append(", ");
        }
        sb.append("]");
        return StringHelper.format("{0}, Count: {1}, PointData: {2}", new Object[]{super.toString(), count, sb});
    }

    protected final boolean equalsRecord(PointArrayRecord other) {
        // Counts compare by value and the arrays go through the shared array comparison helper.
        return count == other.count
                && DocumentUtils.arraysEqual(pointData, other.pointData);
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
        return equalsRecord((PointArrayRecord) obj);
    }

    @Override
    public int hashCode() {
        // count * 397 may overflow and wrap, which still yields a usable hash. For example, count
        // 2 gives 794 before the XOR with the array hash.
        return (count * 397) ^ (pointData != null ? SystemArray.wrap((Object) pointData).hashCode() : 0);
    }

    @Override
    public int sizeInBytes() {
        // Starts at 4 for the count, then adds each point's size; an empty or null array leaves 4.
        int size = 4;
        if (pointData != null) {
            for (ObjectData point : this.getPointData()) {
                size += point.sizeInBytes();
            }
        }

        return size;
    }
}
