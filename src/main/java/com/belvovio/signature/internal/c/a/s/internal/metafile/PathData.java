/*
 * Groups four pieces of path data: IntSextet points, IdPair types, LongTriple items and a raw byte
 * array. It has no base class and no constructor of its own, so every array starts null until set.
 * PolyRecord holds one of these as its point payload and includes it in its own equality and hash.
 * Here arrays are compared through DocumentUtils helpers rather than by reference.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.IdPair;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.IntSextet;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LongTriple;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class PathData {
    private IntSextet[] points;
    private IdPair[] types;
    private LongTriple[] pathItems;
    private byte[] data;

    /**
     * The getters return the stored arrays themselves, not copies, so editing one changes this
     * object's equality.
     */
    public final IntSextet[] getPoints() {
        return points;
    }

    public final void setPoints(IntSextet[] value) {
        points = value;
    }

    public final IdPair[] getTypes() {
        return types;
    }

    public final void setTypes(IdPair[] value) {
        types = value;
    }

    public final LongTriple[] getPathItems() {
        return pathItems;
    }

    public final void setPathItems(LongTriple[] value) {
        pathItems = value;
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    /**
     * There is no super call because PathData has no record base; null arrays are handed straight
     * to the DocumentUtils helpers.
     */
    protected final boolean equalsFields(PathData other) {
        return DocumentUtils.objectArraysEqual(this.points, other.points) && DocumentUtils.objectArraysEqual(this.types, other.types)
                && DocumentUtils.objectArraysEqual(this.pathItems, other.pathItems)
                && DocumentUtils.byteArraysEqual(this.data, other.data);
    }

    /**
     * Determines whether this instance and another specified Object have the same
     * value.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectExtensions.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectExtensions.referenceEquals(this, obj)) {
            return true;
        }
        if (!(ObjectExtensions.getType(obj) == ObjectExtensions.getType(this))) {
            return false;
        }

        PathData other = ((PathData) ((obj instanceof PathData) ? obj : null));
        return equalsFields(other);
    }

    /**
     * Returns the hash code for this instance.
     */
    @Override
    public int hashCode() {
        // Null arrays contribute 0, and each present array is hashed through SystemArray.wrap,
        // then folded by multiplying by 397 and XOR in the order points, types, pathItems, data.
        return (((((this.points != null)
                ? SystemArray.wrap((Object) this.points).hashCode()
                : 0) * 397 ^ ((this.types != null)
                        ? SystemArray.wrap((Object) this.types).hashCode()
                        : 0)) * 397
                ^ ((this.pathItems != null)
                        ? SystemArray.wrap((Object) this.pathItems).hashCode()
                        : 0)) * 397
                ^ ((this.data != null)
                        ? SystemArray.wrap(this.data).hashCode()
                        : 0));
    }
}
