/*
 * Static helpers for float math, colour clamping and byte packing, mapping [-1, 1] coordinates to
 * pixels, and segment intersection. The swap overloads take one-element arrays as out-parameters.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.TypeHelper;

public class MathHelper
{
    /**
     * Returns number itself when no further values are given.
     */
    public static float max(float number, float... numbers)
    {
        float result = number;
        for(float n: numbers)
        {
            result = MathUtil.max(result, n);
        }
        return result;
    }

    public static float toRadians(float degrees)
    {
        // Math.PI is a double, so the product is formed in double and then narrowed.
        return (float)(Math.PI / 180f * (double)degrees);
    }

    public static double toRadians(double degrees)
    {
        return Math.PI / 180f * (double)degrees;
    }

    public static Point2 toPixelPoint(Rgba rgba, int width, int height)
    {
        // Maps red and green in [-1, 1] to pixel x and y, with y flipped. With width 100, red 0
        // gives 50; green 1 gives row 0 and green -1 gives height.
        return new Point2(TypeHelper.toInt(Float.valueOf((1f + rgba.getRed()) * width * 0.5f), 13),
                TypeHelper.toInt(Float.valueOf((1f - rgba.getGreen()) * height * 0.5f), 13));
    }

    public static Point2 toPixelPoint(Vector3 rgba, int width, int height)
    {
        return new Point2(TypeHelper.toInt(Float.valueOf((1f + rgba.getX()) * width * 0.5f), 13),
                TypeHelper.toInt(Float.valueOf((1f - rgba.getY()) * height * 0.5f), 13));
    }

    public static void swap(Point2[] a, Point2[] b)
    {
        // Each overload stores a copy of a[0] into b[0] and moves b's element into a by reference.
        // For byte[][] the array contents are cloned, so b[0] becomes a new array.
        Point2 tmp = a[0].copy();
        a[0] = b[0];
        b[0] = tmp;
    }

    public static void swap(TriangleSource.Vertex[] a, TriangleSource.Vertex[] b)
    {
        TriangleSource.Vertex tmp = a[0].copy();
        a[0] = b[0];
        b[0] = tmp;
    }

    public static void swap(Integer[] a, Integer[] b)
    {
        // Array clone is shallow, so this is the same boxed element as a[0].
        Integer tmp = a.clone()[0];
        a[0] = b[0];
        b[0] = tmp;
    }

    public static void swap(Float[] a, Float[] b)
    {
        Float tmp = a.clone()[0];
        a[0] = b[0];
        b[0] = tmp;
    }

    public static void swap(Vector2[] a, Vector2[] b)
    {
        Vector2 tmp = a[0]. copy ();
        a[0] = b[0];
        b[0] = tmp;
    }
    public static void swap(Vector3[] a, Vector3[] b)
    {
        Vector3 tmp = a[0]. copy ();
        a[0] = b[0];
        b[0] = tmp;
    }

    public static void swap(Rgba[] a, Rgba[] b)
    {
        Rgba tmp = a[0]. copy ();
        a[0] = b[0];
        b[0] = tmp;
    }

    public static void swap(byte[][] a, byte[][] b)
    {
        byte[] tmp = a[0].clone();
        a[0] = b[0];
        b[0] = tmp;
    }

    public static float lerp(float a, float b, float t)
    {
        // t is not clamped: t = 0 gives a, t = 1 gives b, and values outside that range
        // extrapolate.
        return a + t * (b - a);
    }

    public static float clamp01(float f)
    {
        return MathUtil.min(1f, MathUtil.max(0f, f));
    }

    public static Vector3 clampColor(Vector3 color)
    {
        return new Vector3(
                MathUtil.min(1f, MathUtil.max(0f, color.getX())),
                MathUtil.min(1f, MathUtil.max(0f, color.getY())),
                MathUtil.min(1f, MathUtil.max(0f, color.getZ())));
    }

    public static void writeRgba(Rgba rgba, byte[] bytes, int index)
    {
        // Writes four bytes from index to index + 3, each channel clamped to [0, 1] and scaled by
        // 255.
        bytes[index] = TypeHelper.toByte(Float.valueOf(clamp01(rgba.getRed()) * 255f), 13);
        bytes[index + 1] = TypeHelper.toByte(Float.valueOf(clamp01(rgba.getGreen()) * 255f), 13);
        bytes[index + 2] = TypeHelper.toByte(Float.valueOf(clamp01(rgba.getBlue()) * 255f), 13);
        bytes[index + 3] = TypeHelper.toByte(Float.valueOf(clamp01(rgba.getAlpha()) * 255f), 13);
    }

    public static boolean nearlyEquals(Vector2 a, Vector2 b)
    {
        // Default tolerance of 0.001 per axis; the comparison is strict.
        return nearlyEquals(a, b, 0.001f);
    }

    public static boolean nearlyEquals(Vector2 a, Vector2 b, float epsilon)
    {
        return MathUtil.abs(a.getX() - b.getX()) < epsilon && MathUtil.abs(a.getY() - b.getY()) < epsilon;
    }

    /**
     * Tests whether segment a1-a2 meets segment b1-b2 and writes the crossing point. The out value
     * stays NaN whenever it returns false.
     */
    public static boolean segmentIntersection(Vector2 a1, Vector2 a2, Vector2 b1, Vector2 b2, Vector2[] intersection)
    {
        intersection[0] = new Vector2(Float.NaN, Float.NaN);
        Vector2 da = Vector2. subtract (a2, a1). copy ();
        Vector2 db = Vector2. subtract (b2, b1). copy ();
        // A zero cross product means the lines are parallel, and collinear overlaps are rejected
        // as well.
        float delta = da.getX() * db.getY() - (db.getX() * da.getY()); //perp dot

        if (delta == 0) //lines are parallel
        {
            return false;
        }
        boolean deltaPositive = delta > 0;
        Vector2 diff = Vector2. subtract (a1, b1). copy ();
        float s = da.getX() * diff.getY() - (da.getY() * diff.getX());
        // s and t are the segment parameters scaled by delta. Comparing their signs and sizes
        // against delta checks that both lie in [0, 1] without dividing, and endpoints count as
        // hits.
        if ((s < 0f) == deltaPositive)
        {
            return false;
        }
        float t = db.getX() * diff.getY() - (db.getY() * diff.getX());
        if ((t < 0f) == deltaPositive)
        {
            return false;
        }
        if ((s > delta) == deltaPositive || (t > delta) == deltaPositive)
        {
            return false;
        }
        // intersection point
        t = t / delta;
        // t is the parameter on segment a. For a from (0,0) to (2,0) and b from (1,-1) to (1,1):
        // delta = 4 and t = 2, so t/delta = 0.5 and the point is (1, 0).
        intersection[0] = new Vector2(a1.getX() + t * da.getX(), a1.getY() + t * da.getY());
        return true;
    }
}
