/*
 * Holds a rectangle as four floats for position and size. It can be filled from a RectangleF and
 * converted back through getDefinition, and it has a fixed size of 16 bytes. Equality compares
 * each float through SingleExtensions.areEqual, and hashing combines the SingleExtensions hashes
 * of the same four values.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.core.api.imaging.internal.drawing.RectangleF;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.imaging.ms.System.ObjectExt;
import com.belvovio.signature.internal.core.api.imaging.ms.System.SingleExtensions;
import com.belvovio.signature.internal.core.api.imaging.ms.System.StringExtensions;

public final class RectangleF2 extends FormatBase {
    private float x;
    private float y;
    private float width;
    private float height;

    public RectangleF2() {
    }

    /**
     * The four values are copied as primitives, so later changes to rect are not seen here.
     */
    public RectangleF2(RectangleF rect) {
        this.x = rect.getX();
        this.y = rect.getY();
        this.width = rect.getWidth();
        this.height = rect.getHeight();
    }

    public final float getX() {
        return this.x;
    }

    public final void setX(float value) {
        this.x = value;
    }

    public final float getY() {
        return this.y;
    }

    public final void setY(float value) {
        this.y = value;
    }

    public final float getWidth() {
        return this.width;
    }

    public final void setWidth(float value) {
        this.width = value;
    }

    public final float getHeight() {
        return this.height;
    }

    public final void setHeight(float value) {
        this.height = value;
    }

    @Override
    public String toString() {
        return StringExtensions.format("[X: {0}, Y: {1}, Width: {2}, Height: {3}]", new Object[]{Float.valueOf(this.x), Float.valueOf(this.y), Float.valueOf(this.width), Float.valueOf(this.height)});
    }

    private boolean equalsRect(RectangleF2 other) {
        // All four components must match, compared through SingleExtensions.areEqual rather than
        // ==.
        return SingleExtensions.areEqual(this.x, other.x) && SingleExtensions.areEqual(this.y, other.y) && SingleExtensions.areEqual(this.width, other.width) && SingleExtensions.areEqual(this.height, other.height);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectExt.referenceEquals(null, obj)) {
            return false;
        } else if (ObjectExt.referenceEquals(this, obj)) {
            return true;
        } else {
            return TypeHelper.isInstance(obj, RectangleF2.class) && this.equalsRect((RectangleF2) obj);
        }
    }

    @Override
    public int hashCode() {
        // Combines x, y, width and height in that order, multiplying by 397 before each XOR.
        return ((SingleExtensions.getHashCode(this.x) * 397 ^ SingleExtensions.getHashCode(this.y)) * 397 ^ SingleExtensions.getHashCode(this.width)) * 397 ^ SingleExtensions.getHashCode(this.height);
    }

    @Override
    public int sizeInBytes() {
        // Four 4-byte floats.
        return 16;
    }

    @Override
    public RectangleF getDefinition() {
        // Builds a new RectangleF on each call, so changing the result never changes this object.
        return new RectangleF(this.x, this.y, this.width, this.height);
    }
}
