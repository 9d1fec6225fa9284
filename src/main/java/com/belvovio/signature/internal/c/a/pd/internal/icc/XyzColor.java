/*
 * Mutable holder for one color's X, Y and Z components, with value equality, hashing, formatting
 * and copying. equals, componentsEqual, componentsNotEqual and equalTo all compare the three
 * floats exactly with ==. The copy, clone, Clone and CloneTo paths all go through copyTo. A new
 * field therefore has to be added to componentsEqual, hashCode and copyTo together.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class XyzColor extends BaseObject {
    public float xComponent;
    public float yComponent;
    public float zComponent;

    public XyzColor() {
    }

    /**
     * Throws NullPointerException when either argument is null. There is no tolerance, so values
     * that differ only by rounding compare unequal.
     */
    public static boolean componentsEqual(XyzColor first, XyzColor second) {
        return first.xComponent == second.xComponent && first.yComponent == second.yComponent && first.zComponent == second.zComponent;
    }

    public static boolean componentsNotEqual(XyzColor first, XyzColor second) {
        return !componentsEqual(first, second);
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not an XyzColor is unequal.
        if (TypeConverter.isInstanceOf(obj, XyzColor.class)) {
            return componentsEqual(TypeConverter.castTo(obj, XyzColor.class), this);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Adding 0.0f maps -0.0f to 0.0f, which the component comparison treats as equal.
        return 31 * (31 * Float.hashCode(this.xComponent + 0.0f) + Float.hashCode(this.yComponent + 0.0f)) + Float.hashCode(this.zComponent + 0.0f);
    }

    @Override
    public String toString() {
        // Formats each component with four decimal places in the invariant culture, independent of
        // the current locale, for example "[X=0.5000; Y=1.0000; Z=0.2500]".
        return StringHelper.format(CultureInfo.invariantCulture(), "[X={0:F4}; Y={1:F4}; Z={2:F4}]", new Object[]{TypeConverter.box(Float.valueOf(this.xComponent)), TypeConverter.box(Float.valueOf(this.yComponent)), TypeConverter.box(Float.valueOf(this.zComponent))});
    }

    /**
     * Overwrites target in place and throws NullPointerException if target is null.
     */
    public void copyTo(XyzColor target) {
        target.xComponent = this.xComponent;
        target.yComponent = this.yComponent;
        target.zComponent = this.zComponent;
    }

    /**
     * Returns a new, independent instance, so later changes to either object do not affect the
     * other.
     */
    public XyzColor copy() {
        XyzColor xyzColor = new XyzColor();
        copyTo(xyzColor);
        return xyzColor;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Delegates to equals on first, so first must not be null.
     */
    public static boolean equalTo(XyzColor first, XyzColor second) {
        return first.equals(second);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object obj) {
        // Throws ClassCastException when obj is not an XyzColor.
        copyTo((XyzColor) obj);
    }
}
