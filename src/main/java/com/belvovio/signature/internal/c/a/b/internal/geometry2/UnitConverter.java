/*
 * Static helpers for sizes and points. They convert units through a resolution-scaled base unit,
 * round float points into integer points and record arrays, and compute bounding boxes over point
 * or size records. convertUnits chains toBaseUnits and fromBaseUnits, and toPoints chains
 * toRectangles and toPointArray.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry2;

import com.belvovio.signature.internal.records3.IntPointRecord;
import com.belvovio.signature.internal.records3.ShortPointRecord;
import com.belvovio.signature.internal.records3.RectRecord;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class UnitConverter
{
    /**
     * Divides the first argument by dpi, multiplies by 25.4 and rounds to an int; for example 300
     * at 300 dpi gives 25.4, stored as 25.
     */
    public static int toMillimeters(double inch, double dpi)
    {
        return TypeHelper.roundToDigits(MathUtil.round(inch / dpi * (double) 25.4), 14);
    }

    /**
     * Computes dpi / size * scale / 10 and rounds; for example dpi 96, size 48 and scale 10 give
     * 2.
     */
    public static int scaleToMillimeters(double scale, double size, double dpi)
    {
        return TypeHelper.roundToDigits(MathUtil.round(dpi / size * scale / (double)10), 14);
    }

    /**
     * Equal codes return the value untouched, without rounding and without reading resolution.
     * Otherwise, for example, 1 in code 4 at resolution 96 becomes 96 base units, then 96 * 25.4 /
     * 96 = 25.4 in code 6.
     */
    public static double convertUnits(double value, double resolution, int currentUnits, int requiredUnit)
    {
        if (currentUnits == requiredUnit)
            return value;
        
        value = toBaseUnits(value, resolution, currentUnits);
        return fromBaseUnits(value, resolution, requiredUnit);
    }

    // Unit codes without a case are already in base units.
    public static double toBaseUnits(double value, double resolution, int units)
    {
        // Each scaled case multiplies by resolution, so a resolution of 0 turns any finite value
        // into 0.
        switch (units)
        {
            case (4):
                return value * resolution;
            case (1):
                return value * resolution / (double)75.0;
            case (3):
                return value * resolution / (double)72.0;
            case (5):
                return value * resolution / (double)300.0;
            case (6):
                return value * resolution / (double)25.4;
            default:
                return value;
        }
    }

    /**
     * Each case undoes the matching case of toBaseUnits, so converting to a code and back returns
     * the start value up to floating error. Dividing by a resolution of 0 gives infinity or NaN
     * rather than an exception, because the arithmetic is double.
     */
    public static double fromBaseUnits(double value, double resolution, int units)
    {
        switch (units)
        {
            case (4):
                return value / resolution;
            case (1):
                return value * (double)75.0 / resolution;
            case (3):
                return value * (double)72.0 / resolution;
            case (5):
                return value * (double)300.0 / resolution;
            case (6):
                return value * (double)25.4 / resolution;
            default:
                return value;
        }
    }

    /**
     * The output has the same length and order as the input, each point rounded with
     * IntPoint.roundOf; an empty array gives an empty array.
     */
    public static IntPoint[] toRectangles(PointF2[] src)
    {
        IntPoint[] dst = new IntPoint[src.length];

        for (int i = 0; i < src.length; i++)
            dst[i] = IntPoint.roundOf(src[i]);

        return dst;
    }

    public static IntPointRecord[] toPoints(PointF2[] src)
    {
        return toPointArray(toRectangles(src));
    }

    public static IntPointRecord[] toPointArray(IntPoint[] src)
    {
        IntPointRecord[] dst = new IntPointRecord[src.length];
        for (int i = 0; i < src.length; i++)
            dst[i] = new IntPointRecord(src[i].copy());

        return dst;
    }

    /**
     * Same shape as toPointArray but producing ShortPointRecord entries, in input order.
     */
    public static ShortPointRecord[] toSizeArray(IntPoint[] src)
    {
        ShortPointRecord[] dst = new ShortPointRecord[src.length];
        for (int i = 0; i < src.length; i++)
            dst[i] = new ShortPointRecord(src[i].copy());

        return dst;
    }

    /**
     * Tracks the minimum and maximum of vertical in row and right, and of horizontal in column and
     * bottom. It passes them as (min horizontal, min vertical, max horizontal, max vertical), so
     * points h=2 v=5 and h=7 v=1 give RectRecord(2, 1, 7, 5). A single point gives both corners on
     * that point; an empty array gives the no-argument RectRecord.
     */
    public static RectRecord boundsOfPoints(IntPointRecord[] coefficients)
    {
        if (coefficients.length > 0)
        {
            int row = coefficients[0].vertical, column = coefficients[0].horizontal, right = coefficients[0].vertical, bottom = coefficients[0].horizontal;
            
            for (int i = 1; i < coefficients.length; i++)
            {
                IntPointRecord coefficient = coefficients[i];

                row = MathUtil.min(row, coefficient.vertical);
                column = MathUtil.min(column, coefficient.horizontal);
                right = MathUtil.max(right, coefficient.vertical);
                bottom = MathUtil.max(bottom, coefficient.horizontal);
            }

            return new RectRecord(column, row, bottom, right);
        }
        else
            return new RectRecord();
    }

    /**
     * Same scan as boundsOfPoints, using left as the horizontal value and top as the vertical one.
     */
    public static RectRecord boundsOfSizes(ShortPointRecord[] coefficients)
    {
        if (coefficients.length > 0)
        {
            int row = coefficients[0].top, column = coefficients[0].left, right = coefficients[0].top, bottom = coefficients[0].left;
            
            for (int i = 1; i < coefficients.length; i++)
            {
                ShortPointRecord coefficient = coefficients[i];

                row = MathUtil.min(row, coefficient.top);
                column = MathUtil.min(column, coefficient.left);
                right = MathUtil.max(right, coefficient.top);
                bottom = MathUtil.max(bottom, coefficient.left);
            }

            return new RectRecord(column, row, bottom, right);
        }
        else
            return new RectRecord();
    }
}
