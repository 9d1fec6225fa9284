package com.belvovio.signature.internal.core.platform.runtime.internal.geometry;

import com.belvovio.signature.internal.drawing8.PointF2;

/**
 * Collection of utilities to work with lines and points
 */
public class Geometry {

    /**
     * Moves point by specified angle by distance
     *
     * @param p        point to be moved
     * @param angle    move direction angle
     * @param distance move by distance
     * @return new point
     */
    public static PointF2 movePoint(PointF2 p, double angle, double distance) {
        // Exact axis angles skip trigonometry because Math.cos(Math.PI / 2) is about 6e-17, not
        // zero, and would nudge the coordinate that should stay unchanged.
        if (angle == 0) {
            return new PointF2((float) (p.getX() + distance), p.getY());
        }
        if (angle == Math.PI) {
            return new PointF2((float) (p.getX() - distance), p.getY());
        }
        if (angle == Math.PI / 2) {
            return new PointF2(p.getX(), (float) (p.getY() + distance));
        }
        if (angle == -Math.PI / 2) {
            return new PointF2(p.getX(), (float) (p.getY() - distance));
        }

        float x = (float) (distance * Math.cos(angle));
        float y = (float) (distance * Math.sin(angle));
        return new PointF2(p.getX() + x, p.getY() + y);
    }

    /**
     * Checks if three points are collinear
     *
     * @param p1        point 1
     * @param p2        point 2
     * @param p3        point 3
     * @param tolerance checking tolerance
     * @return true if this three points are collinear
     */
    public static boolean isCollinear(PointF2 p1, PointF2 p2, PointF2 p3, float tolerance) {
        double angle12 = Geometry.segmentAngle(p1, p2);
        double angle13 = Geometry.segmentAngle(p1, p3);
        double angle23 = Geometry.segmentAngle(p2, p3);

        // Points closer than tolerance count as coincident, and two coincident points are
        // collinear with any third.
        if (pointDistance(p1, p2) < tolerance) return true;
        if (pointDistance(p1, p3) < tolerance) return true;
        if (pointDistance(p2, p3) < tolerance) return true;

        // Angles ignore point order, so segments running opposite ways still match. This check
        // uses a fixed 0.0001 rad, independent of tolerance.
        return Math.abs(angle12 - angle13) < 0.0001f
                || Math.abs(angle12 - angle23) < 0.0001f
                || Math.abs(angle13 - angle23) < 0.0001f;
    }

    /**
     * Caculate if specified point lies on segment
     *
     * @param p1        point 1 on the segment
     * @param p2        point 2 on the segment
     * @param p         checking point
     * @param tolerance checking tolerance
     * @return true this specified point lies on the segment
     */
    public static boolean isOnSegment(PointF2 p1, PointF2 p2, PointF2 p, float tolerance) {
        double length = pointDistance(p1, p2);
        double a = pointDistance(p1, p);
        double b = pointDistance(p2, p);
        // By the triangle inequality a + b >= length, with equality only on the segment. Example:
        // segment (0,0)-(4,0) and p (2,1) give a = b ≈ 2.236, diff ≈ 0.472.
        double diff = a + b - length;
        return Math.abs(diff) < tolerance;
    }

    /**
     * Orders specified points so that left most point is first
     *
     * @param p1 point 1
     * @param p2 point 2
     * @return ordered array of points. first is left most
     */
    public static PointF2[] orderPoints(PointF2 p1, PointF2 p2) {
        if (p1.getX() < p2.getX()) {
            return new PointF2[]{p1, p2};
        } else if (p1.getX() > p2.getX()) {
            return new PointF2[]{p2, p1};
        } else if (p1.getY() > p2.getY()) {
            return new PointF2[]{p2, p1};
        } else {
            return new PointF2[]{p1, p2};
        }
    }

