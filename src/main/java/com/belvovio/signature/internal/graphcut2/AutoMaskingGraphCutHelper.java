/*
 * Derives seed points and a bounding region for an automatic graph-cut mask refinement and writes
 * them into the options object. refineMask takes a mask and its inverse from an earlier
 * segmentation result. collectEdgePointSets turns each of them into edge points: it takes a convex
 * hull, interpolates skeleton points, snaps them to differing pixels and expands them along
 * horizontal and vertical pixel runs. It then keeps the nearby candidate pixels that pass the
 * bounded and interior tests. Separately, Canny edges on a grayscale copy of the image feed
 * MaskSeeds for interior seeds. The helpers share no state and return extra results through
 * one-element arrays.
 */
package com.belvovio.signature.internal.graphcut2;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.libs.thirdparty.imaging.imageoptions.PngOptions;
import com.belvovio.signature.internal.libs.thirdparty.imaging.internal.array.Comparer;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.libs.thirdparty.imaging.internal.collections.PointSequence;
import com.belvovio.signature.internal.c.a.i.internal.edges.CannyEdgeDetector;
import com.belvovio.signature.internal.c.a.i.internal.edges.CannyFilterOptions;
import com.belvovio.signature.internal.c.a.i.internal.points.PointUtils;
import com.belvovio.signature.internal.c.a.i.internal.polar.ConvexHull;
import com.belvovio.signature.internal.c.a.i.internal.polar.CoordinatePair;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.libs.thirdparty.imaging.masking.options.AutoMaskingGraphCutOptions;
import com.belvovio.signature.internal.libs.thirdparty.imaging.masking.result.MaskingResult;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.progressmanagement.ProgressEventHandlerInfo;
import com.belvovio.signature.internal.libs.thirdparty.imaging.sources.StreamSource;
import com.belvovio.signature.internal.libs.thirdparty.imaging.system.IDisposable;
import com.belvovio.signature.internal.libs.thirdparty.imaging.system.collections.Generic.List;

import java.util.Iterator;

/**
 * Holds only static helpers; the private constructor below keeps it from being instantiated.
 */
public final class AutoMaskingGraphCutHelper {
    private AutoMaskingGraphCutHelper() {
    }

    /**
     * Needs segResult to hold at least two items, using item 1 as the mask and item 0 as its
     * inverse; both images are closed here in nested finally blocks even when a step throws.
     */
    public static void refineMask(RasterImage image, AutoMaskingGraphCutOptions source, MaskingResult segResult, int EDGE_DENSITY, int variance, int pointCount, int minimumSegmentLength, byte lowerCanny, byte upperCanny, ProgressEventHandlerInfo progressHandler) {
        // Six steps match the five RelativeProgress events and the one Finalization event raised
        // below.
        ProgressHelper.initialize(progressHandler, 6);
        RasterImage mask = segResult.get_Item(1).getImage();
        try {
            ProgressHelper.raiseEvent(progressHandler, EventType.RelativeProgress);
            RasterImage invertedMask = segResult.get_Item(0).getImage();
            try {
                ProgressHelper.raiseEvent(progressHandler, EventType.RelativeProgress);
                // Each one-element array serves as an out parameter that collectEdgePointSets
                // fills.
                Point[][] edgePointsHorizontal = new Point[][]{null};
                Point[][] edgePointsVertical = new Point[][]{null};
                Point[][] candidatePointsHorizontal = new Point[][]{null};
                Point[][] candidatePointsVertical = new Point[][]{null};
                // Arguments are passed by position, so pointCount fills collectEdgePointSets'
                // minimumSegmentLength slot, EDGE_DENSITY its EDGE_DENSITY slot and variance its
                // pointCount slot.
                collectEdgePointSets(mask, invertedMask, pointCount, EDGE_DENSITY, variance, edgePointsHorizontal, edgePointsVertical, candidatePointsHorizontal, candidatePointsVertical);
                // Of the four filled arrays, only the mask's edge points and the inverted mask's
                // candidate points are read below.
                Point[] foregroundEdgePoints = edgePointsHorizontal[0];
                Point[] edgePointsForCandidateSelection = candidatePointsVertical[0];
                ProgressHelper.raiseEvent(progressHandler, EventType.RelativeProgress);
                List<Point> interiorPoints = new List<Point>();
                PngOptions pngOptions = new PngOptions();
                try {
                    pngOptions.setSource(new StreamSource());
                    // Grayscale and Canny write into this in-memory PNG copy, so the caller's
                    // image is only read, through loadArgb32Pixels.
                    RasterImage rasterCopy = (RasterImage) Image.create(pngOptions, image.getWidth(), image.getHeight());
                    try {
                        rasterCopy.saveArgb32Pixels(image.getBounds(), image.loadArgb32Pixels(image.getBounds()));
                        rasterCopy.grayscale();
                        ProgressHelper.raiseEvent(progressHandler, EventType.RelativeProgress);
                        CannyEdgeDetector cannyEdgeDetector = new CannyEdgeDetector(new CannyFilterOptions(lowerCanny, upperCanny, 3));
                        // Source and destination are the same raster, so edge detection overwrites
                        // the grayscale pixels in place over the full bounds.
                        cannyEdgeDetector.detect(rasterCopy, rasterCopy, image.getBounds());
                        ProgressHelper.raiseEvent(progressHandler, EventType.RelativeProgress);
                        List<Rectangle> rectangles = new List<Rectangle>();
                        // The full bounds are inflated by -2 on both axes, and this single
                        // rectangle is the only area handed to the seed search.
                        Rectangle rectangle = Rectangle.inflate(rasterCopy.getBounds(), -2, -2);
                        rectangles.addItem(rectangle);
                        MaskSeeds.collectSeedPoints(rasterCopy, rectangles, minimumSegmentLength, interiorPoints);
                    } finally {
                        rasterCopy.close();
                    }
                } finally {
                    pngOptions.close();
                }
                ProgressHelper.raiseEvent(progressHandler, EventType.Finalization);
                // Canny-derived seeds come first in the point list, followed by the mask's edge
                // points.
                interiorPoints.addRange(foregroundEdgePoints);
                source.setPoints(interiorPoints.toArray(new Point[0]));
                source.setBoundary(edgePointsForCandidateSelection);
                // Regions are set only when the boundary is neither the whole image nor the empty
                // rectangle; otherwise the existing regions are left untouched.
                if (Rectangle.op_Inequality(source.getBoundary(), image.getBounds()) && Rectangle.op_Inequality(source.getBoundary(), Rectangle.getEmpty())) {
                    source.setRegions(new Rectangle[]{source.getBoundary()});
                }
            } finally {
                invertedMask.close();
            }
        } finally {
            mask.close();
        }
    }

