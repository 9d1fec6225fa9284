/*
 * Maps points between absolute coordinates and coordinates relative to a size. scalePoint
 * multiplies by width and height, and scalePoints divides each point through unscalePoint, so for
 * a nonzero size the two undo each other.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathconversion;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;

public final class PointScaling {
    public static PointF scalePoint(final PointF point, final Size size) {
        return new PointF(point.getX() * size.getWidth(), point.getY() * size.getHeight());
    }

    // Converts the coordinates to values relative to the given size.
    public static PointF[] scalePoints(final Size size, final PointF... coordinates) {
        if (coordinates == null) {
            throw new ArgumentNullException("coordinates");
        }

        PointF[] result = new PointF[coordinates.length];
        for (int pos = 0; pos < coordinates.length; pos++) {
            // Example: with size 200 by 100, point (50, 25) becomes (0.25, 0.25), and scalePoint
            // turns it back into (50, 25); width and height are not checked for zero.
            result[pos] = unscalePoint(coordinates[pos], size);
        }

        return result;
    }

    private static PointF unscalePoint(final PointF point, final Size size) {
        return new PointF(point.getX() / size.getWidth(), point.getY() / size.getHeight());
    }

    private PointScaling() {
    }
}
