package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.core.shared.lib.internal.drawing.FloatPoint;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

/**
 * Float and point comparisons that use an absolute tolerance instead of exact equality.
 */
class ContourTools
{

    /// <summary>
    ///     Returns true if values are approximately equal
    /// </summary>
    public static boolean approxEquals(float val1, float val2)
    {
        // The tolerance is absolute, not relative. Near 1e6, adjacent float values are 0.0625
        // apart, so there only exactly equal values pass.
        return approxEqualsWithin(val1, val2, 1e-5F);
    }

    /// <summary>
    ///     Returns true if values are approximately equal to within a given threshhold
    /// </summary>
    public static boolean approxEqualsWithin(float val1, float val2, float dif)
    {
        // The test is strict: with dif 0.5, 1.0 and 1.4 are equal but 1.0 and 1.5 are not. A NaN
        // operand never passes.
        if (MathUtil.abs(val1 - val2) < dif)
            return true;
        return false;
    }

    /// <summary>
    ///     Returns true if two points are equal
    /// </summary>
    public static boolean pointsEqual(FloatPoint p1, FloatPoint p2)
    {
        if (approxEquals(p1.getX(), p2.getX()) && approxEquals(p1.getY(), p2.getY()))
            return true;
        return false;
    }

    /// <summary>
    ///     Returns true if two points are equal to within a given threshhold
    /// </summary>
    public static boolean pointsEqualWithin(FloatPoint p1, FloatPoint p2, float threshhold)
    {
        if (approxEqualsWithin(p1.getX(), p2.getX(), threshhold) && approxEqualsWithin(p1.getY(), p2.getY(), threshhold))
            return true;
        return false;
    }

    /// <summary>
    ///     Returns true if values are approximately equal
    /// </summary>
    public static boolean arraysEqual(FloatPoint[] a, FloatPoint[] b)
    {
        if (a == null)
        {
            throw new ArgumentNullException2("a");
        }
        if (b == null)
        {
            throw new ArgumentNullException2("b");
        }
        // Arrays of different lengths are never equal. Otherwise points are compared pairwise in
        // index order, so the same points in another order do not match.
        if (a.length != b.length)
        {
            return false;
        }
        for (int i = 0; i < a.length; i++)
        {
            if (!pointsEqual(a[i].copy(), b[i].copy()))
            {
                return false;
            }
        }
        return true;
    }

    /// <summary>
    ///     Returns true if values are approximately equal to within a given threshhold
    /// </summary>
    public static boolean arraysEqualWithin(FloatPoint[] a, FloatPoint[] b, float threshhold)
    {
        if (a == null)
        {
            throw new ArgumentNullException2("a");
        }
        if (b == null)
        {
            throw new ArgumentNullException2("b");
        }
        if (a.length != b.length)
        {
            return false;
        }
        for (int i = 0; i < a.length; i++)
        {
            if (!pointsEqualWithin(a[i].copy(), b[i].copy(), threshhold))
            {
                return false;
            }
        }
        return true;
    }
}
