/*
 * Holds a mutable floating-point width and height inside a Dimension2D, starting at 0 by 0, and
 * offers arithmetic, comparison, conversion and copying. Every accessor reads or writes that inner
 * Dimension2D and narrows its doubles to float. Static helpers such as add, subtract, plus and
 * minus build new instances and leave their arguments unchanged. fromDimension and toDimension
 * share the inner object instead of copying it, so a change made through either side is seen by
 * the other.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.FloatUtil;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.TypeResolver;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.geometry.FloatDimension;
import com.belvovio.signature.internal.tasks.Enabled;

import java.awt.geom.Dimension2D;

@FormatInfoMarker
public class SizeF2 extends CloneBase {

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        this.copyTo((SizeF2) target);
    }



    private Dimension2D size = new FloatDimension(0f, 0f);
    public static SizeF2 Empty = new SizeF2();

    /**
     * The given Dimension2D is stored as is, so later setWidth or setHeight calls write into the
     * caller's object.
     */
    private SizeF2(Dimension2D dimension2D) {
        size = dimension2D;
    }
    public static SizeF2 add(SizeF2 sz1, SizeF2 sz2) {
        return new SizeF2(sz1.getWidth() + sz2.getWidth(), sz1.getHeight() + sz2.getHeight());
    }

    public static boolean sameSize(SizeF2 sz1, SizeF2 sz2) {
        return (sz1.getWidth() == sz2.getWidth() && sz1.getHeight() == sz2.getHeight());
    }

    public static boolean differs(SizeF2 sz1, SizeF2 sz2) {
        return (sz1.getWidth() != sz2.getWidth() || sz1.getHeight() != sz2.getHeight());
    }

    public static SizeF2 subtract(SizeF2 sz1, SizeF2 sz2) {
        return new SizeF2(sz1.getWidth() - sz2.getWidth(), sz1.getHeight() - sz2.getHeight());
    }

    public static PointF2 toFloatSize(SizeF2 size) {
        return new PointF2(size.getWidth(), size.getHeight());
    }

    /**
     * The point's x becomes the width and its y the height.
     */
    public SizeF2(PointF2 size) {
        this();
        this.size.setSize(size.getX(), size.getY());
    }
    public SizeF2() {
    }

    public SizeF2(SizeF2 size) {
        this();
        this.size.setSize(size.getWidth(), size.getHeight());
    }

    public SizeF2(float width, float height) {
        this();
        this.size.setSize(width, height);
    }

    @Enabled(enabled = false)
    public boolean isEmpty() {
        // True only when both sides are zero, so a size of 0 by 5 is not empty.
        return getWidth() == 0f && getHeight() == 0f;
    }

    public float getWidth() {
        return (float) size.getWidth();
    }

    public void setWidth(float value) {
        size.setSize(value, size.getHeight());
    }

    public float getHeight() {
        return (float) size.getHeight();
    }

    public void setHeight(float value) {
        size.setSize(size.getWidth(), value);
    }

    @Override
    public int hashCode() {
        // Each side is truncated to int before the XOR, so 3.7 by 5.2 hashes to 3 ^ 5 = 6, and
        // sizes that differ only in their fractions share a hash.
        return (int) getWidth() ^ (int) getHeight();
    }

    public PointF2 toSize() {
        return new PointF2((float) size.getWidth(), (float) size.getHeight());
    }

    public Size2 toRoundedSize() {
        // The cast truncates toward zero rather than rounding, so 2.9 becomes 2 and -2.9 becomes
        // -2.
        int width = (int) getWidth();
        int height = (int) getHeight();
        return new Size2(width, height);
    }

    @Override
    public String toString() {
        // Both numbers are formatted with the culture that CultureHelper supplies, so the decimal
        // separator follows that culture.
        return ErrorText.format("{{Width={0}, Height={1}}}", new Object[]{FloatUtil.toStringWithProvider(getWidth(), CultureHelper.getCulture()), FloatUtil.toStringWithProvider(getHeight(), CultureHelper.getCulture())});
    }

    public static SizeF2 plus(SizeF2 sz1, SizeF2 sz2) {
        return new SizeF2(sz1.getWidth() + sz2.getWidth(), sz1.getHeight() + sz2.getHeight());
    }

    public static SizeF2 minus(SizeF2 sz1, SizeF2 sz2) {
        return new SizeF2(sz1.getWidth() - sz2.getWidth(), sz1.getHeight() - sz2.getHeight());
    }

    public static SizeF2 fromDimension(Dimension2D d) {
        // A null dimension yields a new 0 by 0 size rather than null.
        if (d == null)
            return new SizeF2(0, 0);
        return new SizeF2(d);
    }

    public static Dimension2D toDimension(SizeF2 s) {
        if (s == null)
            return null;
        // Returns the live inner object, so changes to it alter this size.
        return s.size;
    }

    /**
     * Writes through the target's setters, so if the target wraps a shared Dimension2D, that
     * object changes too.
     */
    public void copyTo(SizeF2 other) {
        other.setWidth(getWidth());
        other.setHeight(getHeight());
    }

    public SizeF2 copy() {
        SizeF2 newSizeF = new SizeF2();
        copyTo(newSizeF);
        return newSizeF;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean sameAs(SizeF2 other) {
        return other.getWidth() == getWidth() && other.getHeight() == getHeight();
    }

    @Override
    public boolean equals(Object obj) {
        // When assertions are enabled, a null argument fails here before the null check below can
        // return false.
        assert obj != null;
        if (TypeResolver.referenceEquals(null, obj))
            return false;
        if (TypeResolver.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof SizeF2))
            return false;
        // Compares both sides with exact float equality, with no tolerance.
        return sameAs((SizeF2) obj);
    }

    public static boolean areEqual(SizeF2 left, SizeF2 right) {
        return left.equals(right);
    }
}
