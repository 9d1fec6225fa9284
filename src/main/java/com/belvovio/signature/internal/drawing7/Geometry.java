/*
 * Geometry helpers over float points. toEmuList turns transformed points into a flat list of EMU
 * coordinates relative to a bounding rectangle. The other helpers give the distance, the direction
 * angle and a perpendicular offset between two points.
 */
package com.belvovio.signature.internal.drawing7;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class Geometry
{
    // Transforms the points, makes them relative to the bounds and converts them to EMU (12700 per point).
    public static List<Long> toEmuList(PointF2[] points, RectangleF2 boundRect, Matrix2 matrix) {
        List<Long> result = new List<Long>();
        matrix.transformFloatPoints(points);
        for (int i = 0; i < points.length; i++) {
            // The caller's point objects are shifted in place, so afterwards they are relative to
            // boundRect.
            points[i].setX(points[i].getX() - boundRect.getX());
            points[i].setY(points[i].getY() - boundRect.getY());
            // The list holds x and then y for each point; a shifted x of 1.5 gives 1.5 * 12700 =
            // 19050.
            result.addItem(TypeHelper.roundToLong(points[i].getX() * 12700f, 13));
            result.addItem(TypeHelper.roundToLong(points[i].getY() * 12700f, 13));
        }
        return result;
    }

    public static float distance(PointF2 p1, PointF2 p2) {
        return (float)MathUtil.sqrt((p2.getX() - p1.getX()) * (p2.getX() - p1.getX()) + (p2.getY() - p1.getY()) * (p2.getY() - p1.getY()));
    }
    
    public static float angleBetween(PointF2 p1, PointF2 p2) {
        // atan2 gives the direction from p1 to p2 in radians, between -pi and pi.
        return (float)MathUtil.atan2(p2.getY() - p1.getY(), p2.getX() - p1.getX());
    }

    public static SizeF2 normalOffset(PointF2 p1, PointF2 p2, float offset) {
        float angle = angleBetween(p1.copy(), p2.copy());
        // Turning the direction by pi/2 gives a perpendicular of length offset; for points along
        // the +x axis with offset 2, the result is about (0, 2).
        return new SizeF2((float)(offset * MathUtil.cos(angle + Math.PI / 2)), 
                (float)(offset * MathUtil.sin(angle + Math.PI / 2)));
    }
}
