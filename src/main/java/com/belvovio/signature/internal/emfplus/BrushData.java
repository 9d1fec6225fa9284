/*
 * Holds a brush description made of flag and wrap values, a center color and point, surrounding
 * colors with their count, and optional boundary and gradient data. Text form, equality, hashing
 * and size all read these same fields. The size depends on the stored count and on which optional
 * parts are non-null. Equality requires ObjectExt.getType to report the same type for both objects
 * before any field is compared.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.gdiplus.enums.BrushDataFlags;
import com.belvovio.signature.internal.gdiplus.enums.WrapMode;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.core.api.imaging.ms.System.EnumFormatter;
import com.belvovio.signature.internal.core.api.imaging.ms.System.ObjectExt;
import com.belvovio.signature.internal.core.api.imaging.ms.System.StringExtensions;
import com.belvovio.signature.internal.core.api.imaging.ms.System.SystemArray;

public class BrushData extends EmfPlusBrush2 {
    /**
     * Flags and wrap mode are stored as longs and printed as names through the BrushDataFlags and
     * WrapMode enum formatters.
     */
    private long dataFlags;
    private long wrapMode;
    private ArgbColor centerColor;
    private PointFRecord centerPoint;
    /**
     * The count is set separately from the array. getSurroundingColors and sizeInBytes go by the
     * count, while equality and hashing look at both the count and the array.
     */
    private long surroundingColorCount;
    private ArgbColor[] surroundingColors;
    private PlaceholderRecord boundaryData;
    private PathGradientBrushData optionalData;

    public final long getDataFlags() {
        return this.dataFlags;
    }

    public final void setDataFlags(long value) {
        this.dataFlags = value;
    }

    public final long getWrapMode() {
        return this.wrapMode;
    }

    public final void setWrapMode(long value) {
        this.wrapMode = value;
    }

    public final ArgbColor getCenterColor() {
        return this.centerColor;
    }

    public final void setCenterColor(ArgbColor value) {
        this.centerColor = value;
    }

    public final PointFRecord getCenterPoint() {
        return this.centerPoint;
    }

    public final void setCenterPoint(PointFRecord value) {
        this.centerPoint = value;
    }

    public final long getSurroundingColorCount() {
        return this.surroundingColorCount;
    }

    public final void setSurroundingColorCount(long value) {
        this.surroundingColorCount = value;
    }

    public final ArgbColor[] getSurroundingColors() {
        // With a count of zero an empty array is returned even if a color array has been set, so
        // toString then prints no colors.
        if (this.surroundingColorCount == 0L) {
            return new ArgbColor[0];
        }
        return this.surroundingColors;
    }

    public final void setSurroundingColors(ArgbColor[] value) {
        this.surroundingColors = value;
    }

    public final PlaceholderRecord getBoundaryData() {
        return this.boundaryData;
    }

    public final void setBoundaryData(PlaceholderRecord value) {
        this.boundaryData = value;
    }

    public final PathGradientBrushData getOptionalData() {
        return this.optionalData;
    }

    public final void setOptionalData(PathGradientBrushData value) {
        this.optionalData = value;
    }

    @Override
    public String toString() {
        TextBuilder2 colorsBuilder = new TextBuilder2();
        for (ArgbColor color : this.getSurroundingColors()) {
            colorsBuilder.append(StringExtensions.concat(new String[]{color.toString(), ", "}));
        }
        return StringExtensions.format(
                "BrushDataFlags: {0}, WrapMode: {1}, CenterColor: {2}, CenterPointF: {3}, SurroundingColorCount: {4}, SurroundingColor: [{5}], BoundaryData: {6}, OptionalData: {7}",
                new Object[]{EnumFormatter.format(BrushDataFlags.class, this.dataFlags), EnumFormatter.format(WrapMode.class, this.wrapMode), this.centerColor, this.centerPoint, Long.valueOf(this.surroundingColorCount), colorsBuilder, this.boundaryData, this.optionalData});
    }

    protected final boolean equalsBrushData(BrushData other) {
        // Compares the stored array itself, not the result of getSurroundingColors, so with a
        // count of zero two objects whose arrays differ still compare unequal.
        return (this.dataFlags == other.dataFlags)
                && (this.wrapMode == other.wrapMode)
                && (ObjectExt.safeEquals(this.centerColor, other.centerColor))
                && (ObjectExt.safeEquals(this.centerPoint, other.centerPoint))
                && (this.surroundingColorCount == other.surroundingColorCount)
                && (DocumentUtils.objectArraysEqual(this.surroundingColors, other.surroundingColors))
                && (ObjectExt.safeEquals(this.boundaryData, other.boundaryData))
                && (ObjectExt.safeEquals(this.optionalData, other.optionalData));
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectExt.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectExt.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectExt.getType(obj) != ObjectExt.getType(this)) {
            return false;
        }
        return this.equalsBrushData((BrushData) obj);
    }

    @Override
    public int hashCode() {
        // Casting the long fields to int keeps their low 32 bits. Each step multiplies by 397
        // before the XOR, and null references contribute 0.
        return (((((((int) this.dataFlags * 397 ^ (int) this.wrapMode) * 397
                ^ (this.centerColor != null ? this.centerColor.hashCode() : 0)) * 397
                ^ (this.centerPoint != null ? this.centerPoint.hashCode() : 0)) * 397
                ^ (int) this.surroundingColorCount) * 397
                ^ (this.surroundingColors != null ? SystemArray.wrap((Object) this.surroundingColors).hashCode() : 0)) * 397
                ^ (this.boundaryData != null ? this.boundaryData.hashCode() : 0)) * 397
                ^ (this.optionalData != null ? this.optionalData.hashCode() : 0);
    }

    @Override
    public int sizeInBytes() {
        // 24 fixed bytes plus 4 per surrounding color, with the count read as an unsigned 32-bit
        // value; a count of 3 gives 36 before any optional parts are added.
        int size = 24 + (int)((this.surroundingColorCount & 0xFFFFFFFFL) * 4 & 0xFFFFFFFFL);
        // Boundary and optional data add their own sizes only when they are present.
        if (this.boundaryData != null) {
            size += this.boundaryData.sizeInBytes();
        }
        if (this.optionalData != null) {
            size += this.optionalData.sizeInBytes();
        }
        return size;
    }
}