    /**
     * Fills the edge-point arrays from each image, then fills the candidate arrays from those edge
     * points, with density halved on retry.
     */
    private static void collectEdgePointSets(RasterImage image, RasterImage segResult, int minimumSegmentLength, int EDGE_DENSITY, int pointCount, Point[][] edgePointsHorizontal, Point[][] edgePointsVertical, Point[][] candidatePointsHorizontal, Point[][] candidatePointsVertical) {
        edgePointsHorizontal[0] = extractEdgePoints(image, minimumSegmentLength, EDGE_DENSITY);
        edgePointsVertical[0] = extractHorizontalEdgePoints(segResult, minimumSegmentLength, EDGE_DENSITY);
        // too few points: retry with half the density
        if (edgePointsHorizontal[0].length < 4 || edgePointsVertical[0].length < 4) {
            // Integer halving, for example 8 to 4 to 2 to 1; once the value reaches 1 or less no
            // further retry happens, even if a list still has fewer than four points.
            EDGE_DENSITY /= 2;
            if (EDGE_DENSITY > 1) {
                // The recursive call writes all four arrays, but this frame then recomputes both
                // candidate arrays with its own halved density. The candidate results therefore
                // come from the outermost frame, while the edge points come from the deepest
                // retry.
                collectEdgePointSets(image, segResult, minimumSegmentLength, EDGE_DENSITY, pointCount, edgePointsHorizontal, edgePointsVertical, candidatePointsHorizontal, candidatePointsVertical);
            }
        }
        candidatePointsHorizontal[0] = collectCandidatePoints(edgePointsHorizontal[0], image, pointCount, minimumSegmentLength, EDGE_DENSITY);
        candidatePointsVertical[0] = collectCandidatePoints(edgePointsVertical[0], segResult, pointCount, minimumSegmentLength, EDGE_DENSITY);
    }

    /**
     * Pipeline for the first image: convex hull of its pixels, interpolated skeleton points,
     * snapping to differing pixels, then run-based expansion and de-duplication.
     */
    private static Point[] extractEdgePoints(RasterImage image, int minimumSegmentLength, int EDGE_DENSITY) {
        int[] pixelsArgb32 = image.loadArgb32Pixels(image.getBounds());
        PointSequence<CoordinatePair> coordinatePairs = ConvexHull.computeConvexHull(image, pixelsArgb32, minimumSegmentLength);
        List<Point> list = buildSkeletonPoints(coordinatePairs);
        snapPointsToEdge(list, pixelsArgb32, image.getWidth(), image.getHeight(), minimumSegmentLength);
        return expandPoints(list, pixelsArgb32, image.getWidth(), image.getHeight(), minimumSegmentLength, EDGE_DENSITY);
    }

