/*
 * Collects a line's numeric settings, a dash geometry and two end-cap objects. Setters store ints
 * as given, but they reject negative miter limits and thicknesses and raise small thicknesses to a
 * floor. copy() fills a new instance field by field, taking the dash through createPath() and the
 * caps through their own copy() instead of reusing the references.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Line style
*/
public final class LineStyle2 implements IGenericCloneable
{
    /**
     * width and dashStyle start at -1 and height at 1, and no setter checks the values given for
     * them.
     */
    private int width = -1;
    private int height = 1;
    private int dashStyle = -1;
    /**
     * miterLimit starts from getDefaultWidth(), 800000.0, and thickness from getDefaultHeight(),
     * 25400; this starting thickness skips setThickness but is already above its 9525 floor.
     */
    private double miterLimit = LineStyle2.getDefaultWidth();
    private double thickness = LineStyle2.getDefaultHeight();
    private int join = 0;
    private ShapeGeometry2 dash = new LineStyle(0);
    private LineEndSize startCap = new LineEndSize();
    private LineEndSize endCap = new LineEndSize();
    private static final KeywordTable dashNames = new KeywordTable("ctr", "in", "flat", "rnd", "sq", "dbl", "sng", "thickThin", "thinThick", "tri");

    public static double getDefaultWidth()
    {
        return 800000.0;
    }

    public static int getDefaultHeight()
    {
        return 25400;
    }

    public final void setWidth(int value)
    {
        width = value;
    }

    public final void setHeight(int value)
    {
        height = value;
    }

    public final void setDashStyle(int value)
    {
        dashStyle = value;
    }

    /**
     * Zero is accepted; only negative values throw.
     */
    public final void setMiterLimit(double value)
    {
        if (value < 0)
        {
            throw new ArgumentOutOfRangeException("value");
        }

        miterLimit = value;
    }

    /**
     Negative values are rejected; values below the minimum are raised to it.
    */
    public final void setThickness(double value)
    {
        if (value < 0)
        {
            throw new ArgumentOutOfRangeException("value");
        }

        // Example: 5000 is stored as 9525, 20000 stays 20000, and -1 throws before anything is
        // stored.
        thickness = value;
        double minimum = 9525.0;
        if (thickness < minimum)
        {
            thickness = minimum;
        }
    }

    public final void setJoin(int value)
    {
        join = value;
    }

    /**
     Stores a copy of the given dash; null is rejected.
    */
    public final void setDash(ShapeGeometry2 value)
    {
        // Passing the current dash object returns without copying it, while a null argument
        // differs from a non-null dash and reaches the throw.
        if (dash != value)
        {
            if (null == value)
            {
                throw new ArgumentNullException("value");
            }

            dash = (ShapeGeometry2)value.createPath();
        }
    }

    /**
     * Returns the stored cap object itself, so changes made through it alter this style.
     */
    public final LineEndSize getStartCap()
    {
        return startCap;
    }

    public final LineEndSize getEndCap()
    {
        return endCap;
    }

    /**
     Deep copy
    */
    public LineStyle2 copy()
    {
        // The copy starts from the default constructor, and every instance field is then
        // overwritten, so its initial dash and caps are replaced.
        LineStyle2 copy = new LineStyle2();
        copy.width = width;
        copy.height = height;
        copy.dashStyle = dashStyle;
        copy.miterLimit = miterLimit;
        copy.thickness = thickness;
        copy.join = join;
        copy.dash = (ShapeGeometry2)dash.createPath();
        copy.startCap = (LineEndSize)startCap.copy();
        copy.endCap = (LineEndSize)endCap.copy();
        return copy;
    }

    @Override
    public Object cloneT()
    {
        return copy();
    }

}
