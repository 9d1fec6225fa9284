/*
 * Holds a point-list record made of a long count and an array of point objects, each of which
 * reports its own size. A fixed type code is set by the no-argument constructor, and the copy
 * constructor defers to the base record. The count is stored separately from the array and is
 * never derived from it or checked against it. toString, hashCode and sizeInBytes accept a null
 * array; sizeInBytes then reports just the 4-byte count.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.emfplus.ObjectData;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.compat.api.support.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.support.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.api.support.ms.System.SystemArray;

public class LongPointRecord extends ObjectRecordBase {
    private long count;
    private ObjectData[] pointData;

    public LongPointRecord() {
        setType((short) 16397);
    }

    public LongPointRecord(RecordBase3 other) {
        super(other);
    }

    /**
     * Exposes the flags byte and individual flag bits from the base record without interpreting
     * them.
     */
    public final byte getObjectFlagsByte() {
        return this.getFlagsByte();
    }

    public final boolean hasFlagBit14() {
        return this.isFlagSet(14);
    }

    public final boolean hasFlagBit11() {
        return this.isFlagSet(11);
    }

    public final boolean hasFlagBit13() {
        return this.isFlagSet(13);
    }

    public final long getCount() {
        return count;
    }

    public final void setCount(long value) {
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
        // A null point array is shown as empty brackets, as sizeInBytes also tolerates null.
        if (this.getPointData() != null) {
            for (ObjectData point : this.getPointData()) {
                sb.append(point);
                // Every point, including the last, is followed by ", ", so two points print as
                // "[a, b, ]".
                sb.append(", ");
            }
        }
        sb.append("]");
        return StringHelper.format("{0}, Count: {1}, PointData: {2}", new Object[]{super.toString(), count, sb});
    }

    protected final boolean equalsRecord(LongPointRecord other) {
        // Counts compare by value and the point arrays go through the shared array comparison
        // helper.
        return count == other.count && DocumentUtils.arraysEqual(pointData, other.pointData);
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
        return equalsRecord((LongPointRecord) obj);
    }

    @Override
    public int hashCode() {
        // The count is narrowed to int before mixing, so counts that differ only above bit 31
        // produce the same hash. The array is wrapped before hashing, in step with equalsRecord.
        return ((int) count * 397) ^ (pointData != null ? SystemArray.wrap((Object) pointData).hashCode() : 0);
    }

    @Override
    public int sizeInBytes() {
        // Starts at 4 for the count, then adds each point's own size. If each of three points
        // reported 8 bytes, the total would be 4 + 24 = 28.
        int size = 4;
        if (this.getPointData() != null) {
            for (ObjectData point : this.getPointData()) {
                size += point.sizeInBytes();
            }
        }

        return size;
    }
}