    /**
     * Same pipeline as extractEdgePoints except that buildHorizontalSkeletonPoints places the
     * interpolated points on a shared row per pair.
     */
    private static Point[] extractHorizontalEdgePoints(RasterImage image, int minimumSegmentLength, int EDGE_DENSITY) {
        int[] pixelsArgb32 = image.loadArgb32Pixels(image.getBounds());
        PointSequence<CoordinatePair> coordinatePairs = ConvexHull.computeConvexHull(image, pixelsArgb32, minimumSegmentLength);
        List<Point> list = buildHorizontalSkeletonPoints(coordinatePairs);
        snapPointsToEdge(list, pixelsArgb32, image.getWidth(), image.getHeight(), minimumSegmentLength);
        return expandPoints(list, pixelsArgb32, image.getWidth(), image.getHeight(), minimumSegmentLength, EDGE_DENSITY);
    }

    /**
     * Scans a square window around every edge point and keeps pixels that differ from the compared
     * value and pass isSymmetricPoint. A pixel covered by several windows is added once per
     * window.
     */
    private static Point[] collectCandidatePoints(Point[] edgePoints, RasterImage image, double pointCount, int minimumSegmentLength, int EDGE_DENSITY) {
        int[] pixelsArgb32 = image.loadArgb32Pixels(image.getBounds());
        int imageWidth = image.getWidth();
        // The window radius averages half the percentage of each dimension. For example, width
        // 400, height 300 and pointCount 10 give round(20) plus round(15), and 35 / 2 gives 17.
        int k = (TypeHelper.round(imageWidth * (pointCount / 100.0) / 2.0) + TypeHelper.round(image.getHeight() * (pointCount / 100.0) / 2.0)) / 2;
        // The previous window's bounds are passed back in as the initial values of the out arrays
        // on each iteration.
        int x0 = 0;
        int x1 = 0;
        int y0 = 0;
        int y1 = 0;
        List<Point> candidatePoints = new List<Point>();
        for (Point point : edgePoints) {
            int[] minX = new int[]{x0};
            int[] maxX = new int[]{x1};
            int[] minY = new int[]{y0};
            int[] maxY = new int[]{y1};
            PointUtils.getNeighborhoodBounds(point, imageWidth, image.getHeight(), k, minX, maxX, minY, maxY);
            x0 = minX[0];
            x1 = maxX[0];
            y0 = minY[0];
            y1 = maxY[0];
            for (int y = y0; y <= y1; ++y) {
                for (int x = x0; x <= x1; ++x) {
                    // Pixels are indexed directly from the returned bounds, so
                    // getNeighborhoodBounds must keep the window inside the image.
                    if (pixelsArgb32[y * imageWidth + x] == minimumSegmentLength || !AutoMaskingGraphCutHelper.isSymmetricPoint(image, minimumSegmentLength, EDGE_DENSITY, x, y, pixelsArgb32)) continue;
                    candidatePoints.addItem(new Point(x, y));
                }
            }
        }
        return candidatePoints.toArray(new Point[0]);
    }

    /**
     * Applies the horizontal, vertical and diagonal tests in that order; each later test runs only
     * when the earlier ones passed.
     */
    private static boolean isSymmetricPoint(RasterImage image, int minimumSegmentLength, int EDGE_DENSITY, int x, int y, int[] pixelsArgb32) {
        boolean ok = AutoMaskingGraphCutHelper.isHorizontallyBounded(new Point(x, y), pixelsArgb32, image.getWidth(), minimumSegmentLength, EDGE_DENSITY);
        if (ok) {
            ok = AutoMaskingGraphCutHelper.isVerticallyBounded(new Point(x, y), pixelsArgb32, image.getWidth(), image.getHeight(), minimumSegmentLength, EDGE_DENSITY);
            if (ok) {
                ok = AutoMaskingGraphCutHelper.isInteriorPoint(new Point(x, y), pixelsArgb32, image.getWidth(), image.getHeight(), minimumSegmentLength, EDGE_DENSITY);
            }
        }
        return ok;
    }

