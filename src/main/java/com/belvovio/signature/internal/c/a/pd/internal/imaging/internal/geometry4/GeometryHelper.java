/*
 * Static integer pixel-geometry helpers: they list the points covered by rectangles or left
 * outside them, clamp a window around a center to image bounds, search and split point lists by X
 * or Y, compute bounding boxes and centers, and generate point sets for thickened lines and brush
 * side points. The methods share no state, and the private constructor blocks instantiation.
 * Several methods hand back results through one-element arrays that the caller allocates.
 * createBrushPoints builds its list through addSymmetricPoints, which sends every candidate
 * through addClampedPoint to be clamped and deduplicated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry4;

import com.belvovio.signature.internal.common.external.pd.internal.imaging.internal.helpers.Operators;
import com.belvovio.signature.internal.common.external.pd.internal.imaging.internal.math.MathHelper;
import com.belvovio.signature.internal.common.external.pd.internal.drawing5.Rectangle;
import com.belvovio.signature.internal.common.external.pd.internal.drawing5.Point;
import com.belvovio.signature.internal.common.external.pd.internal.system.IDisposable;
import com.belvovio.signature.internal.common.external.pd.internal.collections.GenericList;
import com.belvovio.signature.internal.common.external.pd.internal.collections.IGenericList;

import java.util.Iterator;

public final class GeometryHelper {
    /**
     * Collects all the points in the given rectangles.
     *
     * @param rectangles The rectangles.
     * @return Points in the given rectangles.
     */
    public static Point[] collectPoints(Rectangle... rectangles) {
        // The array is sized from the summed areas, so rectangles 2x3 and 1x1 give 7 slots;
        // overlapping rectangles contribute their shared points twice.
        int numPixels = 0;
        for (Rectangle rectangle : rectangles) {
            numPixels += rectangle.getWidth() * rectangle.getHeight();
        }
        int pointIndex = 0;
        Point points[] = new Point[numPixels];
        for (Rectangle rectangle : rectangles) {
            int right = rectangle.getRight();
            int left = rectangle.getLeft();
            int top = rectangle.getTop();
            int bottom = rectangle.getBottom();
            // X is the outer loop, so a 2x2 rectangle at the origin yields (0,0), (0,1), (1,0),
            // (1,1).
            for (int rectangleX = left; rectangleX < right; rectangleX++) {
                for (int rectangleY = top; rectangleY < bottom; rectangleY++) {
                    points[pointIndex++] = new Point(rectangleX, rectangleY);
                }
            }
        }
        return points;
    }

    /**
     * @param surroundingRectangle The surrounding rectangle.
     * @param rectangles           The rectangles.
     * @return Points within the given rectangle that are outside of the other given rectangles.
     */
    public static Point[] getPointsOutside(Rectangle surroundingRectangle, Rectangle[] rectangles) {
        //noinspection unchecked
        GenericList<Point> pointsOutsideBrushPatten = new GenericList();

        int startX = surroundingRectangle.getX();
        int startY = surroundingRectangle.getY();
        // End coordinates are exclusive, so a 3-wide rectangle at X 5 scans X 5, 6 and 7.
        int endX = startX + surroundingRectangle.getWidth();
        int endY = startY + surroundingRectangle.getHeight();
        for (int x = startX; x < endX; x++) {
            for (int y = startY; y < endY; y++) {
                boolean pointIsOutside = true;
                // A point is dropped as soon as any rectangle contains it; with an empty array
                // every point of the surrounding rectangle is returned.
                for (Rectangle rectangle : rectangles) {
                    if (rectangle.contains(x, y)) {
                        pointIsOutside = false;
                        break;
                    }
                }

                if (pointIsOutside) {
                    pointsOutsideBrushPatten.addItem(new Point(x, y));
                }
            }
        }

        return pointsOutsideBrushPatten.toArray(new Point[]{});
    }

    /**
     * Bounds are inclusive and clamped to [0, width-1] and [0, height-1]; for center (2,9), a
     * 10x10 image and radius 3, right=5, left=0, bottom=9 (12 is past the edge), top=6.
     */
    public static void computeBounds(Point center, int width, int height, int radius, int[] left, int[] right, int[] top, int[] bottom) {
        int centerX = center.getX();
        int centerY = center.getY();
        if (centerX + radius < width) right[0] = centerX + radius;
        else right[0] = width - 1;
        left[0] = Math.max(centerX - radius, 0);
        if (centerY + radius < height) bottom[0] = centerY + radius;
        else bottom[0] = height - 1;
        top[0] = Math.max(centerY - radius, 0);
    }

    /**
     * Works like computeBounds but takes separate horizontal and vertical radii, so the window can
     * be a rectangle.
     */
    public static void computeBoundsWithRadius(Point center, int width, int height, int xRadius, int yRadius, int[] left, int[] right, int[] top, int[] bottom) {
        int centerX = center.getX();
        int centerY = center.getY();
        if (centerX + xRadius < width) right[0] = centerX + xRadius;
        else right[0] = width - 1;
        left[0] = Math.max(centerX - xRadius, 0);
        if (centerY + yRadius < height) bottom[0] = centerY + yRadius;
        else bottom[0] = height - 1;
        top[0] = Math.max(centerY - yRadius, 0);
    }

    /**
     * @param point   Given point.
     * @param points  The set of points.
     * @param exclude Points that must not be chosen.
     * @return The nearest point by X to the given one in the given set, or the given point if none was found.
     */
    public static Point findNearestByX(Point point, GenericList<Point> points, GenericList<Point> exclude) {
        // The sentinel starts far to the right, and nearestPointWasSet records whether any
        // candidate was actually accepted.
        Point nearestPoint = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
        boolean nearestPointWasSet = false;

        int pointX = point.getX();
        Iterator pointsIterator = points.iterator();
        try {
            while (pointsIterator.hasNext()) {
                Point pointToCheck = (Point) pointsIterator.next();
                // The strict comparison keeps the earliest of equally near points, and excluded
                // points are never taken.
                if (MathHelper.abs(pointX - pointToCheck.getX()) < MathHelper.abs(pointX - nearestPoint.getX())
                    && !exclude.containsItem(pointToCheck)) {
                    // The candidate's coordinates are written into nearestPoint, whose X then
                    // becomes the distance reference for later candidates.
                    pointToCheck.CloneTo(nearestPoint);
                    nearestPointWasSet = true;
                }
            }
        } finally {
            // The iterator is disposed in the finally block, so this also runs if the loop throws.
            if (Operators.is((Object) pointsIterator, IDisposable.class)) {
                ((IDisposable) pointsIterator).dispose();
            }
        }

        // For an empty list, or one whose points are all excluded, the input point itself is
        // returned.
        return nearestPointWasSet ? nearestPoint : point;
    }

    /**
     * @param points The set of points.
     * @return The center point of the given points set.
     */
    public static Point getCenter(GenericList<Point> points) {
        // The result is the center of the bounding box, not the mean: points (0,0), (10,2) and
        // (4,8) give (5,4).
        int min_x = Integer.MAX_VALUE;
        int max_x = Integer.MIN_VALUE;
        int min_y = Integer.MAX_VALUE;
        int max_y = Integer.MIN_VALUE;
        for (int i = 0, cnt = points.size(); i < cnt; i++) {
            final Point point = points.get_Item(i);
            if (point.getX() < min_x) min_x = point.getX();
            if (point.getX() > max_x) max_x = point.getX();
            if (point.getY() < min_y) min_y = point.getY();
            if (point.getY() > max_y) max_y = point.getY();
        }
        // For an empty list the sums are MAX_VALUE + MIN_VALUE = -1, and -1/2 truncates to 0, so
        // the result is (0,0).
        int cx = (min_x + max_x) / 2;
        int cy = (min_y + max_y) / 2;
        return new Point(
            cx,
            cy);
    }

    /**
     * Splits the set of points in two subsets.
     *
     * @param points      The set of points to split.
     * @param xCoordinate The criterion X coordinate.
     * @param left        The left set.
     * @param right       The right set.
     */
    public static void splitByX(GenericList<Point> points, int xCoordinate, GenericList<Point>[] left, GenericList<Point>[] right) {
        //noinspection unchecked
        left[0] = new GenericList();
        //noinspection unchecked
        right[0] = new GenericList();
        // Points with X below xCoordinate go left and all others, including X equal to it, go
        // right, keeping input order; each call replaces left[0] and right[0] with new lists.
        Iterator pointsIterator = points.iterator();
        try {
            while (pointsIterator.hasNext()) {
                Point pointToCheck = (Point) pointsIterator.next();
                if (pointToCheck.getX() < xCoordinate) {
                    left[0].addItem(pointToCheck);
                } else {
                    right[0].addItem(pointToCheck);
                }
            }
        } finally {
            if (Operators.is((Object) pointsIterator, IDisposable.class)) {
                ((IDisposable) pointsIterator).dispose();
            }
        }

    }

    /**
     * @param point  Given point.
     * @param points The set of points.
     * @return The nearest point by Y to the given one in the given set.
     */
    public static Point findNearestByY(Point point, GenericList<Point> points) {
        // The list must be non-empty; the first element is visited again below, and since minDelta
        // starts at MAX_VALUE it replaces this start value.
        Point nearestPoint = points.get_Item(0).Clone();
        int minDelta = Integer.MAX_VALUE;

        int pointY = point.getY();
        Iterator pointsIterator = points.iterator();
        try {
            while (pointsIterator.hasNext()) {
                Point pointToCheck = (Point) pointsIterator.next();
                int delta = MathHelper.abs(pointY - pointToCheck.getY());
                // The strict comparison keeps the earliest of equally near points; unlike
                // findNearestByX there is no exclude list.
                if (delta < minDelta) {
                    minDelta = delta;
                    pointToCheck.CloneTo(nearestPoint);
                }
            }
        } finally {
            if (Operators.is((Object) pointsIterator, IDisposable.class)) {
                ((IDisposable) pointsIterator).dispose();
            }
        }

        return nearestPoint;
    }

    public static Rectangle unionRectangles(Rectangle... scales) {
        // The result spans the smallest X/Y and the largest right/bottom; (0,0,4,4) with (6,2,2,5)
        // gives (0,0,8,7).
        if (scales == null || scales.length == 0) return Rectangle.getEmpty();
        int x1 = Integer.MAX_VALUE;
        int y1 = Integer.MAX_VALUE;
        int x2 = Integer.MIN_VALUE;
        int y2 = Integer.MIN_VALUE;
        for (Rectangle scale : scales) {
            x1 = MathHelper.min(x1, scale.getX());
            y1 = MathHelper.min(y1, scale.getY());
            x2 = MathHelper.max(x2, scale.getRight());
            y2 = MathHelper.max(y2, scale.getBottom());
        }
        return new Rectangle(x1, y1, x2 - x1, y2 - y1);
    }

    public static Rectangle getBoundingRectangle(Point... points) {
        if (points == null || points.length == 0) return Rectangle.getEmpty();
        int x1 = Integer.MAX_VALUE;
        int y1 = Integer.MAX_VALUE;
        int x2 = Integer.MIN_VALUE;
        int y2 = Integer.MIN_VALUE;
        for (Point point : points) {
            x1 = MathHelper.min(x1, point.getX());
            y1 = MathHelper.min(y1, point.getY());
            x2 = MathHelper.max(x2, point.getX());
            y2 = MathHelper.max(y2, point.getY());
        }
        // Width and height are max minus min, so points at X 2 and 5 give width 3, and a single
        // point gives a zero-size rectangle.
        return new Rectangle(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * Creates points of a line from (x1, y1) to (x2, y2) of the given width,
     * widening along its second half up to a limit derived from {@code angle}.
     *
     * @return Points of the line.
     */
    public static IGenericList<Point> createLinePoints(int x1, int y1, int x2, int y2, int width, int angle) {
        //noinspection unchecked
        GenericList<Point> points = new GenericList();
        // Steep lines swap their axes so the loop below always steps along the longer axis,
        // emitting one center point per step.
        boolean steep = MathHelper.abs(y2 - y1) > MathHelper.abs(x2 - x1);
        if (steep) {
            int b = x1;
            x1 = y1;
            y1 = b;
            b = x2;
            x2 = y2;
            y2 = b;
        }
        // Swapping the endpoints makes X increase, so the loop counts upward from x1 to x2.
        if (x1 > x2) {
            int b = x1;
            x1 = x2;
            x2 = b;
            b = y1;
            y1 = y2;
            y2 = b;
        }
        int deltax = x2 - x1;
        int deltay = MathHelper.abs(y2 - y1);
        // Bresenham error term: each step subtracts deltay, and once it drops below zero y moves
        // one step and deltax is added back.
        int error = deltax / 2;
        int ystep;
        int y = y1;
        if (y1 < y2) ystep = 1;
        else ystep = -1;
        // The widening cap is half the angle minus one, so angle 20 allows at most 9 extra points
        // per side.
        angle /= 2;
        angle--;
        int k = width * 6;
        for (int x = x1; x <= x2; x++) {
            // Coordinates are swapped back, so the points are stored in the caller's orientation.
            int px = steep ? y : x;
            int py = steep ? x : y;
            points.add(new Point(px, py));
            int aa = 0;
            // Widening starts only past the halfway mark; the *100/100 cancels, so with width 4
            // (k=24) at 8 of 10 steps aa = 0.8*24 = 19, then capped.
            if (deltax > 0 && (x - x1) > (deltax / 2)) {
                aa = Operators.castToInt32(((double) (x - x1) / deltax) * 100.0 * k / 100.0);
                if (aa > angle) aa = angle;
            }
            // Extra points always spread horizontally in output coordinates; width 4 with aa 0
            // runs counter 1 only, giving 3 points per step, and overlapping points are not
            // removed.
            for (int counter = 1; counter < width / 2 + aa; counter++) {
                points.add(new Point(px + counter, py));
                points.add(new Point(px - counter, py));
            }

            error -= deltay;
            if (error < 0) {
                y += ystep;
                error += deltax;
            }
        }
        return points;
    }

    public static GenericList<Point> createBrushPoints(
            Point point,
            int width,
            int height,
            int delta_x,
            int radiusASpercentofShapeWidth) {
        // Each radius is the truncated percentage of the dimension, divided by 4, times delta_x;
        // width 200 at 10% with delta_x 2 gives (20/4)*2 = 10.
        int xRadius = (Operators.castToInt32(width * radiusASpercentofShapeWidth / 100.0) / 4) * delta_x;
        int yRadius = (Operators.castToInt32(height * radiusASpercentofShapeWidth / 100.0) / 4) * delta_x;
        GenericList<Point> sidePoints = new GenericList<Point>();
        // A radius reaching a quarter of its dimension (50 for width 200) yields an empty list.
        if (xRadius >= width / 4 || yRadius >= height / 4)
            return sidePoints;
        // delta_x 0 forces both radii to 0, so only the point itself is returned, unclamped.
        if (delta_x == 0) {
            sidePoints.addItem(point);
        } else {
            // The three calls add the diagonal corners, the vertical pair and the horizontal pair,
            // so at most eight distinct clamped points.
            addSymmetricPoints(point, xRadius, yRadius, width - 1, height - 1, sidePoints);
            addSymmetricPoints(point, 0, yRadius, width - 1, height - 1, sidePoints);
            addSymmetricPoints(point, xRadius, 0, width - 1, height - 1, sidePoints);

            // The list survives only if some point lies strictly inside the border; points clamped
            // onto row or column 0 or the last index do not count.
            boolean pointIsInside = false;
            Iterator pointsIterator = sidePoints.iterator();
            try {
                while (pointsIterator.hasNext()) {
                    Point p = (Point) pointsIterator.next();
                    if (p.getX() > 0 && p.getX() < width - 1
                            && p.getY() > 0 && p.getY() < height - 1) {
                        pointIsInside = true;
                    }
                }
            } finally {
                if (Operators.is((Object) pointsIterator, IDisposable.class)) {
                    ((IDisposable) pointsIterator).dispose();
                }
            }
            if (!pointIsInside) sidePoints.clear();
        }
        return sidePoints;
    }

    /**
     * The mirrored copies are skipped when an offset is zero, so a zero xLength adds at most two
     * points.
     */
    private static void addSymmetricPoints(Point point, int xLength, int yLength, int maxX, int maxY, GenericList<Point> points) {
        int px1 = point.getX() + xLength;
        int px2 = point.getX() - xLength;
        int py1 = point.getY() + yLength;
        int py2 = point.getY() - yLength;

        addClampedPoint(px1, py1, maxX, maxY, points);
        if (px1 != px2) addClampedPoint(px2, py1, maxX, maxY, points);
        if (py1 != py2) addClampedPoint(px1, py2, maxX, maxY, points);
        if (px1 != px2 && py1 != py2)
            addClampedPoint(px2, py2, maxX, maxY, points);
    }

    /**
     * Clamping to [0, maxX] and [0, maxY] can map different candidates onto the same pixel, so
     * duplicates are checked before adding.
     */
    private static void addClampedPoint(int x, int y, int maxX, int maxY, GenericList<Point> points) {
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        if (x > maxX) x = maxX;
        if (y > maxY) y = maxY;
        Point sidePoint = new Point(x, y);
        if (!points.containsItem(sidePoint)) points.addItem(sidePoint);
    }

    private GeometryHelper() {
    }
}
