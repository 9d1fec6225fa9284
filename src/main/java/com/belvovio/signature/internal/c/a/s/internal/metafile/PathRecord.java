/*
 * Extends ShapeRecord with a path: a handle, a value exposed as offset6, raw bytes, an int array
 * of points, path segments and a mode. It can be built from a record header or from an
 * EmfMetafile. Setting a different points array clears the segments, so the segments belong to one
 * points array at a time. Every field takes part in equality and hashing.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.PathSegment;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class PathRecord extends ShapeRecord {
    private long handle;
    private long offset23;
    private byte[] data;
    private int[] points;
    private PathSegment[] segments;
    private long mode;

    public PathRecord(RecordHeader source) {
        super(source);
    }

    public PathRecord(EmfMetafile image) {
        super(image);
    }

    public final long getHandle() {
        return handle;
    }

    public final void setHandle(long value) {
        handle = value;
    }

    public final long getOffset6() {
        // The accessor pair named offset6 reads and writes the offset23 field.
        return offset23;
    }

    public final void setOffset6(long value) {
        offset23 = value;
    }

    public final int[] getPoints() {
        return points;
    }

    public final void setPoints(int[] value) {
        // changing the points invalidates the segments built from them
        if (points != value) {
            // The test is by reference. Passing the same array again keeps the segments, even
            // after its contents were edited in place. Passing null clears them unless points was
            // already null.
            segments = null;
        }

        points = value;
    }

    public final long getMode() {
        return mode;
    }

    public final void setMode(long value) {
        mode = value;
    }

    protected final boolean equalsFields(PathRecord value) {
        // Segments are part of equality, so two records with equal points can differ when only one
        // has had its segments cleared.
        return super.equalsFields(value) && handle == value.handle && offset23 == value.offset23 && DocumentUtils.byteArraysEqual(data, value.data) && DocumentUtils.intArraysEqual(points, value.points) && DocumentUtils.objectArraysEqual(segments, value.segments) && mode == value.mode;
    }

    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this)) {
            return false;
        }

        return equalsFields((PathRecord) obj);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Long fields are cast to int, so only their low 32 bits reach the hash. Each array
        // contributes 0 when null.
        result = (result * 397) ^ (int) handle;
        result = (result * 397) ^ (int) offset23;
        result = (result * 397) ^ ((data != null) ? SystemArray.wrap(data).hashCode() : 0);
        result = (result * 397) ^ ((points != null) ? SystemArray.wrap(points).hashCode() : 0);
        result = (result * 397) ^ ((segments != null) ? SystemArray.wrap((Object) segments).hashCode() : 0);
        result = (result * 397) ^ (int) mode;
        return result;
    }
}
