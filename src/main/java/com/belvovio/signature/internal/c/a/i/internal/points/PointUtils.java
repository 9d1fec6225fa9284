/*
 * Static helpers for integer pixel geometry: they expand rectangles into point grids, clamp
 * neighbourhoods to an image, search and split point lists, compute bounding boxes, and generate
 * thick Bresenham lines and ring points around a centre. The methods share no state. Several of
 * them return results through single-element arrays used as out parameters. Each loop over a List
 * iterator disposes the iterator in a finally block when it implements IDisposable. getRingPoints
 * builds its candidates through addSymmetricPoints, which passes each one through addClampedPoint
 * for clamping and de-duplication.
 */
package com.belvovio.signature.internal.c.a.i.internal.points;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.api.imaging.system.IDisposable;
import com.belvovio.signature.internal.core.api.imaging.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.core.api.imaging.system.collections.Generic.List;

import java.util.Iterator;

/**
 * This class is used to manipulate points.
 */
public final class PointUtils {
    /**
     * Sizes the array as the sum of width times height, then fills it column by column: for each
     * x, every y from top to bottom, rectangle after rectangle. The fill stays inside the array
     * only while getRight minus getLeft and getBottom minus getTop match the width and height.
     */
    public static Point[] toPoints(Rectangle... rectangles) {
        int totalCount = 0;
        for (Rectangle current : rectangles) {
            totalCount += ((current.getWidth() * current.getHeight()));
        }

        Point[] result = new Point[totalCount];

        int index = 0;
        for (Rectangle current : rectangles) {
            int right = current.getRight();
            int left = current.getLeft();
            int top = current.getTop();
            int bottom = current.getBottom();

            for (int x = left; x < right; x++) {
                for (int y = top; y < bottom; y++) {
                    result[index++] = new Point(x, y);
                }
            }
        }

        return result;
    }

    /**
     * Scans every pixel of boundaries column by column and keeps those that no rectangle in rects
     * contains. With an empty rects array, every pixel of boundaries is returned.
     */
    public static Point[] pointsOutside(Rectangle boundaries, Rectangle[] rects) {
        List<Point> list = new List<Point>();
        int startX = boundaries.getX();
        int startY = boundaries.getY();
        int right = startX + boundaries.getWidth();
        int bottom = startY + boundaries.getHeight();

        for (int x = startX; x < right; x++) {
            for (int y = startY; y < bottom; y++) {
                boolean isInRect = false;
                for (Rectangle rect : rects) {
                    if (rect.contains(x, y)) {
                        isInRect = true;
                        break;
                    }
                }

                if (!isInRect) {
                    list.addItem(new Point(x, y));
                }
            }
        }

        return list.toArray(new Point[0]);
    }

    /**
     * Writes the clamped window into element 0 of each array. The window stays within 0..width-1
     * and 0..height-1. Example: p=(8,1), width 10, neighborhood 3 gives maxX 9 because 11 is not
     * below 10, minX 5, and minY 0 because 1-3 is negative.
     */
    public static void getNeighborhoodBounds(Point p, int width, int height, int neighborhood, int[] minX, int[] maxX, int[] minY, int[] maxY) {
        int pX = p.getX();
        int pY = p.getY();
        if (pX + neighborhood < width) {
            maxX[0] = (pX + neighborhood);
        } else {
            maxX[0] = (width - 1);
        }
        minX[0] = (Math.max(pX - neighborhood, 0));

        if (pY + neighborhood < height) {
            maxY[0] = (pY + neighborhood);
        } else {
            maxY[0] = (height - 1);
        }
        minY[0] = (Math.max(pY - neighborhood, 0));
    }

    /**
     * Same clamping as getNeighborhoodBounds, but with separate radii for x and y.
     */
    public static void getNeighborhoodBoundsXY(Point p, int width, int height, int neighborhoodX, int neighborhoodY, int[] minX, int[] maxX, int[] minY, int[] maxY) {
        int pX = p.getX();
        int pY = p.getY();

        if (pX + neighborhoodX < width) {
            maxX[0] = (pX + neighborhoodX);
        } else {
            maxX[0] = (width - 1);
        }
        minX[0] = (Math.max(pX - neighborhoodX, 0));

        if (pY + neighborhoodY < height) {
            maxY[0] = (pY + neighborhoodY);
        } else {
            maxY[0] = (height - 1);
        }
        minY[0] = (Math.max(pY - neighborhoodY, 0));
    }

