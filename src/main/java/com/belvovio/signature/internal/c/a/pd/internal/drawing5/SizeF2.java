/*
 * Holds a mutable float width and height with copy constructors, static arithmetic that builds new
 * instances, and conversions to PointF2 and Size2. equals also requires matching runtime types,
 * unlike op_Equality, and copies are made through CloneTo.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.common.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.structs.DisposableBase;

/**
 * Stores an ordered pair of floating-point numbers, typically the width and
 * height of a rectangle.
 */
@Attribute2
public class SizeF2 extends DisposableBase<SizeF2> {
    /**
     * Shared zero size; getEmpty returns clones of it, so its callers cannot alter this instance.
     */
    private static final SizeF2 EMPTY = new SizeF2();
    private float width;
    private float height;

    public SizeF2() {
    }

    /**
     * Reads the fields of size directly, so a null argument throws NullPointerException.
     */
    public SizeF2(SizeF2 size) {
        this.width = size.width;
        this.height = size.height;
    }

    public SizeF2(PointF2 pt) {
        this.width = pt.getX();
        this.height = pt.getY();
    }

    public SizeF2(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static SizeF2 getEmpty() {
        return EMPTY.Clone();
    }

    /**
     * Float comparison treats -0.0f as equal to 0.0f, so (-0.0f, 0.0f) counts as empty, while a
     * NaN in either field never does.
     */
    public boolean isEmpty() {
        return width == 0.0f && height == 0.0f;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public static SizeF2 op_Addition(SizeF2 sz1, SizeF2 sz2) {
        return SizeF2.add(sz1, sz2);
    }

    public static SizeF2 op_Subtraction(SizeF2 sz1, SizeF2 sz2) {
        return SizeF2.subtract(sz1, sz2);
    }

    /**
     * Compares only the two floats, with no type check; a NaN component makes even a size unequal
     * to itself.
     */
    public static boolean op_Equality(SizeF2 sz1, SizeF2 sz2) {
        return sz1.getWidth() == sz2.getWidth() && sz1.getHeight() == sz2.getHeight();
    }

    public static boolean op_Inequality(SizeF2 sz1, SizeF2 sz2) {
        return !op_Equality(sz1, sz2);
    }

    public static PointF2 to_PointF(SizeF2 size) {
        return new PointF2(size.getWidth(), size.getHeight());
    }

    public static SizeF2 add(SizeF2 sz1, SizeF2 sz2) {
        return new SizeF2(sz1.getWidth() + sz2.getWidth(), sz1.getHeight() + sz2.getHeight());
    }

    public static SizeF2 subtract(SizeF2 sz1, SizeF2 sz2) {
        return new SizeF2(sz1.getWidth() - sz2.getWidth(), sz1.getHeight() - sz2.getHeight());
    }

    public PointF2 toPointF() {
        return to_PointF(this);
    }

    public Size2 toSize() {
        return Size2.truncate(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof SizeF2)) {
            return false;
        }

        SizeF2 sz = (SizeF2) obj;
        // Beyond the values, TypeNameProvider must report the same type for both objects, so a
        // subclass instance does not equal a plain SizeF2 with the same numbers. The identity
        // check above is what lets a size with NaN fields equal itself.
        return sz.getWidth() == this.getWidth() && sz.getHeight() == this.getHeight() && TypeNameProvider.getType(sz).isEqualTo(TypeNameProvider.getType(this));
    }

    @Override
    public int hashCode() {
        // Each field is cast to int before the XOR, so (1.5f, 2.5f) hashes as 1 ^ 2 = 3, the same
        // as (1.9f, 2.1f).
        return (int) width ^ (int) height;
    }

    @Override
    public String toString() {
        return StringFormatter.format(new String[]{"{Width=", NumberFormatter.format(width, CultureInfo2.getCurrent()), ", Height=", NumberFormatter.format(height, CultureInfo2.getCurrent()), "}"});
    }

    @Override
    public void CloneTo(final SizeF2 sizeF2) {
        sizeF2.width = width;
        sizeF2.height = height;
    }

    @Override
    public SizeF2 Clone() {
        SizeF2 sizeF2 = new SizeF2();
        CloneTo(sizeF2);
        return sizeF2;
    }

    public static boolean isEquals(SizeF2 s1, SizeF2 s2) {
        // Both null gives true, a null s1 alone gives false, and a null s2 is rejected by equals
        // through instanceof.
        if (s1 == s2) return true;
        if (s1 == null) return false;
        return s1.equals(s2);
    }
}
