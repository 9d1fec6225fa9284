/*
 * Turns image pixels into polar coordinates around a pole and supplies the orientation test used
 * for convex hull construction. getPolarPoints visits every pixel whose value differs from the
 * opaque value and pairs each with its polar form from toPolar. crossProduct decides the turn
 * direction of three Cartesian points.
 */
package com.belvovio.signature.internal.c.a.i.internal.polar;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.core.api.imaging.system.collections.Generic.List;

public final class PolarConverter {
    private PolarConverter() {
    }

    public static PolarCoordinate toPolar(Point point, Point pole) {
        // get the distance & angle for the current pixel,
        // which is just the length & polar angle of this pixel vector
        int xc = point.getX() - pole.getX();
        // Image rows grow downward, so y is negated to get counter-clockwise angles. Example: pole
        // (5,5) and point (5,2) give xc 0, yc 3, angle 90 and radius 3.
        int yc = (point.getY() - pole.getY()) * -1;  // reverse Y axis orientation
        double distance = Math.sqrt((double) (xc * xc) + yc * yc);
        double angle = (Math.atan2(yc, xc)) * (180 / Math.PI);

        return new PolarCoordinate(angle, distance);
    }

    /**
     * Returns twice the signed area of the triangle p1 p2 p3, and zero when the points are
     * collinear. Example: (0,0), (1,0), (0,1) gives d = 1 and all other products 0, so the result
     * is 1.
     */
    public static double crossProduct(Point p1, Point p2, Point p3) {
        int a = p2.getX() * p1.getY();
        int b = p3.getX() * p2.getY();
        int c = p1.getX() * p3.getY();
        int d = p2.getX() * p3.getY();
        int e = p3.getX() * p1.getY();
        int f = p1.getX() * p2.getY();

        return ((double) f + d + e) - ((double) a + b + c);
    }


    /**
     * The array is row-major with stride width. Rows are scanned bottom to top and left to right.
     * The pole pixel itself gets angle 0 and radius 0.
     */
    public static List<CoordinatePair> getPolarPoints(RasterImage image, int[] array, int opaque, CoordinatePair pole) {
        List<CoordinatePair> result = new List<CoordinatePair>();

        int bottom = image.getHeight() - 1;
        int right = image.getWidth();

        for (int y = bottom; y >= 0; y--) {
            for (int x = 0; x < right; x++) {
                if (array[y * right + x] != opaque) {
                    Point p = new Point(x, y);
                    PolarCoordinate b = PolarConverter.toPolar(p, pole.getCartesian());
                    result.addItem(new CoordinatePair(b, p));
                }
            }
        }

        return result;
    }
}
