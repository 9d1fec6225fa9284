/*
 * Holds a list of point data objects with a tension value and a point count, together with the
 * brush id inherited from BrushIdRecord. Flag bits 11, 13 and 14 are exposed as read-only
 * booleans. getRecordSize adds each point's byte size to a fixed 12, and toString lists the points
 * in brackets. Equality adds tension, count and the points to the brush comparison.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.emfplus.ObjectData;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.SingleUtils;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.SystemArray;

public class PolygonPointsRecord extends BrushIdRecord {
    private float tension;
    private int count;

    private ObjectData[] pointData;

    public PolygonPointsRecord() {
        setType((short) 16406);
    }

    public PolygonPointsRecord(XmlElementBase element) {
        super(element);
    }

    /**
     * Bits 14, 13 and 11 of the record flags are only read here; this class declares no setters
     * for them.
     */
    public final boolean isFlag14Set() {
        return isFlagSet(14);
    }

    public final boolean isFlag13Set() {
        return isFlagSet(13);
    }

    public final boolean isFlag11Set() {
        return isFlagSet(11);
    }

    public final float getTension() {
        return tension;
    }

    public final void setTension(float value) {
        tension = value;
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
        TextBuilder2 points = new TextBuilder2();
        points.append("[");

        // A null point array is shown as empty brackets.
        for (ObjectData data : getPointData() != null ? getPointData() : new ObjectData[0]) {
            // Every element is followed by ", ", so a single point renders as "[a, ]".
            points.append(data);
            points.append(", ");
        }

        points.append("]");
        return StringHelper.format("{0}, Tension: {1}, Count: {2}, PointData: {3}", new Object[]{super.toString(), tension, count, points});
    }

    protected final boolean isEqualTo(PolygonPointsRecord other) {
        // The brush comparison runs first; tension then compares through SingleUtils.areEqual and
        // the arrays through DocumentUtils.objectArraysEqual.
        return super.isEqualTo(other) && SingleUtils.areEqual(this.tension, other.tension)
                && this.count == other.count && DocumentUtils.objectArraysEqual(this.pointData, other.pointData);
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
        return isEqualTo((PolygonPointsRecord) obj);
    }

    @Override
    public int hashCode() {
        // Seeded with the brush id rather than the base hash. Tension, count and the wrapped array
        // are then mixed in with the 397 step, and a null array adds 0.
        int hashCode = getBrushId();
        hashCode = (hashCode * 397) ^ SingleUtils.getHashCode(tension);
        hashCode = (hashCode * 397) ^ count;
        hashCode = (hashCode * 397) ^ (pointData != null ? SystemArray.wrap((Object) pointData).hashCode() : 0);
        return hashCode;
    }

    @Override
    public int getRecordSize() {
        // Starts at 12 and adds each point's sizeInBytes. A null array gives 12, and three 8-byte
        // points give 12 + 24 = 36. Every element must be non-null.
        int size = 12;
        if (getPointData() != null) {
            for (ObjectData pD : getPointData()) {
                size += pD.sizeInBytes();
            }
        }

        return size;
    }

}
