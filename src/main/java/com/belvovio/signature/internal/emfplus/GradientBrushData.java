/*
 * Holds the fields of a gradient brush: flags, a wrap mode, start and end ArgbColor values, a
 * bounding RectangleF2, two reserved ints and optional BlendTransformData. Equality and hashing
 * use all eight fields. toString prints the flags and the wrap mode through their enum formatters
 * and prints the other fields as they are. The byte size is 24 fixed bytes plus the rectangle's
 * size plus the optional data's size when that data is present.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.gdiplus.enums.BrushDataFlags;
import com.belvovio.signature.internal.gdiplus.enums.WrapMode;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public final class GradientBrushData extends EmfPlusBrush2 {
    private long brushDataFlags;
    private ArgbColor endColor;
    /**
     * This may be null. hashCode, equals and sizeInBytes all allow that, and sizeInBytes then adds
     * nothing for it.
     */
    private BlendTransformData optionalData;
    private RectangleF2 rectF;
    /**
     * The reserved values are stored as given, and they still take part in equals, hashCode and
     * toString, so two brushes that differ only here are not equal.
     */
    private int reserved1;
    private int reserved2;
    private ArgbColor startColor;
    private long wrapMode;

    public final long getBrushDataFlags() {
        return brushDataFlags;
    }

    public final void setBrushDataFlags(long value) {
        brushDataFlags = value;
    }

    public final ArgbColor getEndColor() {
        return endColor;
    }

    public final void setEndColor(ArgbColor value) {
        endColor = value;
    }

    public final BlendTransformData getOptionalData() {
        return optionalData;
    }

    public final void setOptionalData(BlendTransformData value) {
        optionalData = value;
    }

    public final RectangleF2 getRectF() {
        return rectF;
    }

    public final void setRectF(RectangleF2 value) {
        rectF = value;
    }

    public final int getReserved1() {
        return reserved1;
    }

    public final void setReserved1(int value) {
        reserved1 = value;
    }

    public final int getReserved2() {
        return reserved2;
    }

    public final void setReserved2(int value) {
        reserved2 = value;
    }

    public final ArgbColor getStartColor() {
        return startColor;
    }

    public final void setStartColor(ArgbColor value) {
        startColor = value;
    }

    public final long getWrapMode() {
        return wrapMode;
    }

    public final void setWrapMode(long value) {
        wrapMode = value;
    }

    @Override
    public String toString() {
        // The placeholders 0 through 7 follow the order of the array, so adding a field means
        // changing both the format string and the array.
        return StringHelper.format("BrushDataFlags: {0}, EndColor: {1}, OptionalData: {2}, RectF: {3}, Reserved1: {4}, Reserved2: {5}, StartColor: {6}, WrapMode: {7}",
                new Object[]{
                        EnumFormatter.format(BrushDataFlags.class, brushDataFlags),
                        endColor,
                        optionalData,
                        rectF,
                        reserved1,
                        reserved2,
                        startColor,
                        EnumFormatter.format(WrapMode.class, wrapMode)});
    }

    private boolean isEqualTo(GradientBrushData other) {
        // Every field takes part in the comparison. The long fields are compared in full, and the
        // object fields go through ObjectUtils.safeEquals.
        return brushDataFlags == other.brushDataFlags &&
                ObjectUtils.safeEquals(endColor, other.endColor) &&
                ObjectUtils.safeEquals(optionalData, other.optionalData) &&
                ObjectUtils.safeEquals(rectF, other.rectF) &&
                reserved1 == other.reserved1 &&
                reserved2 == other.reserved2 &&
                ObjectUtils.safeEquals(startColor, other.startColor) &&
                wrapMode == other.wrapMode;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // The class is final, so the instance check accepts only GradientBrushData objects.
        return TypeHelper.isInstance(obj, GradientBrushData.class) && isEqualTo((GradientBrushData) obj);
    }

    @Override
    public int hashCode() {
        // Casting the long fields to int keeps only their low 32 bits, so flag or wrap-mode values
        // that differ only above bit 31 hash alike.
        int result = (int) brushDataFlags;
        result = result * 397 ^ (endColor != null ? endColor.hashCode() : 0);
        result = result * 397 ^ (optionalData != null ? optionalData.hashCode() : 0);
        result = result * 397 ^ (rectF != null ? rectF.hashCode() : 0);
        result = result * 397 ^ reserved1;
        result = result * 397 ^ reserved2;
        result = result * 397 ^ (startColor != null ? startColor.hashCode() : 0);
        result = result * 397 ^ (int) wrapMode;
        return result;
    }

    @Override
    public int sizeInBytes() {
        // The fixed parts add up to 8+4+4+8 = 24 bytes. rectF must be non-null, or this throws
        // NullPointerException. If rectF reports 16 bytes and optionalData is null, the size is
        // 8+16+4+4+8 = 40.
        int size = 8 + rectF.sizeInBytes() +
                4 + 4 +
                8;

        // Optional data adds its own size only when it is present.
        if (optionalData != null) {
            size += optionalData.sizeInBytes();
        }

        return size;
    }
}
