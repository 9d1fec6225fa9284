package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.bundled.engine.imaging.system.SerializableAttribute;

/// Represents an ordered pair of floating-point x- and y-coordinates that defines a point in a two-dimensional plane.
@SerializableAttribute
public class PointF2 extends CloneableBase
{
    /**
     * Shared template; getEmpty hands out copies, so callers may change what they get.
     */
    private static final PointF2 empty = new PointF2();
    private float pointX;
    private float pointY;

    public PointF2()
    {
    }

    /// Initializes a new instance of the <see cref="PointF"/> class with the specified coordinates.
    /// <param name="x">The horizontal position of the point.</param>
    /// <param name="y">The vertical position of the point.</param>
    public PointF2(float x, float y)
    {
        this.pointX = x;
        this.pointY = y;
    }

    /// <see cref="PointF"/> that has x- and y-coordinates set to 0.
    public static PointF2 getEmpty()
    {
        return empty.copy();
    }

    /// true if both <see cref="X"/> and <see cref="Y"/> are 0; otherwise, false.
    public boolean isEmpty()
    {
        // Exact float comparison. -0.0F equals 0.0F, so a negative zero still counts as empty.
        return this.pointX == 0.0F && this.pointY == 0.0F;
    }

    /// Gets or sets the x-coordinate of this <see cref="PointF"/>.
    public float getX()
    {
        return this.pointX;
    }

    public void setX(float value)
    {
        this.pointX = value;
    }

    /// Gets or sets the y-coordinate of this <see cref="PointF"/>.
    public float getY()
    {
        return this.pointY;
    }

    public void setY(float value)
    {
        this.pointY = value;
    }

    /// Creates new PointF with result of adding sz values to corresponding pt values
    /// <param name="pt">The <see cref="PointF"/> to add.</param>
    /// <param name="sz">The <see cref="Size"/> to add.</param>
    /// <returns>The new <see cref="PointF"/>. Original pt is not changed.</returns>
    public static PointF2 add(PointF2 pt, Size2 sz)
    {
        // Copies pt and sz, and addSizeValues builds a new point, so neither argument changes.
        return PointF2.addSizeValues(pt.copy(), sz.copy());
    }

    /// Subtracts corresponding sz values from pt and returns newly created PointF with result
    /// <param name="pt">The point to subtract <paramref name="sz"/> from.</param>
    /// <param name="sz">The size to subtract from <paramref name="pt"/>.</param>
    /// <returns>The new <see cref="PointF"/>. Original pt is not changed.</returns>
    public static PointF2 subtract(PointF2 pt, Size2 sz)
    {
        return PointF2.subtractSizeValues(pt.copy(), sz.copy());
    }

    /// Creates new PointF with result of adding sz values to corresponding pt values
    /// <param name="pt">The <see cref="PointF"/> to add.</param>
    /// <param name="sz">The <see cref="SizeF"/> to add.</param>
    /// <returns>The new <see cref="PointF"/>. Original pt is not changed.</returns>
    public static PointF2 addSizeF(PointF2 pt, SizeF2 sz)
    {
        return PointF2.addSizeFValues(pt.copy(), sz.copy());
    }

    /// Subtracts corresponding sz values from pt and returns newly created PointF2 with result
    /// <param name="pt">The point to subtract <paramref name="sz"/> from.</param>
    /// <param name="sz">The size to subtract from <paramref name="pt"/>.</param>
    /// <returns>The new <see cref="PointF"/>. Original pt is not changed.</returns>
    public static PointF2 subtractSizeF(PointF2 pt, SizeF2 sz)
    {
        return PointF2.subtractSizeFValues(pt.copy(), sz.copy());
    }

    /// Checks whether both points have the same coordinates.
    /// <param name="o1">The first point.</param>
    /// <param name="o2">The second point.</param>
    public static boolean coordsEqual(PointF2 o1, PointF2 o2)
    {
        // Exact float comparison. A NaN coordinate is never equal, not even to itself.
        return o1.getX() == o2.getX() && o1.getY() == o2.getY();
    }

    /// Checks whether the points have different coordinates.
    /// <param name="o1">The first point.</param>
    /// <param name="o2">The second point.</param>
    public static boolean coordsNotEqual(PointF2 o1, PointF2 o2)
    {
        return !PointF2.coordsEqual(o1, o2);
    }

    /**

     Creates new PointF with result of adding sz values to corresponding pt values

     @param pt The {@link PointF2} to add.

     @param sz The {@link Size2} to add.

     @return The new {@link PointF2}. Original pt is not changed.

     */
    public static PointF2 addSizeValues(PointF2 pt, Size2 sz)
    {
        return new PointF2(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    /**

     Subtracts corresponding sz values from pt and returns newly created {@link PointF2} with result.

     @param pt The point to subtract sz from.

     @param sz The size to subtract from pt.

     @return The new {@link PointF2}. Original pt is not changed.

     */
    public static PointF2 subtractSizeValues(PointF2 pt, Size2 sz)
    {
        return new PointF2(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    public static PointF2 addSizeFValues(PointF2 pt, SizeF2 sz)
    {
        return new PointF2(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    public static PointF2 subtractSizeFValues(PointF2 pt, SizeF2 sz)
    {
        return new PointF2(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    /// Performs equality comparison between current point and obj. x,y,type
    /// <param name="obj">The object to compare.</param>
    /// <returns>True if both values are equal in each coordinate and the types match.</returns>
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof PointF2))
        {
            return false;
        }

        PointF2 comp = (PointF2) obj;

        // Besides the coordinates, the types reported by TypeUtils.getType must match, so a
        // subclass instance can differ from a base one with the same coordinates.
        return comp.getX() == getX() &&
            comp.getY() == getY() &&
            TypeUtils.getType(comp).equalsType(TypeUtils.getType(this));
    }

    /// Returns a hash code for this <see cref="PointF"/> structure.
    /// <returns>An integer value that specifies a hash value for this <see cref="PointF"/> structure.</returns>
    @Override
    public int hashCode()
    {
        // x is cast to int and shifted into the upper 16 bits, and the low 16 bits of y fill the
        // rest. For example, (1.9, 2.5) gives (1 << 16) | 2 = 65538. Points differing only in
        // fractions share a hash.
        return ((int) pointX << 16) | ((int) pointY & 0xffff);
    }

    /// Converts this <see cref="PointF"/> to a human-readable string.
    /// <returns>A string that represents this <see cref="PointF"/>.</returns>
    @Override
    public String toString()
    {
        // Uses the default culture so the decimal separator does not follow the current thread's
        // culture.
        return StringFormatter.formatWithProvider(
            CultureInfo.getDefaultCulture(),
            "{{X={0}, Y={1}}}",
            new Object[] {pointX, pointY});
    }

    public void copyTo(PointF2 target)
    {
        target.pointX = this.pointX;
        target.pointY = this.pointY;
    }

    public PointF2 copy()
    {
        PointF2 temp = new PointF2();
        this.copyTo(temp);
        return temp;
    }

    @Override
    public Object clone()
    {
        return this.copy();
    }

    public static boolean equalsValue(PointF2 lhs, PointF2 rhs)
    {
        return lhs.equals(rhs);
    }

    @Override
    public Object Clone()
    {
        return copy();
    }

    @Override
    public void CloneTo(Object target)
    {
        // A target that is not a PointF2 fails with ClassCastException.
        copyTo(((PointF2) (target)));
    }
}
