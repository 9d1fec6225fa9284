/*
 * Holds a polygon-set record made of a count and an array of point-data objects. The brush id
 * comes from BrushIdRecord, and bits 13 and 14 are read from the inherited flags. The count setter
 * enforces a minimum. The byte size is a fixed 8 plus the size of each point-data element.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.ext.lib.core.ms.System.ObjectUtils;
import com.belvovio.signature.internal.ext.lib.core.ms.System.StringHelper;
import com.belvovio.signature.internal.ext.lib.core.ms.System.SystemArray;
import com.belvovio.signature.internal.emfplus.ObjectData;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;

/**
 * Polypolygon record.
 */
public class PolyPolygonRecord extends BrushIdRecord {
    private long count;
    private ObjectData[] pointData;

    public PolyPolygonRecord() {
        // The no-argument constructor stamps record type 16396.
        setType((short) 16396);
    }

    public PolyPolygonRecord(RecordBase3 context) {
        super(context);
    }

    public final boolean isFlag14() {
        return isFlagSet(14);
    }

    public final boolean isFlag13() {
        return isFlagSet(13);
    }

    public final long getCount() {
        return count;
    }

    public final void setCount(long value) {
        // Only the low 32 bits are tested, as an unsigned value. So 2 throws and 3 passes, -1
        // passes because its low bits are 4294967295, and 4294967298L throws because its low bits
        // are 2.
        if ((value & 4294967295L) < 3) {
            throw new ArgumentOutOfRangeException("value");
        }

        count = value;
    }

    /**
     * Array of points describing the polygon boundary
     */
    public final ObjectData[] getPointData() {
        return pointData;
    }

    public final void setPointData(ObjectData[] value) {
        pointData = value;
    }

    protected final boolean deepEquals(PolyPolygonRecord other) {
        // The comparison covers the brush id, the count and the point data, with the point data
        // compared element by element through DocumentUtils.
        return (this.getBrushId() == other.getBrushId()) && (this.count == other.count)
                && DocumentUtils.objectArraysEqual(this.pointData, other.pointData);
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

        return deepEquals((PolyPolygonRecord) obj);
    }

    @Override
    public int hashCode() {
        int hashCode = this.getBrushId();
        // The cast keeps only the low 32 bits of the long count.
        hashCode = (hashCode * 397) ^ (int) this.count;
        hashCode = (hashCode * 397) ^ ((this.pointData != null) ? SystemArray.wrap((Object) this.pointData).hashCode() : 0);
        return hashCode;
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, Count: {1}, PointData: {2}", new Object[]{super.toString(), this.count,
                this.pointData});
    }

    @Override
    public int sizeInBytes() {
        // For example, a null array gives 8, and two elements of 16 bytes each give 40. A null
        // element inside the array throws NullPointerException.
        int size = 8;
        if (this.getPointData() != null) {
            for (ObjectData pointData : this.getPointData()) {
                size += pointData.sizeInBytes();
            }
        }
        return size;
    }

}
