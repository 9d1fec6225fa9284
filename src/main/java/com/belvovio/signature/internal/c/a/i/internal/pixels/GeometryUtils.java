/*
 * Stateless static helpers for plane geometry on integer and float points and rectangles:
 * alignment to four, distance, degree and radian conversion, midpoints, centres, centroids,
 * bounding boxes, unions, and points on ellipses and arcs. Several methods build on each other.
 * transformBounds maps points through a matrix and then reuses the float bounding-box routine,
 * pointOnEllipse converts its angle with toRadians, and pointOnArc combines distance, midpoint and
 * a private start-angle helper. Null arrays are rejected with ArgumentNullException, and empty
 * arrays give the empty point or rectangle. No fields are kept, so calls need no order.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.shared.graphics.imaging.system.collections.Generic.List;

public final class GeometryUtils {

    private GeometryUtils() {
    }

    /**
     * Rounds up to the next multiple of four. For 5, 4 - 5 % 4 = 3, giving 8. For 8 the remainder
     * is 0, so a is 4 and the position is returned unchanged.
     */
    public static long alignToFour(long position) {
        long newPosition = position;
        long a = 4 - position % 4;
        if (a != 4) {
            newPosition = newPosition + a;
        }
        return newPosition;
    }

    public static double distance(PointF pt1, PointF pt2) {
        return MathUtils.sqrt((MathUtils.pow((pt1.getX() - pt2.getX()), 2) +
                MathUtils.pow((pt1.getY() - pt2.getY()), 2)));
    }

    public static double toRadians(double angleInDegrees) {
        return angleInDegrees * (Math.PI / 180);
    }

    public static double toDegrees(double angleInRadians) {
        return angleInRadians * (180 / Math.PI);
    }

    public static RectangleF boundingRectangle(PointF pt1, PointF pt2) {
        return RectangleF.fromLeftTopRightBottom(
                MathUtils.min(pt1.getX(), pt2.getX()),
                MathUtils.min(pt1.getY(), pt2.getY()),
                MathUtils.max(pt1.getX(), pt2.getX()),
                MathUtils.max(pt1.getY(), pt2.getY()));
    }

    public static Rectangle boundingRectangle(Point pt1, Point pt2) {
        return Rectangle.fromLeftTopRightBottom(
                MathUtils.min(pt1.getX(), pt2.getX()),
                MathUtils.min(pt1.getY(), pt2.getY()),
                MathUtils.max(pt1.getX(), pt2.getX()),
                MathUtils.max(pt1.getY(), pt2.getY()));
    }

    public static Point midpoint(Point pt1, Point pt2) {
        // Integer division truncates, so the midpoint of (0,0) and (3,5) is (1,2).
        return new Point((pt1.getX() + pt2.getX()) / 2, (pt1.getY() + pt2.getY()) / 2);
    }

    public static PointF midpoint(PointF pt1, PointF pt2) {
        return new PointF((pt1.getX() + pt2.getX()) / 2, (pt1.getY() + pt2.getY()) / 2);
    }

    public static Point center(Rectangle rect) {
        // Same truncation as the integer midpoint: left 0 and right 5 give a centre x of 2.
        return new Point((rect.getLeft() + rect.getRight()) / 2, (rect.getTop() + rect.getBottom()) / 2);
    }

    public static PointF center(RectangleF rect) {
        return new PointF((rect.getLeft() + rect.getRight()) / 2, (rect.getTop() + rect.getBottom()) / 2);
    }

    public static PointF centroid(PointF[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        }
        // An empty array returns the empty point instead of dividing by a zero length.
        if (points.length <= 0) {
            return PointF.getEmpty();
        }
        // Coordinates are summed in float and divided by the count; for example, (0,0) and (2,4)
        // give (1,2).
        float x = 0f;
        float y = 0f;
        for (PointF pointF : points) {
            x += pointF.getX();
            y += pointF.getY();
        }
        return new PointF(x / points.length, y / points.length);
    }

    public static Rectangle boundingRectangle(Point[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        }
        if (points.length == 0) {
            return Rectangle.getEmpty();
        }
        // The extremes start at opposite ends of the int range, so the first point sets all four
        // edges.
        int left = Integer.MAX_VALUE, right = Integer.MIN_VALUE;
        int top = Integer.MAX_VALUE, bottom = Integer.MIN_VALUE;
        for (Point point : points) {
            if (point.getX() < left) {
                left = point.getX();
            }
            if (point.getX() > right) {
                right = point.getX();
            }
            if (point.getY() > bottom) {
                bottom = point.getY();
            }
            if (point.getY() < top) {
                top = point.getY();
            }
        }
        return Rectangle.fromLeftTopRightBottom(left, top, right, bottom);
    }

    public static Rectangle boundingRectangle(List<Point[]> points) {
        if (points == null || points.isEmpty()) {
            return Rectangle.getEmpty();
        } else {
            // All four edges are seeded from the first point of the first array, so that array
            // must hold at least one point. One-element arrays let the anonymous callback update
            // these locals.
            final int[] tlx = new int[]{points.get_Item(0)[0].getX()};
            final int[] tly = new int[]{points.get_Item(0)[0].getY()};
            final int[] brx = new int[]{tlx[0]};
            final int[] bry = new int[]{tly[0]};

            points.forEach(new ActionDelegate2<Point[]>() {
                @Override
                public void invoke(Point[] point) {
                    for (Point a : point) {
                        Point p = a.Clone();
                        // The else-if is enough because the box is seeded from a real point: a
                        // value below the left edge cannot also be above the right edge.
                        if (tlx[0] > p.getX()) {
                            tlx[0] = p.getX();
                        } else if (brx[0] < p.getX()) {
                            brx[0] = p.getX();
                        }

                        if (tly[0] > p.getY()) {
                            tly[0] = p.getY();
                        } else if (bry[0] < p.getY()) {
                            bry[0] = p.getY();
                        }
                    }
                }
            });

            // Width and height are plain differences of the edges, so points (1,2) and (4,7) give
            // x 1, y 2, width 3, height 5.
            return new Rectangle(tlx[0], tly[0], brx[0] - tlx[0], bry[0] - tly[0]);
        }
    }

    public static RectangleF transformBounds(PointF[] points, Matrix matrix) {
        // Only the matrix is checked here; the points array goes to transformPoints before
        // boundingRectangle checks it.
        if (matrix == null) {
            throw new ArgumentNullException("matrix");
        }
        matrix.transformPoints(points);
        return boundingRectangle(points);
    }

    public static RectangleF boundingRectangle(PointF[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        }
        if (points.length == 0) {
            return RectangleF.getEmpty();
        }
        // The lower bounds use -Float.MAX_VALUE, because Float.MIN_VALUE is the smallest positive
        // float, not the most negative.
        float left = Float.MAX_VALUE, right = -Float.MAX_VALUE;
        float top = Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (PointF point : points) {
            if (point.getX() < left) {
                left = point.getX();
            }
            if (point.getX() > right) {
                right = point.getX();
            }
            if (point.getY() > bottom) {
                bottom = point.getY();
            }
            if (point.getY() < top) {
                top = point.getY();
            }
        }
        return RectangleF.fromLeftTopRightBottom(left, top, right, bottom);
    }

    public static RectangleF union(RectangleF[] rectangles) {
        if (rectangles == null) {
            throw new ArgumentNullException("rectangles");
        }
        // Empty rectangles are skipped. The first non-empty one is copied into the accumulator,
        // and later ones are merged with RectangleF.union. The result stays empty when nothing
        // qualifies.
        RectangleF rect = RectangleF.getEmpty();
        for (RectangleF rectangle : rectangles) {
            if (!rectangle.isEmpty()) {
                if (rect.isEmpty()) {
                    rectangle.CloneTo(rect);
                } else {
                    RectangleF.union(rectangle, rect).CloneTo(rect);
                }
            }
        }
        return rect;
    }

    /**
     * The angle is in degrees and measured from the positive x axis around the rectangle's centre,
     * with half the width and half the height as the two radii. For rect (0,0,10,4) at 90 degrees:
     * sa 5, sb 2, cos 0, sin 1, giving (5,4).
     */
    public static PointF pointOnEllipse(RectangleF rect, double angle) {
        double sa = rect.getWidth() / 2.0;
        double sb = rect.getHeight() / 2.0;
        double theta = toRadians(angle);
        return new PointF(
                (float) (sa * MathUtils.cos(theta)) + rect.getLeft() + rect.getWidth() / 2f,
                (float) (sb * MathUtils.sin(theta)) + rect.getTop() + rect.getHeight() / 2f);
    }

    /**
     * Returns radians. pt3 is used only to require a nonzero distance from pt1. asin gives -π/2 to
     * π/2, and the result is mirrored to π minus that when pt2 lies left of pt1. For example, pt1
     * (0,0) and pt2 (-1,0) give asin 0 mirrored to π.
     */
    public static double angle(PointF pt1, PointF pt2, PointF pt3) {
        double angle = 0d;
        // A point directly to the right on the same row returns 0 at once.
        if (pt1.getX() < pt2.getX() && pt1.getY() == pt2.getY()) {
            return angle;
        }
        double a = distance(pt1, pt2);
        double b = distance(pt1, pt3);
        if (a > 0 && b > 0) {
            angle = MathUtils.asin((pt2.getY() - pt1.getY()) / a);
            if (pt2.getX() < pt1.getX()) {
                angle = Math.PI - angle;
            }
        }
        return angle;
    }

    /**
     * The ellipse is centred on the midpoint of a and b, not on center. Its radii are half the
     * distances from center to a and to b, and the angle is offset by the direction from center to
     * a.
     */
    public static PointF pointOnArc(PointF center, PointF a, PointF b, double angle) {
        double sa = distance(center, a);
        double sb = distance(center, b);
        double ra = sa / 2;
        double rb = sb / 2;
        double m = angleOf(center, a, sa, sb);
        double theta = toRadians(angle) + m;
        PointF pt = midpoint(b, a);
        return new PointF((float) (ra * MathUtils.cos(theta) + pt.getX()),
                (float) (rb * MathUtils.sin(theta) + pt.getY()));
    }

    /**
     * Uses the same rule as angle, but with the distances passed in; the outer condition is the
     * negation of angle's early return.
     */
    private static double angleOf(PointF b, PointF e, double sa, double sb) {
        double angle = 0;
        if (!(b.getX() < e.getX()) || b.getY() != e.getY()) {
            if (sa > 0 && sb > 0) {
                angle = MathUtils.asin((e.getY() - b.getY()) / sa);
                if (e.getX() < b.getX()) {
                    angle = Math.PI - angle;
                }
            }
        }
        return angle;
    }
}
