/*
 * Holds static geometry and string helpers. These split text on regex delimiters, find the
 * axis-aligned bounding box of a point array, and grow a running bounds rectangle with the
 * transformed corners of another rectangle. The running bounds is passed as a one-element array so
 * the method can replace it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.formats.impl.spreadsheet.platform.system.drawing.drawing2d.ArcTransform;

class ShapeGeometry2 {
    /**
     * The delimiter is a regular expression, so characters such as "." or "|" act as regex
     * operators. As with String.split, trailing empty strings are dropped.
     */
    public static String[] splitByDelimiter(String text, String delimiter) {
        String[] delimiters = new String[1];
        delimiters[0] = delimiter;
        return splitByDelimiters(text, delimiters);
    }

    // The delimiters are joined into one regex alternation.
    public static String[] splitByDelimiters(String text, String[] delimiters) {
        // An empty delimiters array fails here with an index error.
        String pattern = delimiters[0];
        for (int i = 1; i < delimiters.length; i++) {
            pattern = pattern + "|";
            pattern = pattern + delimiters[i];
        }
        return text.split(pattern);
    }

    /**
     * Needs at least one point. For example, the points (3,1) and (−2,4) give the rectangle (−2,
     * 1, 5, 3).
     */
    public static RectangleF2 getBounds(PointF2[] points) {
        float minX = points[0].getX();
        float minY = points[0].getY();
        float maxX = points[0].getX();
        float maxY = points[0].getY();
        for (int i = 1; i < points.length; i++) {
            if (points[i].getX() < minX) {
                minX = points[i].getX();
            }
            if (points[i].getY() < minY) {
                minY = points[i].getY();
            }
            if (points[i].getX() > maxX) {
                maxX = points[i].getX();
            }
            if (points[i].getY() > maxY) {
                maxY = points[i].getY();
            }
        }
        return new RectangleF2(minX, minY, Math.abs(maxX - minX), Math.abs(maxY - minY));
    }

    // Transforms the corners of the rectangle and stores their bounds in bounds[0],
    // merged with bounds[0] when it is not empty.
    public static void fillPath(ArcTransform graphicsPath2, RectangleF2 rectangle, RectangleF2[] bounds) {
        PointF2[] points = new PointF2[4];
        points[0] = new PointF2(rectangle.getX(), rectangle.getY());
        points[1] = new PointF2(rectangle.getRight(), rectangle.getY());
        points[2] = new PointF2(rectangle.getRight(), rectangle.getBottom());
        points[3] = new PointF2(rectangle.getX(), rectangle.getBottom());
        // When no transform is given, the corners go through a newly constructed ArcTransform.
        if (null == graphicsPath2) {
            graphicsPath2 = new ArcTransform();
        }
        graphicsPath2.transformPoints(points);
        // Bounds with zero width or zero height count as empty and are replaced rather than
        // merged. For example, bounds of (0,0,10,10) and transformed corners spanning (5,5) to
        // (20,8) give (0,0,20,10).
        if (0.0f != bounds[0].getWidth() && 0.0f != bounds[0].getHeight()) {
            PointF2[] allPoints = new PointF2[8];
            allPoints[0] = points[0];
            allPoints[1] = points[1];
            allPoints[2] = points[2];
            allPoints[3] = points[3];
            allPoints[4] = new PointF2(bounds[0].getX(), bounds[0].getY());
            allPoints[5] = new PointF2(bounds[0].getRight(), bounds[0].getY());
            allPoints[6] = new PointF2(bounds[0].getRight(), bounds[0].getBottom());
            allPoints[7] = new PointF2(bounds[0].getX(), bounds[0].getBottom());
            bounds[0] = getBounds(allPoints);
            return;
        }
        bounds[0] = getBounds(points);
    }
}
