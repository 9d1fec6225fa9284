/*
 * Mutable float width and height pair with arithmetic, equality, hashing, conversions to PointF2
 * and Size2, and culture-aware text. Values are compared with float ==, and equals also asks that
 * both objects have equivalent runtime types. Conversion to Size2 drops fractions through
 * Size2.fromSizeFTruncated. The static helpers and toSize work on copies, and every copying method
 * goes through copyTo.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

@SerializableMarker
public class SizeF2 extends BaseObject {
    /**
     * getEmpty hands out this single shared instance.
     */
    private static final SizeF2 Empty = new SizeF2();
    private float width;
    private float height;

    public SizeF2() {
    }

    public SizeF2(SizeF2 size) {
        this.width = size.width;
        this.height = size.height;
    }

    public SizeF2(PointF2 point) {
        this.width = point.getX();
        this.height = point.getY();
    }

    public SizeF2(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static SizeF2 getEmpty() {
        return SizeF2.Empty;
    }

    public boolean isEmpty() {
        // Float == treats -0.0F as equal to 0.0F, so a size of -0 by 0 counts as empty.
        return this.width == 0.0F && this.height == 0.0F;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float value) {
        this.width = value;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float value) {
        this.height = value;
    }

    public static SizeF2 add(SizeF2 sz1, SizeF2 sz2) {
        // Copies are passed on, so the result never aliases sz1 or sz2.
        return sum(sz1.copy(), sz2.copy());
    }

    public static SizeF2 subtract(SizeF2 sz1, SizeF2 sz2) {
        return difference(sz1.copy(), sz2.copy());
    }

    public static boolean areEqual(SizeF2 sz1, SizeF2 sz2) {
        // Unlike equals, this skips the type check and compares only the numbers; a NaN side never
        // matches, not even itself.
        return sz1.getWidth() == sz2.getWidth() && sz1.getHeight() == sz2.getHeight();
    }

    public static boolean areNotEqual(SizeF2 sz1, SizeF2 sz2) {
        return !areEqual(sz1, sz2);
    }

    public static PointF2 toPointF(SizeF2 size) {
        return new PointF2(size.getWidth(), size.getHeight());
    }

    public static SizeF2 sum(SizeF2 sz1, SizeF2 sz2) {
        return new SizeF2(sz1.getWidth() + sz2.getWidth(), sz1.getHeight() + sz2.getHeight());
    }

    public static SizeF2 difference(SizeF2 sz1, SizeF2 sz2) {
        return new SizeF2(sz1.getWidth() - sz2.getWidth(), sz1.getHeight() - sz2.getHeight());
    }

    public PointF2 toPointF() {
        return toPointF(this);
    }

    public Size2 toSize() {
        // Fractions are dropped toward zero, so 2.7 by -1.5 becomes 2 by -1.
        return Size2.fromSizeFTruncated(copy());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SizeF2)) {
            return false;
        }

        SizeF2 f = ((SizeF2) obj).copy();
        // Beyond matching widths and heights, the runtime types must be equivalent, so a subclass
        // instance with the same numbers can still compare unequal.
        return f.getWidth() == this.getWidth() && f.getHeight() == this.getHeight()
                && ObjectHelper.getType(f).isEquivalent(ObjectHelper.getType(this));
    }

    @Override
    public int hashCode() {
        // Each side is truncated before the XOR, so 2.7 by 3.2 hashes as 2 ^ 3 = 1, the same as
        // 2.1 by 3.9.
        return (int) width ^ (int) height;
    }

    @Override
    public String toString() {
        // Each number is formatted in the current culture, so the decimal separator follows the
        // machine's locale.
        return StringHelper.concat(new String[]{"{Width=",
                FloatUtil.format(width, CultureInfo2.getCurrentCulture()), ", Height=",
                FloatUtil.format(height, CultureInfo2.getCurrentCulture()), "}"});
    }

    public void copyTo(SizeF2 target) {
        target.width = width;
        target.height = height;
    }

    public SizeF2 copy() {
        SizeF2 sizeF = new SizeF2();
        copyTo(sizeF);
        return sizeF;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public static boolean valuesEqual(SizeF2 value1, SizeF2 value2) {
        return value1.equals(value2);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((SizeF2) target);
    }
}
