/*
 * Holds a mutable integer width and height pair with value-style equality, arithmetic and
 * conversions to and from the float and point types. The static helpers each build a new instance
 * and leave their arguments unchanged, while the setters change the instance in place. Clone and
 * CloneTo copy both fields, which getEmpty relies on.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.DpiConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.DisposableBase;
import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute2;

@Attribute2
public class Size2 extends DisposableBase<Size2> {
    static final String toStringFormat = "{{Width={0}, Height={1}}}";

    /**
     * Shared all-zero instance; getEmpty returns a clone of it, so a caller that calls setWidth or
     * setHeight on the result cannot change the value later callers receive.
     */
    private static final Size2 empty = new Size2();

    private int width;
    private int height;

    public Size2() {
    }

    public Size2(Point2 pt) {
        this.width = pt.getX();
        this.height = pt.getY();
    }

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static Size2 getEmpty() {
        return empty.Clone();
    }

    /**
     * Both components must be zero; for example (0, 5) is not empty.
     */
    public boolean isEmpty() {
        return (this.width == 0 && this.height == 0);
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public static SizeF2 to_SizeF(Size2 p) {
        return new SizeF2(p.width, p.height);
    }

    public static Size2 op_Addition(Size2 sz1, Size2 sz2) {
        return add(sz1, sz2);
    }

    public static Size2 op_Subtraction(Size2 sz1, Size2 sz2) {
        return Size2.subtract(sz1, sz2);
    }

    /**
     * Compares fields directly, so a null argument throws NullPointerException; isEquals is the
     * variant that accepts nulls.
     */
    public static boolean op_Equality(Size2 sz1, Size2 sz2) {
        return ((sz1.width == sz2.width) && (sz1.height == sz2.height));
    }

    public static boolean op_Inequality(Size2 sz1, Size2 sz2) {
        return !op_Equality(sz1, sz2);
    }

    public static Point2 to_Point(Size2 size) {
        return new Point2(size.width, size.height);
    }

    public static Size2 add(Size2 sz1, Size2 sz2) {
        return new Size2(sz1.width + sz2.width, sz1.height + sz2.height);
    }

    /**
     * Rounds each component up, so (2.1, -2.1) becomes (3, -2).
     */
    public static Size2 ceiling(SizeF2 value) {
        return new Size2((int) MathHelper2.ceiling((double) value.getWidth()), (int) MathHelper2.ceiling((double) value.getHeight()));
    }

    public static Size2 subtract(Size2 sz1, Size2 sz2) {
        return new Size2(sz1.width - sz2.width, sz1.height - sz2.height);
    }

    /**
     * The int cast drops the fraction toward zero, so (2.9, -2.9) becomes (2, -2).
     */
    public static Size2 truncate(SizeF2 value) {
        return new Size2((int) value.getWidth(), (int) value.getHeight());
    }

    public static Size2 round(SizeF2 p) {
        return new Size2(DpiConverter.round(p.getWidth()), DpiConverter.round(p.getHeight()));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Size2)) {
            return false;
        }
        Size2 comp = (Size2) obj;

        return (comp.width == this.width) &&
                (comp.height == this.height);
    }

    @Override
    public int hashCode() {
        // Equal sizes always give equal hashes, but swapped sizes collide: (3, 5) and (5, 3) both
        // give 3 ^ 5 = 6.
        return this.width ^ this.height;
    }

    @Override
    public String toString() {
        return StringFormatter.format(Dimension2.getFormatProvider(), toStringFormat, this.width, this.height);
    }

    @Override
    public void CloneTo(Size2 target) {
        target.width = this.width;
        target.height = this.height;
    }

    @Override
    public Size2 Clone() {
        // Starts from a zero-sized instance and lets CloneTo overwrite both fields, so the copy
        // shares no state with this one.
        Size2 dest = new Size2();
        CloneTo(dest);
        return dest;
    }

    /**
     * Determines whether two objects are equal.
     *
     * @param source1 The first object to compare.
     * @param source2 The second object to compare.
     * @return A Boolean indicating the result of the comparison.
     */
    public static boolean isEquals(Size2 source1, Size2 source2) {
        // If both are null, or both are same instance, return true.
        if (source1 == source2) {
            return true;
        }

        // If one is null, but not both, return false.
        if (source1 == null) {
            return false;
        }

        // source2 may still be null here; equals then returns false through its instanceof check.
        return source1.equals(source2);
    }
}