    /**
     * Calculates distance between two points on the plane.
     *
     * @param x1 coordinate X of point 1
     * @param y1 coordinate Y of point 1
     * @param x2 coordinate X of point 2
     * @param y2 coordinate Y of point 2
     * @return the distance between this two points
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        double dX = x2 - x1;
        double dY = y2 - y1;
        return Math.sqrt(dX * dX + dY * dY);
    }

    /**
     * Calculates distance between two points on the plane.
     *
     * @param x1 coordinate X of point 1
     * @param y1 coordinate Y of point 1
     * @param x2 coordinate X of point 2
     * @param y2 coordinate Y of point 2
     * @return the distance between this two points
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        float dX = x2 - x1;
        float dY = y2 - y1;
        // The squares are taken in float, so differences above about 1.8e19 overflow to Infinity.
        return (float) Math.sqrt(dX * dX + dY * dY);
    }

    /**
     * Calculates distance between two points on the plane.
     *
     * @param p1 point 1
     * @param p2 point 2
     * @return the distance between this two points
     */
    public static float pointDistance(PointF2 p1, PointF2 p2) {
        return distance(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    /**
     * Calculates angle between Ox axis and the segment defined by two points
     *
     * @param p1 point 1
     * @param p2 point 2
     * @return angle between Ox axis and the segment defined by two points in radians, range [-pi..pi]
     */
    public static double angleBetween(PointF2 p1, PointF2 p2) {
        float x1 = p1.getX();
        float y1 = p1.getY();
        float x2 = p2.getX();
        float y2 = p2.getY();

        double x = x2 - x1;
        double y = y2 - y1;

        // Special cases
        if (x == 0 && y == 0) {
            // Coincident points have no direction, so 0 is returned.
            return 0;
        } else if (x == 0 && y != 0) {
            return y1 > y2 ? -Math.PI / 2 : Math.PI / 2;
        } else if (x != 0 && y == 0) {
            // A leftward horizontal segment returns PI, never -PI.
            return x1 > x2 ? Math.PI : 0;
        } else {
            double dy = y / x;
            // Math.atan only returns (-pi/2, pi/2), so leftward segments are shifted by pi into
            // their quadrant. Example: (0,0) to (-1,-1) gives atan(1) = pi/4, then pi/4 - pi =
            // -3pi/4.
            double result = Math.atan(dy);
            if (x < 0 && y < 0) {
                result = result - Math.PI;
            }
            if (x < 0 && y >= 0) {
                result = result + Math.PI;
            }
            return result;
        }
    }

    /**
     * Calculates angle between Ox axis and the segment defined by two points
     *
     * @param p1 point 1
     * @param p2 point 2
     * @return angle between Ox axis and the segment defined by two points in radians, range [-pi/2..pi/2]
     */
    private static double segmentAngle(PointF2 p1, PointF2 p2) {
        // order points, so that left most point is always first
        PointF2[] points = orderPoints(p1, p2);

        float x1 = points[0].getX();
        float y1 = points[0].getY();
        float x2 = points[1].getX();
        float y2 = points[1].getY();

        float x = x2 - x1;
        float y = y2 - y1;

        if (x == 0 && y == 0) {
            return 0;
        }
        if (x == 0 && y != 0) {
            // orderPoints puts the smaller Y first when X is equal, so y1 <= y2 here and vertical
            // segments give PI / 2 whatever the input order.
            return y1 > y2 ? -Math.PI / 2 : Math.PI / 2;
        }
        if (x != 0 && y == 0) {
            return 0;
        }
        // After ordering x is positive, so both directions along one line share an angle within
        // (-pi/2, pi/2).
        return Math.atan(y / x);
    }

    /**
     * Calculates intersection point of two lines, each defined by two points.
     *
     * @param p11 point 1 of line 1
     * @param p12 point 2 of line 1
     * @param p21 point 1 of line 2
     * @param p22 point 2 of line 2
     * @return point representing intersection or null in case of lines are parallel
     */
    public static PointF2 lineIntersection(PointF2 p11, PointF2 p12, PointF2 p21, PointF2 p22) {
        // vector 1 points
        float p1x1 = 0;
        float p1y1 = 0;
        // Everything is shifted so p11 sits at the origin, which leaves line 1 without an
        // intercept; the result is shifted back at the end.
        float p1x2 = p12.getX() - p11.getX();
        float p1y2 = p12.getY() - p11.getY();

        // vector 2 points
        float p2x1 = p21.getX() - p11.getX();
        float p2y1 = p21.getY() - p11.getY();
        float p2x2 = p22.getX() - p11.getX();
        float p2y2 = p22.getY() - p11.getY();

        // slopes
        float a1 = (p1y2 - p1y1) / (p1x2 - p1x1);
        // A vertical line divides by zero in float, giving an infinite or NaN slope rather than an
        // exception; the branches below test the X differences for that case.
        float a2 = (p2y2 - p2y1) / (p2x2 - p2x1);

        float x;
        float y;

        // special case - two lines are parallel
        if (a1 == a2 || (Float.isInfinite(a1) && Float.isInfinite(a2))) {
            // Equal slopes mean no single intersection, including two vertical lines whose
            // infinite slopes may have either sign.
            return null;
        }

        // special case - x coordinates are the same
        if ((p2x2 - p2x1) == 0 && (p1x2 - p1x1) != 0) {
            // Line 2 is vertical at x = p2x1, so y is read off line 1.
            x = p2x1;
            y = a1 * x;
        } else if ((p2x2 - p2x1) == 0 && (p1x2 - p1x1) == 0) {
            x = p2x1;
            y = p2y1;
        } else {
            // y intercept of line 2
            float b2 = p2y2 - a2 * p2x2;

            if ((p2x2 - p2x1) != 0 && a1 != 0) {
                // Line 1 passes through the origin, so a1*x = a2*x + b2 gives x = b2 / (a1 - a2)
                // and y = a1*x = b2 / (1 - a2 / a1).
                y = b2 / (1 - (a2 / a1));
                x = y / a1;
            } else if ((p2x2 - p2x1) != 0 && a1 == 0 && a2 != 0) {
                // Line 1 is then the X axis, so y comes out as zero and x is where line 2 crosses
                // it.
                y = (-1 * b2 * a1) / a2 / (1 - a1 / a2);
                x = (y - b2) / a2;
            } else {
                x = p2x2;
                y = p2y2;
            }
        }

        return new PointF2(x + p11.getX(), y + p11.getY());
    }

}
