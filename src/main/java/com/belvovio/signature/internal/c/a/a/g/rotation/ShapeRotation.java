/*
 * Computes the start and end points of an arc on the ellipse inscribed in a rectangle, returning
 * them through one-element arrays; angles are in degrees.
 */
package com.belvovio.signature.internal.c.a.a.g.rotation;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.imaging.codec.math.FloatConverter;

public final class ShapeRotation
{
    public static void computeRotatedPoints(Rectangle2 rect, float startAngle, float sweepAngle, Point2[] start, Point2[] end)
    {
        // A full turn leaves both points at the rectangle's location
        if (sweepAngle % 360 == 0)
        {
            // Any multiple of 360, including 0, lands here; this copies into the existing start[0]
            // and end[0], so they must be non-null, while the other branch replaces them.
            Point2 pt1 = rect.toPoint();
            pt1.copyTo(start[0]);
            pt1.copyTo(end[0]);
        }
        else
        {
            double rx = rect.getWidth() / 2.0;
            double ry = rect.getHeight() / 2.0;
            double startRad = startAngle * Math.PI / 180.0d;
            double endRad = (startAngle + sweepAngle) * Math.PI / 180.0d;

            double x = rect.getX() + rx,
                y = rect.getY() + ry;

            // e.g. rect (0, 0, 100, 50) with start 0 and sweep 90: centre (50, 25) gives start
            // (100, 25) and end (50, 50).
            start[0] = new Point2(FloatConverter.toFloat(x + rx * MathHelper.cos(startRad)), FloatConverter.toFloat(y + ry * MathHelper.sin(startRad)));
            end[0] = new Point2(FloatConverter.toFloat(x + rx * MathHelper.cos(endRad)), FloatConverter.toFloat(y + ry * MathHelper.sin(endRad)));
        }
    }
}
