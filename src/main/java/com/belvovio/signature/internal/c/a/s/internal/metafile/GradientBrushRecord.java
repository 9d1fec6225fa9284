/*
 * Extends ShapeBase with the data for a gradient brush: a rectangle, a brush handle, a float width
 * and height, a clip id and an array of gradient stops. All six fields join the inherited ones in
 * equalsFields, and in the same order in hashCode. Floats go through SingleUtils in both places
 * and the stops array through array helpers. A change to how one field is compared should
 * therefore be matched in the hash.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.GradientStop;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class GradientBrushRecord extends ShapeBase {
    private Rectangle2 brush;
    private long brushHandle;
    private float width;
    private float height;
    private long clipId;
    private GradientStop[] stops;

    public GradientBrushRecord(RecordHeader source) {
        super(source);
    }

    public final Rectangle2 getBrush() {
        return brush;
    }

    public final void setBrush(Rectangle2 value) {
        brush = value;
    }

    public final long getBrushHandle() {
        return brushHandle;
    }

    public final void setBrushHandle(long value) {
        brushHandle = value;
    }

    public final float getWidth() {
        return width;
    }

    public final void setWidth(float value) {
        width = value;
    }

    public final float getHeight() {
        return height;
    }

    public final void setHeight(float value) {
        height = value;
    }

    public final long getClipId() {
        return clipId;
    }

    public final void setClipId(long value) {
        clipId = value;
    }

    public final GradientStop[] getStops() {
        return stops;
    }

    public final void setStops(GradientStop[] value) {
        stops = value;
    }

    protected final boolean equalsFields(GradientBrushRecord value) {
        // Width and height are compared with SingleUtils.areEqual instead of ==. Stops go through
        // DocumentUtils.objectArraysEqual rather than comparison by array reference, and a null
        // rectangle is accepted on either side.
        return super.equalsFields(value)
                && ObjectUtils.safeEquals(brush, value.brush)
                && brushHandle == value.brushHandle
                && SingleUtils.areEqual(width, value.width)
                && SingleUtils.areEqual(height, value.height)
                && clipId == value.clipId
                && DocumentUtils.objectArraysEqual(stops, value.stops);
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
        return equalsFields((GradientBrushRecord) obj);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = (result * 397) ^ (brush != null ? brush.hashCode() : 0);
        // The handle and clip id are cast to int, so only their low 32 bits affect the hash.
        result = (result * 397) ^ (int) brushHandle;
        result = (result * 397) ^ SingleUtils.getHashCode(width);
        result = (result * 397) ^ SingleUtils.getHashCode(height);
        result = (result * 397) ^ (int) clipId;
        // A null stops array contributes 0.
        result = (result * 397) ^ ((stops != null) ? SystemArray.wrap((Object) stops).hashCode() : 0);
        return result;
    }
}