    /**
     * Converts hull pairs to Cartesian points, splits them at the centre's x, densifies each side,
     * and pairs every left point with the right point nearest in y.
     */
    private static List<Point> buildSkeletonPoints(PointSequence<CoordinatePair> skeletonPoints) {
        List<Point> pointList = new List<Point>();
        Iterator enumerator = skeletonPoints.iterator();
        try {
            while (enumerator.hasNext()) {
                CoordinatePair point = (CoordinatePair) enumerator.next();
                pointList.addItem(point.getCartesian());
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable; the same guard follows
            // every iteration in this class.
            if (TypeHelper.isInstance(enumerator, IDisposable.class)) {
                ((IDisposable)enumerator).dispose();
            }
        }
        Point boundsCenter = PointUtils.getCenter(pointList);
        List[] leftPointsObj = new List[]{null};
        List[] rightPointsObj = new List[]{null};
        PointUtils.splitByX(pointList, boundsCenter.getX(), leftPointsObj, rightPointsObj);
        List<Point> leftPoints = leftPointsObj[0];
        List<Point> rightPoints = rightPointsObj[0];
        List<Point> firstPoints = new List<Point>();
        // The centre point is always the first element of the result.
        firstPoints.addItem(new Point(boundsCenter.getX(), boundsCenter.getY()));
        // Each call turns n points into 2n-1. A second pass runs when fewer than 10 remain, so 4
        // points become 7 and then 13.
        AutoMaskingGraphCutHelper.insertMidpoints(leftPoints);
        if (leftPoints.size() < 10) {
            AutoMaskingGraphCutHelper.insertMidpoints(leftPoints);
        }
        AutoMaskingGraphCutHelper.insertMidpoints(rightPoints);
        if (rightPoints.size() < 10) {
            AutoMaskingGraphCutHelper.insertMidpoints(rightPoints);
        }
        Iterator iterator = leftPoints.iterator();
        try {
            while (iterator.hasNext()) {
                Point left = (Point)iterator.next();
                // Expects rightPoints to be non-empty whenever leftPoints has items, since right
                // is dereferenced immediately.
                Point right = PointUtils.findNearestYPoint(left, rightPoints);
                // Three points are added per left point. Left (0,0) and right (100,40) give mid
                // (50,20), quarterLeft (25,10) and quarterRight (75,30).
                int midX = (left.getX() + right.getX()) / 2;
                int quarterLeftX = (left.getX() + midX) / 2;
                int quarterRightX = (midX + right.getX()) / 2;
                int midY = (left.getY() + right.getY()) / 2;
                int quarterLeftY = (left.getY() + midY) / 2;
                int quarterRightY = (midY + right.getY()) / 2;
                Point mid = new Point(midX, midY);
                Point quarterLeft = new Point(quarterLeftX, quarterLeftY);
                Point quarterRight = new Point(quarterRightX, quarterRightY);
                firstPoints.addItem(mid);
                firstPoints.addItem(quarterLeft);
                firstPoints.addItem(quarterRight);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return firstPoints;
    }

    /**
     * Sorts the list in place by y and then interleaves the integer midpoint of every adjacent
     * pair; null or single-item lists are left as they are.
     */
    private static void insertMidpoints(List<Point> points) {
        if (points == null || points.size() < 2) {
            return;
        }
        points.sort(new Comparer<Point>(){

            @Override
            public int compare(Point first, Point second) {
                return IntParser.compare(first.getY(), second.getY());
            }
        });
        // after sorting by y, insert a midpoint between each pair of neighbours
        int i = 1;
        while (i < points.size()) {
            int midY = (points.get_Item(i).getY() + points.get_Item(i - 1).getY()) / 2;
            int midX = (points.get_Item(i).getX() + points.get_Item(i - 1).getX()) / 2;
            // The insertion shifts the later point to i+1, so two increments move past both. For
            // example, y values 0, 10, 20 become 0, 5, 10, 15, 20.
            points.insertItem(i, new Point(midX, midY));
            ++i;
            ++i;
        }
    }

    /**
     * Like buildSkeletonPoints, but the five points per pair all sit on the pair's average row, at
     * the midpoint and at fractions toward each end.
     */
    private static List<Point> buildHorizontalSkeletonPoints(PointSequence<CoordinatePair> skeletonPoints) {
        List<Point> pointList = new List<Point>();
        Iterator enumerator = skeletonPoints.iterator();
        try {
            while (enumerator.hasNext()) {
                CoordinatePair point = (CoordinatePair) enumerator.next();
                pointList.addItem(point.getCartesian());
            }
        } finally {
            if (TypeHelper.isInstance(enumerator, IDisposable.class)) {
                ((IDisposable)enumerator).dispose();
            }
        }
        Point member = PointUtils.getCenter(pointList);
        List[] leftPointsObj = new List[]{null};
        List[] rightPointsObj = new List[]{null};
        PointUtils.splitByX(pointList, member.getX(), leftPointsObj, rightPointsObj);
        List<Point> leftPoints = leftPointsObj[0];
        List<Point> rightPoints = rightPointsObj[0];
        List<Point> firstPoints = new List<Point>();
        firstPoints.addItem(new Point(member.getX(), member.getY()));
        AutoMaskingGraphCutHelper.insertMidpoints(leftPoints);
        if (leftPoints.size() < 10) {
            AutoMaskingGraphCutHelper.insertMidpoints(leftPoints);
        }
        AutoMaskingGraphCutHelper.insertMidpoints(rightPoints);
        if (rightPoints.size() < 10) {
            AutoMaskingGraphCutHelper.insertMidpoints(rightPoints);
        }
        Iterator iterator = leftPoints.iterator();
        try {
            while (iterator.hasNext()) {
                Point left = (Point)iterator.next();
                Point right = PointUtils.findNearestYPoint(left, rightPoints);
                int midX = (left.getX() + right.getX()) / 2;
                int midLeftX = left.getX();
                int midRightX = right.getX();
                int midY = (left.getY() + right.getY()) / 2;
                int leftDistanceX = midX - midLeftX;
                int rightDistanceX = midRightX - midX;
                // With left x 0 and right x 100, the midpoint is 50, the distances are 50 each,
                // and the added xs are 50, 12, 25, 88 and 75.
                int leftQuarterX = midLeftX + leftDistanceX / 4;
                int leftHalfX = midLeftX + leftDistanceX / 2;
                int rightQuarterX = midRightX - rightDistanceX / 4;
                int rightHalfX = midRightX - rightDistanceX / 2;
                firstPoints.addItem(new Point(midX, midY));
                firstPoints.addItem(new Point(leftQuarterX, midY));
                firstPoints.addItem(new Point(leftHalfX, midY));
                firstPoints.addItem(new Point(rightQuarterX, midY));
                firstPoints.addItem(new Point(rightHalfX, midY));
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return firstPoints;
    }

    /**
     * Replaces each point in place with its snapped position, so the list keeps its size and
     * order.
     */
    private static void snapPointsToEdge(List<Point> horizontalAxisPoints, int[] pixels, int width, int height, int minimumSegmentLength) {
        int i = 0;
        while (i < horizontalAxisPoints.size()) {
            horizontalAxisPoints.set_Item(i, AutoMaskingGraphCutHelper.snapToEdge(horizontalAxisPoints.get_Item(i), pixels, width, height, minimumSegmentLength));
            ++i;
        }
    }

    /**
     * Returns the point unchanged when its own pixel already differs from the compared value.
     */
    private static Point snapToEdge(Point point, int[] pixels, int width, int height, int minimumSegmentLength) {
        if (pixels[point.getY() * width + point.getX()] != minimumSegmentLength) {
            return point;
        }
        int radius = 1;
        int x0 = 0;
        int x1 = 0;
        int y0 = 0;
        int y1 = 0;
        boolean boundsValid = true;
        // search growing squares around the point for the nearest pixel of another value
        while (boundsValid) {
            int[] minX = new int[]{x0};
            int[] maxX = new int[]{x1};
            int[] minY = new int[]{y0};
            int[] maxY = new int[]{y1};
            PointUtils.getNeighborhoodBounds(point, width, height, radius, minX, maxX, minY, maxY);
            x0 = minX[0];
            x1 = maxX[0];
            y0 = minY[0];
            y1 = maxY[0];
            int y = y0;
            // Scans the square row by row and returns the first match, so ties go to the
            // upper-left, and the inner square is rescanned at every radius.
            while (y <= y1) {
                int x = x0;
                while (x <= x1) {
                    if (pixels[y * width + x] != minimumSegmentLength) {
                        return new Point(x, y);
                    }
                    ++x;
                }
                ++y;
            }
            ++radius;
            // The search ends only when the radius passes all four image borders at once; if no
            // match is found by then, the original point is returned.
            boundsValid = !(point.getX() + radius >= width && point.getX() - radius < 0 && point.getY() + radius >= height && point.getY() - radius < 0);
        }
        return point;
    }

    /**
     * Expands every point into one shared accumulator, then drops repeats found by containsItem
     * while keeping the order of first occurrence.
     */
    private static Point[] expandPoints(List<Point> horizontalAxisPoints, int[] pixels, int width, int height, int candidatePoints, int minimumSegmentLength) {
        List<Point> segmentCandidates = new List<Point>();
        int j = 0;
        while (j < horizontalAxisPoints.size()) {
            AutoMaskingGraphCutHelper.expandFromPoint(horizontalAxisPoints.get_Item(j), pixels, width, height, candidatePoints, segmentCandidates, minimumSegmentLength);
            ++j;
        }
        List<Point> nearestPoints = new List<Point>();
        Iterator iterator = segmentCandidates.iterator();
        try {
            while (iterator.hasNext()) {
                Point p2 = (Point)iterator.next();
                if (nearestPoints.containsItem(p2)) continue;
                nearestPoints.addItem(p2);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return nearestPoints.toArray(new Point[0]);
    }

    /**
     * Grows a ring around p, starting at radius 0. For each ring point with a qualifying
     * horizontal run it picks up to two new points: the one nearest in x to the ring point and the
     * one nearest to the run middle.
     */
    private static void expandFromPoint(Point p, int[] pixels, int width, int height, int foreground, List<Point> secondRunCandidates, int minimumSegmentLength) {
        if (secondRunCandidates == null) {
            secondRunCandidates = new List<Point>();
        }
        List<Point> list = new List<Point>();
        int radius = 0;
        // widen the ring until some new point is found or the ring is empty
        while (true) {
            List<Point> ringPoints = PointUtils.getRingPoints(p, width, height, radius, minimumSegmentLength);
            Iterator iterator = ringPoints.iterator();
            try {
                while (iterator.hasNext()) {
                    Point ringPoint = (Point)iterator.next();
                    List<Point> runPoints = null;
                    int[] startObj = new int[]{0};
                    int[] endObj = new int[]{0};
                    boolean hasRun = AutoMaskingGraphCutHelper.scanHorizontalRun(ringPoint, pixels, width, foreground, minimumSegmentLength, startObj, endObj);
                    int x0 = startObj[0];
                    int x1 = endObj[0];
                    if (hasRun) {
                        runPoints = AutoMaskingGraphCutHelper.findRunPoints(pixels, width, height, foreground, x0, x1, ringPoint, minimumSegmentLength);
                    }
                    if (runPoints == null || runPoints.isEmpty()) continue;
                    Point middleRunPoint = new Point(x0 + x1 / 2, ringPoint.getY());
                    List<Point> excluded = new List<Point>();
                    // Each pass excludes already-taken points and stops after the first pass that
                    // selects anything, or when the excluded count reaches the run point count.
                    while (excluded.size() < runPoints.size()) {
                        Point nearestToMiddle;
                        boolean selected = false;
                        Point nearestToRing = PointUtils.findNearestXPoint(ringPoint, runPoints, excluded);
                        // Points already in the caller's accumulator or in this call's list are
                        // never taken twice.
                        if (secondRunCandidates.containsItem(nearestToRing) || list.containsItem(nearestToRing)) {
                            excluded.addItem(nearestToRing);
                        } else {
                            list.addItem(nearestToRing);
                            selected = true;
                        }
                        if (secondRunCandidates.containsItem(nearestToMiddle = PointUtils.findNearestXPoint(middleRunPoint, runPoints, excluded)) || list.containsItem(nearestToMiddle)) {
                            excluded.addItem(nearestToMiddle);
                        } else {
                            list.addItem(nearestToMiddle);
                            selected = true;
                        }
                        if (!selected) continue;
                        break;
                    }
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }
            }
            // Stops at the first radius that yields any point, or when the ring has no points at
            // all.
            if (!list.isEmpty() || ringPoints.isEmpty()) break;
            ++radius;
        }
        // The found points are appended to the list passed in, which expandPoints reads
        // afterwards.
        secondRunCandidates.addRange(list);
    }

    /**
     * For each column of the horizontal run it keeps a point when a vertical run qualifies there;
     * each such point is then kept only if addRunPoint accepts it.
     */
    private static List<Point> findRunPoints(int[] pixels, int width, int height, int minimumSegmentLength, int runStart, int runLength, Point p, int EDGE_DENSITY) {
        List<Point> runPoints = new List<Point>();
        List<Point> alternativePoints = new List<Point>();
        List<Point> verticalScanPoints = new List<Point>();
        // For example, width 400 and EDGE_DENSITY 5 give round(20.0) / 2, which is 10 pixels
        // needed on each side in addRunPoint.
        int requiredRunLength = TypeHelper.round(width * EDGE_DENSITY / 100.0) / 2;
        int runEnd = runStart + runLength;
        for (int x = runStart; x < runEnd; ++x) {
            Point horizontalPoint = new Point(x, p.getY());
            int[] startObj = new int[]{0};
            int[] endObj = new int[]{0};
            boolean hasRun = AutoMaskingGraphCutHelper.scanVerticalRun(horizontalPoint, pixels, width, height, minimumSegmentLength, EDGE_DENSITY, startObj, endObj);
            int y0 = startObj[0];
            int y1 = endObj[0];
            // Columns whose vertical run is too short on either side add no point.
            if (!hasRun) continue;
            verticalScanPoints.addItem(new Point(horizontalPoint.getX(), y0 + y1 / 2));
        }
        Iterator iterator = verticalScanPoints.iterator();
        try {
            while (iterator.hasNext()) {
                Point runPoint = (Point)iterator.next();
                AutoMaskingGraphCutHelper.addRunPoint(pixels, width, height, minimumSegmentLength, runPoint.getX(), runPoint.getY(), requiredRunLength, EDGE_DENSITY, alternativePoints);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        // The returned list is either empty or holds exactly the points addRunPoint accepted.
        if (!alternativePoints.isEmpty()) {
            runPoints.addRange(alternativePoints);
        }
        return runPoints;
    }

    /**
     * Accepts the point when its horizontal run extends at least targetRunWidth on each side; at
     * higher density it also needs the diagonal interior test.
     */
    private static void addRunPoint(int[] pixels, int imageWidth, int imageHeight, int foreground, int runX, int offsetFromTop, int targetRunWidth, int EDGE_DENSITY, List<Point> target) {
        Point combinedPoint = new Point(runX, offsetFromTop);
        int[] startObj = new int[]{0};
        int[] endObj = new int[]{0};
        boolean hasRun = AutoMaskingGraphCutHelper.scanHorizontalRun(combinedPoint, pixels, imageWidth, foreground, EDGE_DENSITY, startObj, endObj);
        int x0 = startObj[0];
        int x1 = endObj[0];
        // x1 is a length, so x0 + x1 is one past the run end. A run starting at 38 with length 28
        // and runX 50 leaves 12 on the left and 16 on the right.
        if (hasRun && runX - x0 >= targetRunWidth && x0 + x1 - runX >= targetRunWidth) {
            // Above density 2, the diagonal check uses half the density, so its per-diagonal
            // requirement is roughly halved.
            if (EDGE_DENSITY > 2) {
                if (AutoMaskingGraphCutHelper.isInteriorPoint(combinedPoint, pixels, imageWidth, imageHeight, foreground, EDGE_DENSITY / 2)) {
                    target.addItem(combinedPoint);
                }
            } else {
                target.addItem(combinedPoint);
            }
        }
    }

    /**
     * Measures the run of non-background pixels left and right of the point; on success
     * stores the run's start x and its length.
     */
    private static boolean scanHorizontalRun(Point point, int[] pixels, int width, int foreground, int EDGE_DENSITY, int[] x0, int[] x1) {
        int x0Val = -1;
        int x1Val = -1;
        boolean ok = true;
        x0[0] = x0Val;
        x1[0] = x1Val;
        // For example, width 200 and density 5 require 10 differing pixels on each side. A point
        // at x 50 with 12 on the left and 15 on the right gives a start of 38 and a length of 28.
        int densityCount = TypeHelper.round(width * EDGE_DENSITY / 100.0);
        int countLeft = 0;
        int countRight = 0;
        boolean allowLeft = true;
        boolean allowRight = true;
        int x = point.getX();
        int y = point.getY();
        int radius = 1;
        // Each side stops at the first matching pixel or at the border, and the loop ends once
        // both sides have stopped.
        while ((x + radius < width || x - radius >= 0) && (allowLeft || allowRight)) {
            if (allowLeft) {
                if (x - radius < 0) {
                    allowLeft = false;
                } else if (pixels[y * width + (x - radius)] != foreground) {
                    ++countLeft;
                } else {
                    allowLeft = false;
                }
            }
            if (allowRight) {
                if (x + radius >= width) {
                    allowRight = false;
                } else if (pixels[y * width + (x + radius)] != foreground) {
                    ++countRight;
                } else {
                    allowRight = false;
                }
            }
            ++radius;
        }
        ok = countLeft >= densityCount && countRight >= densityCount;
        if (ok) {
            x0Val = point.getX() - countLeft;
            x1Val = countLeft + 1 + countRight;
            x0[0] = x0Val;
            x1[0] = x1Val;
        }
        return ok;
    }

    /**
     * Measures the run of non-background pixels above and below the point; on success
     * stores the run's start y and its length.
     */
    private static boolean scanVerticalRun(Point point, int[] pixels, int width, int height, int foreground, int EDGE_DENSITY, int[] y0, int[] y1) {
        int y0Val = -1;
        int y1Val = -1;
        boolean ok = true;
        y0[0] = y0Val;
        y1[0] = y1Val;
        // The requirement scales with height instead of width; for example, height 300 and density
        // 5 need 15 pixels above and 15 below.
        int densityCount = TypeHelper.round(height * EDGE_DENSITY / 100.0);
        int countTop = 0;
        int countBottom = 0;
        boolean allowTop = true;
        boolean allowBottom = true;
        int y = point.getY();
        int x = point.getX();
        int radius = 1;
        while ((y + radius < height || y - radius >= 0) && (allowTop || allowBottom)) {
            if (allowTop) {
                if (y - radius < 0) {
                    allowTop = false;
                } else if (pixels[(y - radius) * width + x] != foreground) {
                    ++countTop;
                } else {
                    allowTop = false;
                }
            }
            if (allowBottom) {
                if (y + radius >= height) {
                    allowBottom = false;
                } else if (pixels[(y + radius) * width + x] != foreground) {
                    ++countBottom;
                } else {
                    allowBottom = false;
                }
            }
            ++radius;
        }
        ok = countTop >= densityCount && countBottom >= densityCount;
        if (ok) {
            y0Val = point.getY() - countTop;
            y1Val = countTop + 1 + countBottom;
            y0[0] = y0Val;
            y1[0] = y1Val;
        }
        return ok;
    }

    /**
     * Walks the four diagonals from the point and needs every one to pass at least segmentWidth
     * differing pixels before it stops.
     */
    private static boolean isInteriorPoint(Point point, int[] pixels, int width, int height, int foreground, int segmentSize) {
        // The larger dimension sets the requirement. For 400 by 300 at size 5, max(15, 20) gives
        // 20 steps on each diagonal.
        int segmentWidth = MathUtils.max(TypeHelper.round(height * segmentSize / 100.0), TypeHelper.round(width * segmentSize / 100.0));
        int topLeftCount = 0;
        int topRightCount = 0;
        int bottomLeftCount = 0;
        int bottomRightCount = 0;
        boolean topLeftObj = true;
        boolean topRightObj = true;
        boolean bottomLeftObj = true;
        boolean bottomRightObj = true;
        int y = point.getY();
        int x = point.getX();
        int radius = 1;
        // walk the four diagonals until each one hits the background or the image border
        while ((y + radius < height || y - radius >= 0 || x + radius < width || x - radius >= 0) && (topLeftObj || topRightObj || bottomRightObj || bottomLeftObj)) {
            if (topLeftObj) {
                if (y - radius < 0 || x - radius < 0) {
                    topLeftObj = false;
                } else if (pixels[(y - radius) * width + (x - radius)] != foreground) {
                    ++topLeftCount;
                } else {
                    topLeftObj = false;
                }
            }
            if (topRightObj) {
                if (y - radius < 0 || x + radius >= width) {
                    topRightObj = false;
                } else if (pixels[(y - radius) * width + (x + radius)] != foreground) {
                    ++topRightCount;
                } else {
                    topRightObj = false;
                }
            }
            if (bottomLeftObj) {
                if (y + radius >= height || x - radius < 0) {
                    bottomLeftObj = false;
                } else if (pixels[(y + radius) * width + (x - radius)] != foreground) {
                    ++bottomLeftCount;
                } else {
                    bottomLeftObj = false;
                }
            }
            if (bottomRightObj) {
                if (y + radius >= height || x + radius >= width) {
                    bottomRightObj = false;
                } else if (pixels[(y + radius) * width + (x + radius)] != foreground) {
                    ++bottomRightCount;
                } else {
                    bottomRightObj = false;
                }
            }
            ++radius;
        }
        // Unlike the bounded checks, reaching the border gives no exemption here, so points near
        // an edge can pass only if that diagonal still reaches the count.
        boolean ok = topLeftCount >= segmentWidth && bottomRightCount >= segmentWidth && bottomLeftCount >= segmentWidth && topRightCount >= segmentWidth;
        return ok;
    }

    /**
     * Like scanHorizontalRun, but the radius is capped at densityCount, and a side may also pass
     * by reaching its border condition.
     */
    private static boolean isHorizontallyBounded(Point point, int[] pixels, int width, int foreground, int EDGE_DENSITY) {
        int densityCount = TypeHelper.round(width * EDGE_DENSITY / 100.0);
        int countLeft = 0;
        int countRight = 0;
        boolean allowLeft = true;
        boolean allowRight = true;
        int x = point.getX();
        int y = point.getY();
        int radius = 1;
        // With the cap, counting stops once densityCount pixels have been seen on a side.
        while ((x + radius < width || x - radius >= 0) && radius <= densityCount && (allowLeft || allowRight)) {
            if (allowLeft) {
                if (x - radius < 0) {
                    allowLeft = false;
                } else if (pixels[y * width + (x - radius)] != foreground) {
                    ++countLeft;
                } else {
                    allowLeft = false;
                }
            }
            if (allowRight) {
                if (x + radius >= width) {
                    allowRight = false;
                } else if (pixels[y * width + (x + radius)] != foreground) {
                    ++countRight;
                } else {
                    allowRight = false;
                }
            }
            ++radius;
        }
        // The left side also passes when its run reaches column 0. For example, x 3 with three
        // differing pixels gives 3 - 3 = 0 and passes even with a density count of 10.
        boolean ok = (countLeft >= densityCount || x - countLeft <= 0) && (countRight >= densityCount || x + countRight >= width);
        return ok;
    }

    /**
     * Vertical counterpart of isHorizontallyBounded, with the requirement scaled by height and
     * each run able to pass at the top or bottom.
     */
    private static boolean isVerticallyBounded(Point point, int[] pixels, int width, int height, int foreground, int EDGE_DENSITY) {
        int densityCount = TypeHelper.round(height * EDGE_DENSITY / 100.0);
        int countTop = 0;
        int countBottom = 0;
        boolean allowTop = true;
        boolean allowBottom = true;
        int y = point.getY();
        int x = point.getX();
        int radius = 1;
        while ((y + radius < height || y - radius >= 0) && radius <= densityCount && (allowTop || allowBottom)) {
            if (allowTop) {
                if (y - radius < 0) {
                    allowTop = false;
                } else if (pixels[(y - radius) * width + x] != foreground) {
                    ++countTop;
                } else {
                    allowTop = false;
                }
            }
            if (allowBottom) {
                if (y + radius >= height) {
                    allowBottom = false;
                } else if (pixels[(y + radius) * width + x] != foreground) {
                    ++countBottom;
                } else {
                    allowBottom = false;
                }
            }
            ++radius;
        }
        // For example, y 2 with two differing pixels above gives 2 - 2 = 0, so the top passes
        // whatever densityCount is.
        boolean ok = (countTop >= densityCount || y - countTop <= 0) && (countBottom >= densityCount || y + countBottom >= height);
        return ok;
    }
}
