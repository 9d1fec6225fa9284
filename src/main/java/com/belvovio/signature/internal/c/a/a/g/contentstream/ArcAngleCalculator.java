/*
 * Turns two points into a start angle and a sweep, both in degrees, measured about the center of
 * the bounding rectangle. The results go back through slot 0 of the two one-element arrays.
 */
package com.belvovio.signature.internal.c.a.a.g.contentstream;

import com.belvovio.signature.internal.render.core.graphics.PointF2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

public final class ArcAngleCalculator {
    public static void computeArcAngles(RectangleF2 rectangle, PointF2 start, PointF2 end, int mode, float[] startAngle, float[] sweepAngle) {
        float centerX = rectangle.getX() + (rectangle.getWidth() / 2.0f);
        float centerY = rectangle.getY() + (rectangle.getHeight() / 2.0f);
        // The start angle is the atan2 of the point's offset from the center (dy, dx), scaled by
        // 180/π into degrees.
        startAngle[0] = (float) ((MathHelper.atan2(start.getY() - centerY, start.getX() - centerX) * 180.0d) / 3.141592653589793d);
        // The raw sweep is the end angle minus the start angle. For example, a start of 30 and an
        // end of -60 give -90: mode 1 keeps -90, while any other mode adds 360 and gives 270.
        sweepAngle[0] = ((float) ((MathHelper.atan2(end.getY() - centerY, end.getX() - centerX) * 180.0d) / 3.141592653589793d)) - startAngle[0];
        // Mode 1 keeps the sweep negative, any other mode keeps it positive.
        switch (mode) {
            case 1:
                if (sweepAngle[0] > 0.0f) {
                    sweepAngle[0] = sweepAngle[0] - 360.0f;
                    return;
                }
                return;
            default:
                if (sweepAngle[0] < 0.0f) {
                    sweepAngle[0] = sweepAngle[0] + 360.0f;
                    return;
                }
                return;
        }
    }
}
