/*
 * Holds a floating-point width and height in a java.awt Dimension2D and provides arithmetic,
 * comparison, conversion and copying on it. Values are read back as float, so a Dimension2D that
 * holds doubles loses precision on every get. fromDimension and toDimension share the wrapped
 * Dimension2D with the caller rather than copying it. copy, clone and Clone instead build an
 * independent instance through copyTo.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.compat.internal.geom.Dimension2DFloat;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.compat.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.ms.System.Serializable2;
import com.belvovio.signature.internal.compat.ms.System.SingleUtils;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

import java.awt.geom.Dimension2D;

@Serializable2
public class SizeF2 extends CloneableBase
{
    /**
     * Each public constructor changes this default in place; only the private constructor replaces
     * it.
     */
    private Dimension2D size = new Dimension2DFloat(0, 0);

    public SizeF2()
    {
    }

    private SizeF2(Dimension2D size)
    {
        super();
        // The reference is kept as is, so later setWidth and setHeight calls also change the
        // caller's Dimension2D.
        this.size = size;
    }


    public static SizeF2 empty = new SizeF2();

    public static SizeF2 add(final SizeF2 sz1, final SizeF2 sz2)
    {
        // Both arguments must be non-null; for example, (1.5, 2) plus (3, 4) gives (4.5, 6).
        return new SizeF2(sz1.getWidth() + sz2.getWidth(), sz1.getHeight() + sz2.getHeight());
    }

    /**
     * Equality comparison.
     *
     * @param sz1 A value.
     * @param sz2 B value.
     * @return True if equal.
     */
    public static boolean areEqual(final SizeF2 sz1, final SizeF2 sz2)
    {
        // Uses exact float comparison, so a size holding NaN is not equal even to itself.
        return sz1.getWidth() == sz2.getWidth() && sz1.getHeight() == sz2.getHeight();
    }

    /**
     * Inequality comparison.
     *
     * @param sz1 A value.
     * @param sz2 B value.
     * @return True if not equal.
     */

    public static boolean notEqual(final SizeF2 sz1, final SizeF2 sz2)
    {
        return sz1.getWidth() != sz2.getWidth() || sz1.getHeight() != sz2.getHeight();
    }

    /**
     * Creates a size with the given width and height.
     */

    public SizeF2(float width, float height)
    {
        // The field initializer has already created a fresh zero Dimension2DFloat, so this only
        // sets its values.
        size.setSize(width, height);
    }

    /**
     * Test size is empty.
     *
     * @return True if empty.
     */

    public boolean isEmpty()
    {
        // Both sides must be zero; (0, 5) is not empty.
        return getWidth() == 0.0 && getHeight() == 0.0;
    }

    /**
     * Horizontal size.
     */

    public float getWidth()
    {
        return (float) size.getWidth();
    }

    public void setWidth(float value)
    {
        size.setSize(value, size.getHeight());
    }

    /**
     * Vertical size.
     */

    public float getHeight()
    {
        return (float) size.getHeight();
    }

    public void setHeight(float value)
    {
        size.setSize(size.getWidth(), value);
    }

    /**
     * The hash code.
     *
     * @return A signed 32 bit integer.
     */

    @Override
    public int hashCode()
    {
        // Fractions are truncated before the XOR, so width 3.7 and height 5.2 hash to 3 ^ 5 = 6;
        // equal sizes always truncate alike.
        return (int) getWidth() ^ (int) getHeight();
    }

    public Size2 toSize()
    {
        // Casting truncates toward zero: 2.9 becomes 2 and -1.5 becomes -1.
        int df = (int) getWidth();
        int df2 = (int) getHeight();
        return new Size2(df, df2);
    }

    /**
     * String description.
     *
     * @return String of the form "{Width=0, Height=0}".
     */


    @Override
    public String toString()
    {
        return StringHelper.format("{{Width={0}, Height={1}}}",
                new Object[]{SingleUtils.compare(getWidth(), CultureInfo2.getDefaultCulture()),
                SingleUtils.compare(getHeight(), CultureInfo2.getDefaultCulture())});
    }

    public static SizeF2 fromDimension(Dimension2D dimension2D)
    {
        if(dimension2D == null)
        {
            // A null input yields a new zero size rather than the shared empty instance.
            return new SizeF2(0,0);
        }
        else
        {
            return new SizeF2(dimension2D);
        }

    }

    public static Dimension2D toDimension(SizeF2 n)
    {
        if (n == null)
        {
            return null;
        }
        else
        {
            // Returns the live field, not a copy, so changes made through it show up in this size.
            return n.size;
        }
    }

    public void copyTo(SizeF2 dest)
    {
        // dest must be non-null; the width is set first while dest keeps its own height, and then
        // the height is replaced.
        dest.setWidth(getWidth());
        dest.setHeight(getHeight());
    }

    public SizeF2 copy()
    {
        SizeF2 dest = new SizeF2();
        copyTo(dest);
        return dest;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    private boolean sizeEquals(final SizeF2 value)
    {
        return value.getWidth() == this.getWidth() && value.getHeight() == this.getHeight();
    }

    @Override
    public boolean equals(Object obj)
    {
        assert obj != null;
        if (ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        if (!(obj instanceof SizeF2))
        {
            return false;
        }
        return sizeEquals((SizeF2) obj);
    }

    @Override
    public Object Clone()
    {
        return copy();
    }

    @Override
    public void CloneTo(Object obj)
    {
        // Throws ClassCastException when obj is not a SizeF2.
        copyTo((SizeF2) obj);
    }
}