    public static Point findNearestXPoint(Point point, List<Point> arr, List<Point> excludeList) {
        // The search starts from a sentinel x of Integer.MAX_VALUE, so the first non-excluded
        // point always wins. Later points replace it only when strictly closer, so on a tie the
        // earliest point is kept.
        Point result = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
        boolean isFound = false;
        int pX = point.getX();

        Iterator<Point> iterator = arr.iterator();
        try {
            while (iterator.hasNext()) {
                Point p = iterator.next();
                if (MathUtils.abs(pX - p.getX()) < MathUtils.abs(pX - result.getX()) && !excludeList.containsItem(p)) {
                    // The match is copied into the local result point rather than keeping a
                    // reference to the list element.
                    p.CloneTo(result);
                    isFound = true;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // If every point was excluded or arr is empty, the input point itself is returned.
        return isFound ? result : point;
    }

    /**
     * Returns the midpoint of the bounding box of the points, not their average. Example: x values
     * 1 and 4 give (1+4)/2 = 2 through integer division. For an empty list the sums are
     * MAX_VALUE+MIN_VALUE = -1, and -1/2 is 0, so the result is (0,0).
     */
    public static Point getCenter(List<Point> points) {
        int x0 = Integer.MAX_VALUE;
        int x1 = Integer.MIN_VALUE;
        int y0 = Integer.MAX_VALUE;
        int y1 = Integer.MIN_VALUE;

        for (int i = 0, count = points.size(); i < count; i++) {
            Point p = points.get_Item(i);
            if (p.getX() < x0)
                x0 = p.getX();
            if (p.getX() > x1)
                x1 = p.getX();
            if (p.getY() < y0)
                y0 = p.getY();
            if (p.getY() > y1)
                y1 = p.getY();
        }

        int centerX = (x0 + x1) / 2;
        int centerY = (y0 + y1) / 2;

        return new Point(centerX, centerY);
    }

    /**
     * Replaces l[0] and r[0] with new lists. Points with x strictly below the split go left;
     * points with x equal to the split go right. Order within each side follows the input.
     */
    public static void splitByX(List<Point> points, int x, List<Point>[] l, List<Point>[] r) {
        l[0] = new List<Point>();
        r[0] = new List<Point>();

        Iterator<Point> iterator = points.iterator();
        try {
            while (iterator.hasNext()) {
                Point p = iterator.next();
                if (p.getX() < x) {
                    l[0].addItem(p);
                } else {
                    r[0].addItem(p);
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    public static Point findNearestYPoint(Point point, List<Point> arr) {
        // Requires a non-empty list, because get_Item(0) is read first. minDist starts at
        // MAX_VALUE, so the first element always sets it. On ties the earliest closest point is
        // kept.
        Point result = arr.get_Item(0).Clone();
        int minDist = Integer.MAX_VALUE;
        int pY = point.getY();

        Iterator<Point> iterator = arr.iterator();
        try {
            while (iterator.hasNext()) {
                Point p = iterator.next();
                int dist = MathUtils.abs(pY - p.getY());
                if (dist < minDist) {
                    minDist = dist;
                    p.CloneTo(result);
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return result;
    }

    /**
     * Returns the union box from the smallest x and y to the largest right and bottom. A null or
     * empty argument gives Rectangle.getEmpty().
     */
    public static Rectangle getBoundingRectangle(Rectangle... rectangles) {
        if (rectangles == null || rectangles.length == 0) {
            return Rectangle.getEmpty();
        }

        int l = Integer.MAX_VALUE;
        int t = Integer.MAX_VALUE;
        int r = Integer.MIN_VALUE;
        int b = Integer.MIN_VALUE;

        for (Rectangle rectangle : rectangles) {
            l = MathUtils.min(l, rectangle.getX());
            t = MathUtils.min(t, rectangle.getY());
            r = MathUtils.max(r, rectangle.getRight());
            b = MathUtils.max(b, rectangle.getBottom());
        }

        return new Rectangle(l, t, r - l, b - t);
    }

    /**
     * Width and height are max minus min. Example: points (1,2) and (4,7) give Rectangle(1,2,3,5),
     * and a single point gives zero width and height.
     */
    public static Rectangle getBoundsOfPoints(Point... points) {
        if (points == null || points.length == 0) {
            return Rectangle.getEmpty();
        }

        int xMin = Integer.MAX_VALUE;
        int yMin = Integer.MAX_VALUE;
        int xMax = Integer.MIN_VALUE;
        int yMax = Integer.MIN_VALUE;

        for (Point point : points) {
            xMin = MathUtils.min(xMin, point.getX());
            yMin = MathUtils.min(yMin, point.getY());
            xMax = MathUtils.max(xMax, point.getX());
            yMax = MathUtils.max(yMax, point.getY());
        }

        return new Rectangle(xMin, yMin, xMax - xMin, yMax - yMin);
    }

    /**
     * This method is used for generate thick line based on Bresenham algorithm.
     */
    public static IGenericEnumerable<Point> getThickLinePoints(int x0, int y0, int x1, int y1, int lineWidth, int lineLengthPixels) {
        // Steep lines swap x and y so the loop always walks the longer axis. The endpoints are
        // then ordered so x increases.
        List<Point> result = new List<Point>();

        boolean steep = MathUtils.abs(y1 - y0) > MathUtils.abs(x1 - x0);
        if (steep) {
            int tmp;
            tmp = x0;
            x0 = y0;
            y0 = tmp;

            tmp = x1;
            x1 = y1;
            y1 = tmp;
        }

        if (x0 > x1) {
            int tmp;
            tmp = x0;
            x0 = x1;
            x1 = tmp;

            tmp = y0;
            y0 = y1;
            y1 = tmp;
        }

        int dx = x1 - x0;
        int dy = MathUtils.abs(y1 - y0);

        // Standard Bresenham error term: starting at dx/2 and subtracting dy each step moves y by
        // ystep whenever the error goes negative, after which dx is added back.
        int error = dx / 2;
        int ystep = (y0 < y1 ? 1 : (-1));
        int y = y0;

        // The extra half-width d is capped at lineLengthPixels/2 - 1.
        int limitder = lineLengthPixels / 2 - 1;
        int angle = lineWidth * 6;
        for (int x = x0; x <= x1; x++) {
            int p_x = (steep ? y : x);
            int p_y = (steep ? x : y);

            result.add(new Point(p_x, p_y));

            int d = 0;
            // The widening applies only past the midpoint of the major axis and grows linearly to
            // lineWidth*6 at the end, since *100 and /100.0 cancel. Example: lineWidth 4, dx 10,
            // x-x0 6 gives toInt(0.6*24); with lineLengthPixels 20, any d above 9 is cut to 9.
            if ((dx > 0) && (x - x0 > dx / 2)) {
                d = TypeHelper.toInt(((x - x0) / (double)dx) * 100 * angle / 100.0);
                if (d > limitder) {
                    d = limitder;
                }
            }

            // Offsets are always added to the x coordinate of the output point, whichever axis is
            // major. The count is lineWidth/2 + d - 1 on each side of the centre.
            for (int i = 1; i < lineWidth / 2 + d; i++) {
                result.add(new Point(p_x + i, p_y));
                result.add(new Point(p_x - i, p_y));
            }

            error = error - dy;
            if (error < 0) {
                y += ystep;
                error += dx;
            }
        }
        return result;
    }

    /**
     * Returns ring points around the specified point for an image of the specified size.
     *
     * @param point     center point
     * @param imgWidth  image width
     * @param imgHeight image height
     * @param ringStep  ring points step from the center point
     * @param upXRatio  percentage of the image size used to compute the step size
     * @return ring points of specified image size
     */
    public static List<Point> getRingPoints(Point point, int imgWidth, int imgHeight, int ringStep, int upXRatio) {
        // use ratio to calculate x and y of ring point
        int xCorrection = TypeHelper.toInt((imgWidth * upXRatio) / 100.0) / 4;
        // Example: imgWidth 400 with upXRatio 10 gives toInt(40.0)/4 = 10 per ring step.
        int yCorrection = TypeHelper.toInt((imgHeight * upXRatio) / 100.0) / 4;
        // shift of the ring from the point; no points once it reaches a quarter of the image size
        int shift = ringStep * xCorrection;
        int yShift = ringStep * yCorrection;
        List<Point> resultList = new List<Point>();
        // With that example, ringStep 3 gives a shift of 30, below 400/4 = 100. ringStep 10
        // reaches 100 and returns an empty list. Images narrower or shorter than 4 pixels always
        // return empty, even for ringStep 0.
        if (shift >= imgWidth / 4 || yShift >= imgHeight / 4) {
            return resultList;
        }
        // Ring 0 is the centre point itself, added without clamping.
        if (ringStep == 0) {
            resultList.addItem(point);
        } else {
            // Adds up to eight clamped points: the four diagonal corners, the two vertical ones
            // and the two horizontal ones. Duplicates are dropped.
            addSymmetricPoints(point, shift, yShift, imgWidth - 1, imgHeight - 1, resultList);
            addSymmetricPoints(point, 0, yShift, imgWidth - 1, imgHeight - 1, resultList);
            addSymmetricPoints(point, shift, 0, imgWidth - 1, imgHeight - 1, resultList);
            boolean isInBounds = false;
            Iterator<Point> iterator = resultList.iterator();
            try {
                while (iterator.hasNext()) {
                    Point resPoint = iterator.next();
                    // A point counts as inside only if it lies strictly off the outermost rows and
                    // columns. Points clamped onto an edge therefore never qualify.
                    if (resPoint.getX() > 0 && resPoint.getX() < imgWidth - 1 && resPoint.getY() > 0 && resPoint.getY() < imgHeight - 1) {
                        isInBounds = true;
                        break;
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            // A ring whose points all sit on the image border is discarded as empty.
            if (!isInBounds) {
                resultList.clear();
            }
        }
        return resultList;
    }

    /**
     * Adds symmetric points relatively to original point, point.x +- shift and point.y +- shift
     * All points are added to list results
     *
     * @param point   source point
     * @param shiftX  point shift
     * @param shiftY  point shift
     * @param maxX    maximum x value
     * @param maxY    maximum y value
     * @param results result points list
     */
    private static void addSymmetricPoints(Point point, int shiftX, int shiftY, int maxX, int maxY, List<Point> results) {
        int sx1 = point.getX() + shiftX;
        int sx2 = point.getX() - shiftX;
        int sy1 = point.getY() + shiftY;
        int sy2 = point.getY() - shiftY;
        addClampedPoint(sx1, sy1, maxX, maxY, results);
        // Each mirrored variant is added only when its shift is non-zero. With shiftX 0 and shiftY
        // 5, only (x, y+5) and (x, y-5) are produced.
        if (sx1 != sx2) {
            addClampedPoint(sx2, sy1, maxX, maxY, results);
        }
        if (sy1 != sy2) {
            addClampedPoint(sx1, sy2, maxX, maxY, results);
        }
        if (sx1 != sx2 && sy1 != sy2) {
            addClampedPoint(sx2, sy2, maxX, maxY, results);
        }
    }

    /**
     * clamps x and y to (0,maxX) and (0,maxY)
     *
     * @param x       point x
     * @param y       point y
     * @param maxX    maximum x
     * @param maxY    maximum y
     * @param results result points list to add clamped point
     */
    private static void addClampedPoint(int x, int y, int maxX, int maxY, List<Point> results) {
        // Clamping can fold different candidates onto the same edge pixel. containsItem then keeps
        // only the first.
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        if (x > maxX) {
            x = maxX;
        }
        if (y > maxY) {
            y = maxY;
        }
        Point clamped = new Point(x, y);
        if (!results.containsItem(clamped)) {
            results.addItem(clamped);
        }
    }

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private PointUtils() {
    }
}
