/*
 * Holds a curve as a tension, an offset, a segment count, a point count and an array of point data
 * objects, with a no-argument constructor that sets the record type code. getRecordSize adds each
 * point's own byte size to a fixed 16, and toString lists the points in brackets. Equality and
 * hashing cover these five fields. The count is kept as its own field and is not derived from the
 * array length.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.emfplus.ObjectData;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.SingleUtils;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.SystemArray;

public class CurvePointsRecord extends ObjectRecordBase {
    private int offset36;
    private int numSegments;

    private float tension;
    private int count;

    private ObjectData[] pointData;


    public CurvePointsRecord() {
        setType((short) 16408);
    }

    public CurvePointsRecord(XmlElementBase element) {
        super(element);
    }

    /// <summary>
    ///     Corresponds to 14th Flag bit in EmfPlusObjectRecordFlags
    /// </summary>
    public final boolean isFlag14Set() {
        return isFlagSet(14);
    }

    /**
     * Returns the whole flags byte from the base class, the same value getFlagsByte gives.
     */
    public final byte getFlags13() {
        return getFlagsByte();
    }

    public final float getTension() {
        return tension;
    }

    public final void setTension(float value) {
        tension = value;
    }

    /// <summary>
    ///     Gets the offset.
    /// </summary>
    public final int getOffset() {
        return offset36;
    }

    public final void setOffset(int value) {
        offset36 = value;
    }

    public final int getNumSegments() {
        return numSegments;
    }

    public final void setNumSegments(int value) {
        numSegments = value;
    }

    /// <summary>
    ///     Gets the count.
    /// </summary>
    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    /// <summary>
    ///     Point data of the curve
    /// </summary>
    public final ObjectData[] getPointData() {
        return pointData;
    }

    public final void setPointData(ObjectData[] value) {
        pointData = value;
    }

    @Override
    public String toString() {
        TextBuilder2 points = new TextBuilder2();
        points.append("[");

        // A null point array is shown as empty brackets.
        for (ObjectData data : pointData != null ? pointData : new ObjectData[0]) {
            points.append(data);
            // Each element is followed by ", ", so two points render as "[a, b, ]" with a trailing
            // separator.
            points.append(", ");
        }

        points.append("]");
        return StringHelper.format("{0}, Offset: {1}, NumSegments: {2}, Tension: {3}, Count: {4}, PointData: {5}", new Object[]{super.toString(), offset36, numSegments, tension, count, points});
    }

    protected final boolean isEqualTo(CurvePointsRecord other) {
        // Floats compare through SingleUtils.areEqual and the point arrays through
        // DocumentUtils.objectArraysEqual; no base class state takes part.
        return (this.offset36 == other.offset36 && this.numSegments == other.numSegments && SingleUtils.areEqual(this.tension, other.tension) && this.count == other.count && DocumentUtils.objectArraysEqual(this.pointData, other.pointData));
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
        return isEqualTo((CurvePointsRecord) obj);
    }

    @Override
    public int hashCode() {
        // Seeded with the offset; each later field is folded in by multiplying by 397 and XOR-ing.
        int hashCode = offset36;
        hashCode = (hashCode * 397) ^ numSegments;
        hashCode = (hashCode * 397) ^ SingleUtils.getHashCode(tension);
        hashCode = (hashCode * 397) ^ count;
        // A null array contributes 0; otherwise the hash of the array wrapped by SystemArray.wrap
        // is used.
        hashCode = (hashCode * 397) ^ (pointData != null ? SystemArray.wrap((Object) pointData).hashCode() : 0);
        return hashCode;
    }

    @Override
    public int getRecordSize() {
        // Starts at 16 and adds the sizeInBytes of every point. A null array leaves 16, and two
        // points of 8 bytes each give 16 + 8 + 8 = 32. Every element must be non-null.
        int size = 16;
        if (pointData != null) {
            for (ObjectData data : getPointData()) {
                size += data.sizeInBytes();
            }
        }

        return size;
    }
}
