/*
 * Holds a path as a point count, flags, point and point-type arrays, padding and a reserved value,
 * and turns it into a GraphicsPath2. sizeInBytes works out the record length from the concrete
 * types of the first point and the first type entry. As a side effect it replaces alignmentPadding
 * so that the total lands on a four-byte boundary. Equality adds these fields to the parent
 * comparison done by isEqualTo.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.drawing.convert2.DrawingRecordConverter;
import com.belvovio.signature.internal.core.api.imaging.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.gdiplus.enums.ShortKeyConstants;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.core.api.imaging.ms.System.EnumFormatter;
import com.belvovio.signature.internal.core.api.imaging.ms.System.Int16;
import com.belvovio.signature.internal.core.api.imaging.ms.System.ObjectExt;
import com.belvovio.signature.internal.core.api.imaging.ms.System.StringExtensions;
import com.belvovio.signature.internal.core.api.imaging.ms.System.SystemArray;

public final class PathData extends VersionedRecord {
    private long pointCount;
    /**
     * Printed through the ShortKeyConstants enum in toString, and tested at bit 13 by
     * toGraphicsPath.
     */
    private short flags;
    /**
     * sizeInBytes counts ShortPoint entries at 4 bytes each and entries of any other ObjectData
     * kind at 8 bytes each.
     */
    private ObjectData[] pathPoints;
    /**
     * sizeInBytes counts PathPointType entries at 1 byte and PathPointData entries at 2 bytes,
     * while toGraphicsPath casts every entry to PathPointType.
     */
    private ObjectData[] pathPointTypes;
    /**
     * Replaced by sizeInBytes whenever the unpadded size is not a multiple of four.
     */
    private byte[] alignmentPadding;
    private short reserved;

    public final long getPointCount() {
        return this.pointCount;
    }

    public final void setPointCount(long value) {
        this.pointCount = value;
    }

    public final short getFlags() {
        return this.flags;
    }

    public final void setFlags(short value) {
        this.flags = value;
    }

    public final ObjectData[] getPathPoints() {
        return this.pathPoints;
    }

    public final void setPathPoints(ObjectData[] value) {
        this.pathPoints = value;
    }

    public final short getReserved() {
        return this.reserved;
    }

    public final void setReserved(short value) {
        this.reserved = value;
    }

    public final ObjectData[] getPathPointTypes() {
        return this.pathPointTypes;
    }

    public final void setPathPointTypes(ObjectData[] value) {
        this.pathPointTypes = value;
    }

    public final byte[] getAlignmentPadding() {
        return this.alignmentPadding;
    }

    public final void setAlignmentPadding(byte[] value) {
        this.alignmentPadding = value;
    }

    @Override
    public String toString() {
        TextBuilder2 points = new TextBuilder2();
        // A null array prints as empty brackets instead of failing.
        if (this.getPathPoints() != null) {
            for (ObjectData point : this.getPathPoints()) {
                points.appendFormat("{0},", new Object[]{point});
            }
        }
        TextBuilder2 pathTypes = new TextBuilder2();
        if (this.pathPointTypes != null) {
            for (ObjectData pathType : this.getPathPointTypes()) {
                pathTypes.appendFormat("{0},", new Object[]{pathType.toString()});
            }
        }
        return StringExtensions.format("{0}, PathPointCount: {1}, PathPointFlags: {2}, PathPoints: [{3}], PathPointTypes: [{4}], AlignmentPadding: {5}, Reserved: {6}", new Object[]{super.toString(), Long.valueOf(this.pointCount), EnumFormatter.format(ShortKeyConstants.class, this.flags), points, pathTypes, this.alignmentPadding, Short.valueOf(this.reserved)});
    }

    private boolean equalsPathData(PathData other) {
        return (super.isEqualTo(other))
                && (this.pointCount == other.pointCount)
                && (this.flags == other.flags)
                && (DocumentUtils.objectArraysEqual(this.pathPoints, other.pathPoints))
                && (DocumentUtils.objectArraysEqual(this.pathPointTypes, other.pathPointTypes))
                && (DocumentUtils.byteArraysEqual(this.alignmentPadding, other.alignmentPadding))
                && (this.reserved == other.reserved);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectExt.referenceEquals(null, obj)) {
            return false;
        } else if (ObjectExt.referenceEquals(this, obj)) {
            return true;
        } else {
            return TypeHelper.isInstance(obj, PathData.class)
                    && this.equalsPathData((PathData) obj);
        }
    }

    @Override
    public int hashCode() {
        return (((((super.hashCode() * 397 ^ (int) this.pointCount) * 397 ^ this.flags) * 397
                ^ (this.pathPoints != null ? SystemArray.wrap((Object) this.pathPoints).hashCode() : 0)) * 397
                ^ (this.pathPointTypes != null ? SystemArray.wrap((Object) this.pathPointTypes).hashCode() : 0)) * 397
                ^ (this.alignmentPadding != null ? SystemArray.wrap(this.alignmentPadding).hashCode() : 0)) * 397
                ^ Int16.hashCodeOf(this.reserved);
    }

    public final GraphicsPath2 toGraphicsPath() {
        // One flag byte per type entry and one slot per path point; the two arrays are sized
        // independently from their own sources.
        byte[] flags = new byte[this.getPathPointTypes().length];
        PointF2[] list = (PointF2[]) SystemArray.getArray(SystemArray.createInstance(TypeHelper.getType(PointF2.class), this.getPathPoints().length));
        for (int i = 0; i < this.getPathPointTypes().length; i++) {
            // Every type entry must be a PathPointType, because the cast throws ClassCastException
            // for anything else; its flags are narrowed to a byte.
            flags[i] = (byte) ((PathPointType) this.getPathPointTypes()[i]).getFlags();
        }
        for (int i = 0; i < this.getPathPoints().length; i++) {
            list[i].setFrom(this.getPathPoints()[i].toPoint());
        }
        GraphicsPath2 graphicsPath = new GraphicsPath2(list, flags);
        // bit 13 of the path flags selects the fill rule
        graphicsPath.setFillRule(DrawingRecordConverter.testBit(this.getFlags(), 13) ? 1 : 0);
        return graphicsPath;
    }

    @Override
    public int sizeInBytes() {
        // 12 fixed bytes come before the point data.
        int size = 12;
        if ((this.pointCount & 0xFFFFFFFFL) > 0L && this.pathPoints.length > 0) {
            // The type of the first point decides the width used for every point.
            if (TypeHelper.isInstance(this.pathPoints[0], ShortPoint.class)) {
                size += 4 * this.pathPoints.length;
            } else {
                size += 8 * this.pathPoints.length;
            }
        }
        if (this.pathPointTypes != null && this.pathPointTypes.length > 0) {
            // Entries of neither type add nothing to the size.
            if (TypeHelper.isInstance(this.pathPointTypes[0], PathPointType.class)) {
                size += this.pathPointTypes.length;
            } else if (TypeHelper.isInstance(this.pathPointTypes[0], PathPointData.class)) {
                size += 2 * this.pathPointTypes.length;
            }
        }
        // pad the size to a multiple of four bytes
        if (size % 4 != 0) {
            this.alignmentPadding = new byte[4 - size % 4];
            if (this.alignmentPadding != null) {
                size += this.alignmentPadding.length;
            }
        }
        return size;
    }

}
