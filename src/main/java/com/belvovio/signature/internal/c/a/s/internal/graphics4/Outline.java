/*
 * Holds a primary line cap and two paths. It exposes the cap's mode, base width, dash style, miter
 * limit and origin, and returns the two paths as the first and second fill. Cloning, disposal,
 * equality and hashing all cover the three fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics4;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.LineCapBase;
import com.belvovio.signature.internal.c.a.s.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class Outline implements IDisposable, DeepCloneable {
    protected LineCapBase primary;
    private GraphicsPath2 secondary;
    private GraphicsPath2 tertiary;

    /**
     * Protected, so instances come from this class, as in deepClone, or from subclasses such as
     * FilledOutline.
     */
    protected Outline() {
    }

    public final int getWidthInt() {
        return primary.getMode();
    }

    public final float getHeightValue() {
        return primary.getBaseWidth();
    }

    public final int getLeft() {
        return this.primary.getDashStyle();
    }

    public final float getTop() {
        return this.primary.getMiterLimit();
    }

    public final GraphicsPath2 getFirstFill() {
        return this.secondary;
    }

    public final GraphicsPath2 getSecondFill() {
        return this.tertiary;
    }

    /**
     * Hands both arrays to primary.getOrigin, and this class writes nothing to them itself.
     */
    public final void setPoints(int[] x, int[] y) {
        this.primary.getOrigin(x, y);
    }

    @Override
    public final Object deepClone() {
        // Always builds a plain Outline, even when called on a FilledOutline, because this final
        // method constructs the base class. All three fields must be non-null, or a
        // NullPointerException is thrown.
        Outline outline = new Outline();
        outline.primary = (LineCapBase) primary.deepClone();
        outline.secondary = (GraphicsPath2) secondary.deepClone();
        outline.tertiary = (GraphicsPath2) tertiary.deepClone();
        return outline;
    }

    @Override
    public final void dispose() {
        // Releases primary, then secondary, then tertiary.
        this.primary.dispose();
        this.secondary.dispose();
        this.tertiary.dispose();
    }

    protected final boolean equalsBorder(Outline l) {
        return ObjectUtils.safeEquals(this.primary, l.primary)
                && ObjectUtils.safeEquals(this.secondary, l.secondary)
                && ObjectUtils.safeEquals(this.tertiary, l.tertiary);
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
        return equalsBorder((Outline) obj);
    }

    @Override
    public int hashCode() {
        // Example: hashes 1, 2 and 0 give (1 * 397) ^ 2 = 399, then 399 * 397 ^ 0 = 158403. Null
        // fields count as 0.
        int result = this.primary != null ? this.primary.hashCode() : 0;
        result = (result * 397) ^ (this.secondary != null ? this.secondary.hashCode() : 0);
        result = (result * 397) ^ (this.tertiary != null ? this.tertiary.hashCode() : 0);
        return result;
    }
}
