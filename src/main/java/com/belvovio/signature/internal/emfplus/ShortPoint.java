/*
 * Holds a point as two 16-bit coordinates, reports a size of 4 bytes, and converts to a PointF2
 * for PathData.toGraphicsPath. When the first point of a PathData is a ShortPoint, PathData counts
 * all of its points at this 4-byte width.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.core.api.imaging.internal.drawing.PointF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.imaging.ms.System.Int16;
import com.belvovio.signature.internal.core.api.imaging.ms.System.ObjectExt;
import com.belvovio.signature.internal.core.api.imaging.ms.System.StringExtensions;

public final class ShortPoint extends ObjectData {
    private short x;
    private short y;

    public final short getX() {
        return this.x;
    }

    public final void setX(short value) {
        this.x = value;
    }

    public final short getY() {
        return this.y;
    }

    public final void setY(short value) {
        this.y = value;
    }

    @Override
    public String toString() {
        return StringExtensions.format("X: {0}, Y: {1}", new Object[]{Short.valueOf(this.x), Short.valueOf(this.y)});
    }

    private boolean equalsPoint(ShortPoint other) {
        return (this.x == other.x) && (this.y == other.y);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectExt.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectExt.referenceEquals(this, obj)) {
            return true;
        } else {
            return TypeHelper.isInstance(obj, ShortPoint.class) && this.equalsPoint((ShortPoint) obj);
        }
    }

    @Override
    public int hashCode() {
        // The Int16 hash of x is multiplied by 397 and XORed with the Int16 hash of y.
        return Int16.hashCodeOf(this.x) * 397 ^ Int16.hashCodeOf(this.y);
    }

    @Override
    public PointF2 toPoint() {
        // The coordinates pass to PointF2 unchanged, so a short of -5 stays -5.
        return new PointF2(this.x, this.y);
    }

    @Override
    public int sizeInBytes() {
        // Two bytes for each coordinate.
        return 4;
    }
}
