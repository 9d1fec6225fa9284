/*
 * Builds the foreground and background seed points of a segmentation from two region masks and a
 * Canny edge pass over the image. In each region image, pixels equal to threshold are background
 * and any other value counts as ink. Edge samples are spread into extra points between their left
 * and right halves, moved onto the nearest ink, then traced to the centers of strokes that are
 * long enough in each direction, with lengths given as a percent of the image width or height.
 * Region-1 points plus Canny edge points become foreground seeds; region-0 points, kept only where
 * ink is enclosed on all sides, become background seeds. Every image opened here is closed in a
 * finally block, innermost first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cannypipeline;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.edgedetect.CannyFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.edgedetect.CannyOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry4.GeometryHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.edgesampling.EdgeSample;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.edgesampling.EdgeSampleExtractor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PointComparer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.NodeStack;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.regions.RasterRegionCollection;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationData;
import com.belvovio.signature.internal.c.a.pd.internal.disposal.Disposable;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;
import com.belvovio.signature.internal.c.a.pd.internal.generics.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressReporter;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressStage;

import java.util.Iterator;

/**
 * Provides contour tracing functionality.
 */
public final class ContourTracer {
    /**
     * Only static helpers are offered, so instances are blocked.
     */
    private ContourTracer() {}

    /**
     * Finds contours.
     *
     * @param target    The image.
     * @param seedData  The seeds.
     * @param region    The region.
     * @param outLength The search radius, in percent of the image size; halved while too few seeds are found.
     * @param isBlur    The size of the window searched around each seed, in percent of the image size.
     * @param threshold The ARGB value of background pixels.
     * @param blurSize  The blur size.
     * @param low       The low threshold.
     * @param high      The high threshold.
     * @param reporter  The progress reporter.
     */
    public static void traceContour(RasterImage3 target, SegmentationData seedData, RasterRegionCollection region, int outLength, int isBlur, int threshold, int blurSize, byte low, byte high, ProgressReporter reporter) {
        // stickSeed gets the unfiltered stroke points of region 1 and blobSeed the filtered points
        // of region 0; the other two scan results are not read.
        Point2[] stickSeed;
        Point2[] blobSeed;
        ProgressHelper.advanceProgress(reporter, 6);
        // Region 1 is traced as strokes and region 0 as centerlines; both images stay open until
        // the matching finally blocks close them.
        final RasterImage3 darkRegion = region.getRegion(1).getImage();
        try {
            ProgressHelper.reportProgress(reporter, ProgressStage.RelativeProgress);
            final RasterImage3 contourRegion = region.getRegion(0).getImage();
            try {
                ProgressHelper.reportProgress(reporter, ProgressStage.RelativeProgress);
                // One-element arrays serve as out-parameters that scanBothEdges fills, possibly
                // across several recursive passes.
                Point2[][] stickPoints = new Point2[1][];
                Point2[][] blobPoints = new Point2[1][];
                Point2[][] stickSmall = new Point2[1][];
                Point2[][] blobSmall = new Point2[1][];
                scanBothEdges(darkRegion, contourRegion, threshold, outLength, isBlur, stickPoints, blobPoints, stickSmall, blobSmall);
                stickSeed = stickPoints[0];
                blobSeed = blobSmall[0];
                ProgressHelper.reportProgress(reporter, ProgressStage.RelativeProgress);
                ObjectList cannyPointsList = new ObjectList<Point2>();

                PngOptions2 exportOptions = new PngOptions2();
                try {
                    exportOptions.setSource(new StreamHolder());
                    // The Canny pass runs on a scratch image of the same size over a new
                    // StreamHolder source, and target is only read, so its pixels stay as they
                    // were.
                    final RasterImage3 tempCannyImage = (RasterImage3) Image2.create(exportOptions, target.getWidth(), target.getHeight());
                    try {
                        tempCannyImage.saveArgb32Pixels(target.getBounds(), target.loadArgb32Pixels(target.getBounds()));
                        // The copied pixels are turned to gray before the Canny filter runs on
                        // them.
                        tempCannyImage.grayscale();

                        ProgressHelper.reportProgress(reporter, ProgressStage.RelativeProgress);
                        // low and high are passed as the Canny thresholds, and the filter writes
                        // its result back into the same scratch image.
                        final CannyFilter cannyFilter = new CannyFilter(new CannyOptions(low, high, 3));
                        cannyFilter.apply(tempCannyImage, tempCannyImage, target.getBounds());
                        ProgressHelper.reportProgress(reporter, ProgressStage.RelativeProgress);

                        ObjectList muspoiList = new ObjectList<Rectangle2>();
                        // Edge points are searched only inside the bounds shrunk by 2 pixels per
                        // side; a 100x80 image gives a 96x76 area from (2,2).
                        muspoiList.addItem(Rectangle2.inflate(tempCannyImage.getBounds(), -2, -2));
                        // findEdgePoints appends its points to cannyPointsList, and blurSize is
                        // passed on unchanged.
                        ContourSmoother.findEdgePoints(tempCannyImage, muspoiList, blurSize, cannyPointsList);
                    } finally {
                        tempCannyImage.close();
                    }
                } finally {
                    exportOptions.close();
                }
                ProgressHelper.reportProgress(reporter, ProgressStage.Finalization);

                // Stroke points of region 1 follow the Canny points, so the foreground array lists
                // Canny points first.
                cannyPointsList.addRange(ArrayUtils.toEnumerable(stickSeed));
                seedData.setForegroundSeeds((Point2[]) cannyPointsList.toArray(new Point2[0]));
                seedData.setBackgroundSeeds(blobSeed);

                // A rectangle becomes the single region only if it is neither the whole image nor
                // empty: a 10,10,50,40 rect on a 200x100 image is set, while 0,0,200,100 leaves
                // the regions as they were.
                if (Rectangle2.op_Inequality(seedData.getRect(), target.getBounds()) && Rectangle2.op_Inequality(seedData.getRect(), Rectangle2.getEmpty())) {
                    seedData.setRegions(new Rectangle2[]{seedData.getRect()});
                }
            } finally {
                contourRegion.close();
            }
        } finally {
            darkRegion.close();
        }
    }

    /**
     * radius is a percent of the image size used as the stroke length each traced point needs;
     * isBlur sets the window searched around each seed by the filter step.
     */
    private static void scanBothEdges(RasterImage3 darkRegion, RasterImage3 contourRegion, int threshold, int radius, int isBlur, Point2[][] stickSeed, Point2[][] blobSeed, Point2[][] stickSmall, Point2[][] blobSmall) {
        // find seeds
        stickSeed[0] = extractContourPoints(darkRegion, threshold, radius);
        blobSeed[0] = extractCenterlinePoints(contourRegion, threshold, radius);

        // If either region yields fewer than 4 points, the radius is halved and the scan repeats
        // while it stays above 1; starting at 8, passes run with 8, 4 and 2, and a result below 4
        // at radius 2 is kept as it is.
        if (stickSeed[0].length < 4 || blobSeed[0].length < 4) {
            radius /= 2;
            if (radius > 1) {
                // The deeper pass overwrites all four out-arrays, so seeds always come from the
                // last extraction.
                scanBothEdges(darkRegion, contourRegion, threshold, radius, isBlur, stickSeed, blobSeed, stickSmall, blobSmall);
            }
        }

        // find true seeds
        stickSmall[0] = filterInteriorPoints(stickSeed[0], darkRegion, isBlur, threshold, radius);
        // Each frame filters again after the deeper call returns, using its own halved radius, so
        // the outermost frame's filter wins: starting at 8 and recursing to 2, seeds come from
        // radius 2 but are filtered with radius 4.
        blobSmall[0] = filterInteriorPoints(blobSeed[0], contourRegion, isBlur, threshold, radius);
    }

    /**
     * Samples from EdgeSampleExtractor are spread into a fan of points, moved onto ink, then
     * traced to stroke centers; the result has no duplicate points.
     */
    private static Point2[] extractContourPoints(RasterImage3 darkRegion, int threshold, int radius) {
        // The pixel array is row-major, so pixel (x, y) sits at y * width + x throughout this
        // class.
        int[] argb32Pixels = darkRegion.loadArgb32Pixels(darkRegion.getBounds());

        // expand seeds
        ObjectList<Point2> extendedSeeds = expandPointSequence(EdgeSampleExtractor.extractSamples(darkRegion, argb32Pixels, threshold));

        // snap seeds
        snapPointsToEdge(extendedSeeds, argb32Pixels, darkRegion.getWidth(), darkRegion.getHeight(), threshold);

        // find points
        return collectSnappedPoints(extendedSeeds, argb32Pixels, darkRegion.getWidth(), darkRegion.getHeight(), threshold, radius);
    }

    /**
     * Same steps as extractContourPoints, except that the extra points lie on horizontal rows
     * between each left and right pair.
     */
    private static Point2[] extractCenterlinePoints(RasterImage3 rasterImage3, int threshold, int radius) {
        int[] argb32Pixels = rasterImage3.loadArgb32Pixels(rasterImage3.getBounds());

        // expand seeds
        ObjectList<Point2> extendedSeeds = expandPointSequenceHorizontal(EdgeSampleExtractor.extractSamples(rasterImage3, argb32Pixels, threshold));

        // snap seeds
        snapPointsToEdge(extendedSeeds, argb32Pixels, rasterImage3.getWidth(), rasterImage3.getHeight(), threshold);

        // find points
        return collectSnappedPoints(extendedSeeds, argb32Pixels, rasterImage3.getWidth(), rasterImage3.getHeight(), threshold, radius);
    }

    /**
     * Keeps the ink pixels in a window around each seed that pass isInkCenter with the given
     * radius percent.
     */
    private static Point2[] filterInteriorPoints(Point2[] seeds, RasterImage3 rasterImage3, double isBlur, int threshold, int radius) {
        int[] argb32Pixels = rasterImage3.loadArgb32Pixels(rasterImage3.getBounds());
        int rad = rasterImage3.getWidth();
        // smallShift averages the half-window sizes of both axes; width 200, height 100 and isBlur
        // 10 give (10 + 5) / 2 = 7.
        int smallShift = (TypeHelper.toInt32(rad * (isBlur / 100d) / 2.0) + TypeHelper.toInt32(rasterImage3.getHeight() * (isBlur / 100d) / 2.0)) / 2;
        int indMinY = 0,
                indMaxY = 0,
                indMinX = 0,
                indMaxX = 0;

        ObjectList<Point2> articlesList = new ObjectList<Point2>();
        for (Point2 seed : seeds) {
            final int[] xRef1 = new int[]{indMinX},
                    xRef2 = new int[]{indMaxX},
                    xRef3 = new int[]{indMinY},
                    xRef4 = new int[]{indMaxY};

            // computeBounds fills the window limits around the seed from smallShift and the image
            // size; the previous seed's limits are only passed in as starting values.
            GeometryHelper.computeBounds(seed, rad, rasterImage3.getHeight(), smallShift, xRef1, xRef2, xRef3, xRef4);
            indMinX = xRef1[0];
            indMaxX = xRef2[0];
            indMinY = xRef3[0];
            indMaxY = xRef4[0];

            for (int j = indMinY; j <= indMaxY; ++j) {
                for (int i = indMinX; i <= indMaxX; ++i) {
                    // Background pixels are skipped before the costlier ink-center checks run.
                    if (argb32Pixels[j * rad + i] != threshold) // not background
                    {
                        if (isInkCenter(rasterImage3, threshold, radius, i, j, argb32Pixels)) {
                            // A pixel inside the windows of two seeds is added once per seed,
                            // since the list is not checked for duplicates.
                            articlesList.addItem(new Point2(i, j));
                        }
                    }
                }
            }
        }

        return (Point2[]) articlesList.toArray(new Point2[0]);
    }

    /**
     * Each test runs only if the one before it passed, so most background-bordered pixels fail on
     * the horizontal test and never reach the others.
     */
    private static boolean isInkCenter(RasterImage3 rasterImage3, int threshold, int radius, int i, int j, int[] argb32Pixels) {
        // the point has to be enclosed horizontally, then vertically, then on both diagonals
        boolean horzCrossCondition = isHorizontallyBounded(new Point2(i, j), argb32Pixels, rasterImage3.getWidth(), threshold, radius);
        if (horzCrossCondition) {
            boolean vertCrossCondition = isVerticallyBounded(new Point2(i, j), argb32Pixels, rasterImage3.getWidth(), rasterImage3.getHeight(), threshold, radius);
            if (vertCrossCondition) {
                boolean diagCrossCondition = isDiagonalCrossing(new Point2(i, j), argb32Pixels, rasterImage3.getWidth(), rasterImage3.getHeight(), threshold, radius);
                if (diagCrossCondition) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns edge samples into seed points lying between the samples left and right of their center.
     *
     * @param xyHorizonSample The edge samples.
     * @return The center followed by three points between each left sample and its nearest right sample.
     */
    private static ObjectList<Point2> expandPointSequence(NodeStack<EdgeSample> xyHorizonSample) {
        // List to store the sample points.
        ObjectList horizonPoints = new ObjectList<Point2>();

        // Iterators are disposed in finally only when they implement Disposable; the same guard
        // repeats after each loop below.
        Iterator<EdgeSample> iter = xyHorizonSample.iterator();
        try {
            while (iter.hasNext()) {
                horizonPoints.addItem(iter.next().getPoint());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }

        // Average of points as seed center
        Point2 centerDot = GeometryHelper.getCenter(horizonPoints);

        // Left points and right points lists
        ObjectList[] leftPoints = {null},
                righPoints = {null};

        // split by the center's x
        GeometryHelper.splitByX(horizonPoints, centerDot.getX(), leftPoints, righPoints);

        // The center comes first in the result, and each left point then adds three points.
        ObjectList expandPoints = new ObjectList();
        expandPoints.addItem(new Point2(centerDot.getX(), centerDot.getY()));

        // densify both sides, twice when they are sparse
        insertMidpoints(leftPoints[0]);
        // A side is densified a second time only if it has fewer than 10 points: 4 points become
        // 7, then 13, while 6 points become 11 and stop.
        if (leftPoints[0].size() < 10) {
            insertMidpoints(leftPoints[0]);
        }

        insertMidpoints(righPoints[0]);
        if (righPoints[0].size() < 10) {
            insertMidpoints(righPoints[0]);
        }

        Iterator<Point2> leftIter = leftPoints[0].iterator();
        try {
            while (leftIter.hasNext()) {
                Point2 p1 = (Point2) leftIter.next();
                // The partner is the right point nearest in y, so several left points may share
                // one right point.
                Point2 p2 = GeometryHelper.findNearestByY(p1, righPoints[0]);

                // the middle of p1-p2 and the middles of both its halves
                int midPX1 = (p1.getX() + p2.getX()) / 2,
                        midPX0 = (p1.getX() + midPX1) / 2,
                        midPX2 = (midPX1 + p2.getX()) / 2,
                        midPY1 = (p1.getY() + p2.getY()) / 2,
                        midPY0 = (p1.getY() + midPY1) / 2,
                        midPY2 = (midPY1 + p2.getY()) / 2;

                // With p1 = (0,0) and p2 = (8,4), the points are (4,2), (2,1) and (6,3), added in
                // that order; integer division truncates odd sums.
                Point2 midPoint1 = new Point2(midPX1, midPY1),
                        midPoint0 = new Point2(midPX0, midPY0),
                        midPoint2 = new Point2(midPX2, midPY2);

                expandPoints.addItem(midPoint1);
                expandPoints.addItem(midPoint0);
                expandPoints.addItem(midPoint2);
            }
        } finally {
            if (TypeHelper.isInstanceOf(leftIter, Disposable.class)) {
                ((Disposable) leftIter).dispose();
            }
        }

        return expandPoints;
    }

    /**
     * Sorts the list by y and inserts the midpoint of each neighboring pair, so n points become 2n
     * - 1; null or single-point lists are left as they are.
     */
    private static void insertMidpoints(ObjectList<Point2> horizonPoints) {
        if (horizonPoints == null || horizonPoints.size() < 2) {
            return;
        }

        // sort by y
        horizonPoints.sort(new PointComparer<Point2>() {
            @Override
            public int compare(Point2 obj1, Point2 obj2) {
                return IntFormatter.compare(obj1.getY(), obj2.getY());
            }
        });

        // get center points
        for (int i = 1; i < horizonPoints.size(); i += 2) {
            // The size grows with each insert and the step of 2 skips the new point, so every
            // original pair is covered: [A,B,C] becomes [A,m(A,B),B,C] at i = 1, then
            // [A,m(A,B),B,m(B,C),C] at i = 3.
            int midY = (horizonPoints.get_Item(i).getY() + horizonPoints.get_Item(i - 1).getY()) / 2;
            int midX = (horizonPoints.get_Item(i).getX() + horizonPoints.get_Item(i - 1).getX()) / 2;
            horizonPoints.insertItem(i, new Point2(midX, midY));
        }
    }

    /**
     * Same steps as expandPointSequence, but each left/right pair adds five points on one row
     * instead of three on the joining line.
     */
    private static ObjectList<Point2> expandPointSequenceHorizontal(NodeStack<EdgeSample> xyHorizonSample) {
        // List to store the sample points.
        ObjectList horizonPoints = new ObjectList<Point2>();

        Iterator<EdgeSample> xyIter = xyHorizonSample.iterator();
        try {
            while (xyIter.hasNext()) {
                horizonPoints.addItem(xyIter.next().getPoint());
            }
        } finally {
            if (TypeHelper.isInstanceOf(xyIter, Disposable.class)) {
                ((Disposable) xyIter).dispose();
            }
        }

        // Average of points as seed center
        Point2 centerDot = GeometryHelper.getCenter(horizonPoints);

        // Left points and right points lists
        ObjectList[] leftPoints = {null},
                righPoints = {null};

        // split by the center's x
        GeometryHelper.splitByX(horizonPoints, centerDot.getX(), leftPoints, righPoints);

        ObjectList expandPoints = new ObjectList();
        expandPoints.addItem(new Point2(centerDot.getX(), centerDot.getY()));

        // densify both sides, twice when they are sparse
        insertMidpoints(leftPoints[0]);
        if (leftPoints[0].size() < 10) {
            insertMidpoints(leftPoints[0]);
        }

        insertMidpoints(righPoints[0]);
        if (righPoints[0].size() < 10) {
            insertMidpoints(righPoints[0]);
        }

        Iterator<Point2> leftIter = leftPoints[0].iterator();
        try {
            while (leftIter.hasNext()) {
                Point2 p1 = (Point2) leftIter.next();
                Point2 p2 = GeometryHelper.findNearestByY(p1, righPoints[0]);

                // the middle of p1-p2 and two points on each side of it, all at the middle's y
                int midPX1 = (p1.getX() + p2.getX()) / 2,
                        midPY1 = (p1.getY() + p2.getY()) / 2,

                        distLeft = midPX1 - p1.getX(),
                        distRight = p2.getX() - midPX1,

                        // left 2 points
                        midPX1Left = p1.getX() + distLeft / 4,
                        midPX2Left = p1.getX() + distLeft / 2,
                        // right 2 points
                        midPX1Right = p2.getX() - distRight / 4,
                        midPX2Right = p2.getX() - distRight / 2;

                // All five points share the middle's y; p1 = (0,10) and p2 = (16,14) give the
                // middle (8,12), distances 8 and 8, left points at x 2 and 4, and right points at
                // x 14 and 12.
                Point2 midPoint1 = new Point2(midPX1, midPY1),
                        midPoint2LeftOne = new Point2(midPX1Left, midPY1),
                        midPoint2LeftTwo = new Point2(midPX2Left, midPY1),
                        midPoint2RightOne = new Point2(midPX1Right, midPY1),
                        midPoint2RightTwo = new Point2(midPX2Right, midPY1);

                expandPoints.addItem(midPoint1);
                expandPoints.addItem(midPoint2LeftOne);
                expandPoints.addItem(midPoint2LeftTwo);
                expandPoints.addItem(midPoint2RightOne);
                expandPoints.addItem(midPoint2RightTwo);
            }
        } finally {
            if (TypeHelper.isInstanceOf(leftIter, Disposable.class)) {
                ((Disposable) leftIter).dispose();
            }
        }

        return expandPoints;
    }

    /**
     * Replaces every point in place with its snapped position, so the list keeps its size and
     * order.
     */
    private static void snapPointsToEdge(ObjectList<Point2> expandPoints, int[] argb32Pixels, int imageWidth, int imageHeight, int threshold) {
        for (int i = 0; i < expandPoints.size(); ++i) {
            // expand splited points
            expandPoints.set_Item(i, snapPointToEdge((Point2) expandPoints.get_Item(i), argb32Pixels, imageWidth, imageHeight, threshold));
        }
    }

    private static Point2 snapPointToEdge(Point2 midPoint, int[] argb32Pixels, int imageWidth, int imageHeight, int threshold) {
        // The point must lie inside the image, since it is used to index the pixel array directly.
        if (argb32Pixels[midPoint.getY() * imageWidth + midPoint.getX()] != threshold) // dot already on a non-background pixel
        {
            return midPoint;
        }

        int sizeDiff = 1,
                indMinY = 0,
                indMaxY = 0,
                indMinX = 0,
                indMaxX = 0;

        boolean continueSanppingCondition = true;

        // The search looks in square rings of growing size around the point, one pixel larger on
        // each pass.
        while (continueSanppingCondition) {
            final int[] xRef1 = new int[]{indMinX},
                    xRef2 = new int[]{indMaxX},
                    xRef3 = new int[]{indMinY},
                    xRef4 = new int[]{indMaxY};

            GeometryHelper.computeBounds(midPoint, imageWidth, imageHeight, sizeDiff, xRef1, xRef2, xRef3, xRef4);
            indMinX = xRef1[0];
            indMaxX = xRef2[0];
            indMinY = xRef3[0];
            indMaxY = xRef4[0];

            // go through points around
            for (int j = indMinY; j <= indMaxY; ++j) {
                for (int i = indMinX; i <= indMaxX; ++i) {
                    if (argb32Pixels[j * imageWidth + i] != threshold) // non-background pixel found
                    {
                        // Rows are scanned from top to bottom and left to right, so the first ink
                        // pixel in scan order wins, which need not be the closest one.
                        return new Point2(i, j); // take a pixel
                    }
                }
            }

            ++sizeDiff;
            // Growing stops once the window can no longer pass any image border; if no ink was
            // found, the original point is returned.
            continueSanppingCondition = midPoint.getX() + sizeDiff < imageWidth || midPoint.getX() - sizeDiff >= 0
                    || midPoint.getY() + sizeDiff < imageHeight || midPoint.getY() - sizeDiff >= 0;
        }

        return midPoint;
    }

    /**
     * Each snapped point is traced with outRadius as the required stroke length in percent, and
     * all traces share one list, so later traces skip points that earlier ones found.
     */
    private static Point2[] collectSnappedPoints(ObjectList<Point2> snappedPoints, int[] argb32Pixels, int width, int height, int threshold, int outRadius) {
        ObjectList pointsList = new ObjectList<Point2>();

        for (int i = 0; i < snappedPoints.size(); ++i) {
            // expand splited points
            final Point2 snappedPoint = (Point2) snappedPoints.get_Item(i);
            traceEdgeCandidates(snappedPoint, argb32Pixels, width, height, threshold, pointsList, outRadius);
        }

        // Duplicates are removed while keeping the first occurrence, so the order in which points
        // were traced is kept.
        ObjectList distinctPoints = new ObjectList<Point2>();
        Iterator<Point2> p1Iter2 = pointsList.iterator();
        try {
            while (p1Iter2.hasNext()) {
                final Point2 p = p1Iter2.next();
                if (!distinctPoints.containsItem(p)) {
                    distinctPoints.addItem(p);
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(p1Iter2, Disposable.class)) {
                ((Disposable) p1Iter2).dispose();
            }
        }

        return (Point2[]) distinctPoints.toArray(new Point2[0]);
    }

    /**
     * Finds new stroke-center points near brushPoint, widening the search until at least one is
     * found, and appends them to pointList.
     */
    private static void traceEdgeCandidates(Point2 brushPoint, int[] argb32Pixels, int imageWidth, int imageHeight, int threshold, ObjectList<Point2> pointList, int smallShift) {
        // A null list is replaced by a local one, whose points are lost when the method returns.
        if (pointList == null) {
            pointList = new ObjectList<Point2>();
        }

        ObjectList<Point2> horizonPoints = new ObjectList<Point2>();
        int distOfPoint = 0;

        while (true) {
            // distOfPoint starts at 0 and grows by one for each pass that finds nothing.
            ObjectList pointsAround = GeometryHelper.createBrushPoints(brushPoint, imageWidth, imageHeight, distOfPoint, smallShift);

            // find line
            Iterator<Point2> it = pointsAround.iterator();
            try {
                while (it.hasNext()) {
                    Point2 shiftedPoint = it.next();

                    // test the horizontal run through the shifted point
                    ObjectList<Point2> runPoints = null;
                    int startIndexHoriz, lengthHoriz;
                    final int[] xRef5 = new int[]{0},
                            xRef6 = new int[]{0};

                    // A shifted point counts only if its horizontal ink run reaches smallShift
                    // percent of the width on both sides.
                    boolean horizCrossCondition = measureHorizontalRun(shiftedPoint, argb32Pixels, imageWidth, threshold, smallShift, xRef5, xRef6);
                    startIndexHoriz = xRef5[0];
                    lengthHoriz = xRef6[0];
                    if (horizCrossCondition) {
                        runPoints = findRunPoints(argb32Pixels, imageWidth, imageHeight, threshold, startIndexHoriz, lengthHoriz, shiftedPoint, smallShift);
                    }
                    if (runPoints == null || runPoints.isEmpty()) {
                        continue;
                    }

                    ObjectList<Point2> alreadyCheckedList = new ObjectList<Point2>();
                    // The second reference point is the center of the horizontal run, so both the
                    // nearest point to the sample and the nearest to the run center are
                    // considered.
                    Point2 horrizonCycleStartDot = new Point2(startIndexHoriz + lengthHoriz / 2, shiftedPoint.getY());

                    // Each round either marks a candidate as checked or adds a new one and leaves,
                    // so the loop ends once all run points have been checked.
                    while (alreadyCheckedList.size() < runPoints.size()) {
                        boolean isStartTraceNeeded = false;

                        // The candidate nearest in x to the shifted point among the unchecked run
                        // points is taken if neither the shared list nor this call's list holds
                        // it.
                        Point2 pointOnEdgeSampleUp = GeometryHelper.findNearestByX(shiftedPoint, runPoints, alreadyCheckedList);
                        if (!(pointList.containsItem(pointOnEdgeSampleUp) || horizonPoints.containsItem(pointOnEdgeSampleUp))) {
                            horizonPoints.addItem(pointOnEdgeSampleUp);
                            isStartTraceNeeded = true;
                        } else {
                            alreadyCheckedList.addItem(pointOnEdgeSampleUp);
                        }

                        Point2 pointOnEdgeSampleDown = GeometryHelper.findNearestByX(horrizonCycleStartDot, runPoints, alreadyCheckedList);
                        if (!(pointList.containsItem(pointOnEdgeSampleDown) || horizonPoints.containsItem(pointOnEdgeSampleDown))) {
                            horizonPoints.addItem(pointOnEdgeSampleDown);
                            isStartTraceNeeded = true;
                        } else {
                            alreadyCheckedList.addItem(pointOnEdgeSampleDown);
                        }

                        // At most two new points are taken from one shifted point before moving on
                        // to the next.
                        if (isStartTraceNeeded) {
                            break;
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(it, Disposable.class)) {
                    ((Disposable) it).dispose();
                }
            }

            //put points into result match
            if (horizonPoints.isEmpty() && !pointsAround.isEmpty()) {
                // Nothing new was found although the brush produced points, so the next pass uses
                // a larger distance; the loop ends only when a pass finds a point or the brush
                // returns none.
                distOfPoint++; //uncleared area, go deeper
            } else {
                pointList.addRange(horizonPoints);
                break;
            }
        }
    }

    /**
     * Returns the vertical centers along a horizontal run that themselves sit well inside their
     * own horizontal runs.
     */
    private static ObjectList<Point2> findRunPoints(int[] argb32Pixels, int imageWidth, int ImageHeight, int threshold, int startX, int bodyLength, Point2 shiftedPoint, int smallShift) {
        ObjectList resultRun = new ObjectList();

        ObjectList linePoints = new ObjectList();
        ObjectList longDotsList = new ObjectList();

        // half of smallShift percent of the width
        int otherOffset = TypeHelper.toInt32(imageWidth * smallShift / 100d) / 2;

        // middleIterY is one past the run's last x, so every column of the run is visited.
        int middleIterY = startX + bodyLength;

        // pass every X point to second iter point in order to find Y center
        for (int i = startX; i < middleIterY; ++i) {
            Point2 horizonDot = new Point2(i, shiftedPoint.getY());
            int vertStartInd, vertLength;
            final int[] xRef7 = new int[]{0},
                    xRef8 = new int[]{0};

            boolean isVerticalRunCorrect = measureVerticalRun(horizonDot, argb32Pixels, imageWidth, ImageHeight, threshold, smallShift, xRef7, xRef8);
            vertStartInd = xRef7[0];
            vertLength = xRef8[0];
            if (isVerticalRunCorrect) {
                // The stored point is the middle of the vertical run: a run starting at y = 20
                // with length 11 gives y = 25.
                longDotsList.addItem(new Point2(horizonDot.getX(), vertStartInd + vertLength / 2));
            }
        }

        // go through X long points and find right corresponding y point on the middle of the line
        // X coordinate is fixed
        Iterator<Point2> it2 = longDotsList.iterator();
        try {
            while (it2.hasNext()) {
                Point2 middleLengthPoint = it2.next();
                addRunCenter(argb32Pixels, imageWidth, ImageHeight, threshold, middleLengthPoint.getX(), middleLengthPoint.getY(), otherOffset, smallShift, linePoints);
            }
        } finally {
            if (TypeHelper.isInstanceOf(it2, Disposable.class)) {
                ((Disposable) it2).dispose();
            }
        }

        if (!linePoints.isEmpty()) {
            resultRun.addRange(linePoints);
        }

        return resultRun;
    }

    /**
     * Adds the point if its horizontal run is long enough and, for smallShift above 2, its
     * diagonals also reach half that percent.
     */
    private static void addRunCenter(int[] argb32Pixels, int imageWidth, int imageHeight, int threshold, int middleLengthPointX, int middleLengthPointY, int otherOffset, int smallShift, ObjectList<Point2> linePoints) {
        Point2 shiftedMiddleLengthPoint = new Point2(middleLengthPointX, middleLengthPointY);
        final int[] xRef9 = new int[]{0},
                xRef10 = new int[]{0};

        boolean isHorizCrossCondition = measureHorizontalRun(shiftedMiddleLengthPoint, argb32Pixels, imageWidth, threshold, smallShift, xRef9, xRef10);
        int horizStartInd = xRef9[0], horizBodyLength = xRef10[0];

        if (isHorizCrossCondition) {
            if (middleLengthPointX - horizStartInd >= otherOffset && horizStartInd + horizBodyLength - middleLengthPointX >= otherOffset) {
                if (smallShift > 2) {
                    // Halving smallShift halves the diagonal length needed; 5 percent becomes 2
                    // through integer division.
                    if (isDiagonalCrossing(shiftedMiddleLengthPoint, argb32Pixels, imageWidth, imageHeight, threshold, smallShift / 2)) {
                        linePoints.addItem(shiftedMiddleLengthPoint);
                    }
                } else {
                    linePoints.addItem(shiftedMiddleLengthPoint);
                }
            }
        }
    }

    /**
     * Counts the unbroken ink pixels left and right of the point, not counting the point itself,
     * until background or the border; on success startIndRef gets the run's first x and
     * bodyLengthRef its length, otherwise both stay -1.
     */
    private static boolean measureHorizontalRun(Point2 point, int[] argb32Pixels, int imageWidth, int threshold, int sizeDiff, int[] startIndRef, int[] bodyLengthRef) {
        startIndRef[0] = -1;
        bodyLengthRef[0] = -1;

        // The length needed on each side is sizeDiff percent of the width; width 400 and sizeDiff
        // 2 give 8.
        int expValHoriz = TypeHelper.toInt32(imageWidth * sizeDiff / 100d);
        int crossCountLeft = 0,
                crossCountRight = 0,
                measureLeftLine = 1, // negation of finished Left Line
                measureRightLine = 1;
        int x = point.getX();
        int y = point.getY();

        // The loop has no length cap, so it measures the full run on each side even past the
        // needed length.
        for (int ind = 1; (x + ind < imageWidth || x - ind >= 0) && (measureLeftLine == 1 || measureRightLine == 1); ind++) {
            // go backward
            if (measureLeftLine == 1) {
                if (x - ind < 0) {
                    measureLeftLine = 0;
                } else if (argb32Pixels[y * imageWidth + (x - ind)] != threshold) {
                    crossCountLeft++;
                } else {
                    measureLeftLine = 0;
                }
            }
            // go forward
            if (measureRightLine == 1) {
                if (x + ind >= imageWidth) {
                    measureRightLine = 0;
                } else if (argb32Pixels[y * imageWidth + (x + ind)] != threshold) {
                    crossCountRight++;
                } else {
                    measureRightLine = 0;
                }
            }
        }

        boolean horCondition = crossCountLeft >= expValHoriz && crossCountRight >= expValHoriz;
        if (horCondition) {
            // With x = 50, 10 ink pixels to the left and 9 to the right, the run starts at 40 and
            // is 20 long.
            startIndRef[0] = point.getX() - crossCountLeft; // x-left
            bodyLengthRef[0] = crossCountLeft + 1 + crossCountRight; //lineBodyLength
        }

        return horCondition;
    }

    /**
     * The vertical counterpart of measureHorizontalRun, measured against sizeDiff percent of the
     * height; startIndRef gets the run's top y.
     */
    private static boolean measureVerticalRun(Point2 point, int[] argb32Pixels, int imageWidth, int imageHeight, int threshold, int sizeDiff, int[] startIndRef, int[] bodyLengthRef) {
        startIndRef[0] = -1;
        bodyLengthRef[0] = -1;

        int expValVert = TypeHelper.toInt32(imageHeight * sizeDiff / 100d);
        int crossCountUp = 0,
                crossCountDowm = 0,
                measureUpLine = 1, // negation of finished Up Line
                measureDownLine = 1; // negation of finished down Line;
        int y = point.getY();
        int x = point.getX();

        for (int ind = 1; (y + ind < imageHeight || y - ind >= 0) && (measureUpLine == 1 || measureDownLine == 1); ind++) {
            // go up
            if (measureUpLine == 1) {
                if (y - ind < 0) {
                    measureUpLine = 0;
                } else if (argb32Pixels[(y - ind) * imageWidth + x] != threshold) {
                    crossCountUp++;
                } else {
                    measureUpLine = 0;
                }
            }

            //go down
            if (measureDownLine == 1) {
                if (y + ind >= imageHeight) {
                    measureDownLine = 0;
                } else if (argb32Pixels[(y + ind) * imageWidth + x] != threshold) {
                    crossCountDowm++;
                } else {
                    measureDownLine = 0;
                }
            }
        }

        boolean verticalCondition = crossCountUp >= expValVert && crossCountDowm >= expValVert;
        if (verticalCondition) {
            startIndRef[0] = point.getY() - crossCountUp; // y-top
            bodyLengthRef[0] = crossCountUp + 1 + crossCountDowm; //lineBodyLength LineLength
        }

        return verticalCondition;
    }

    /**
     * True only if all four diagonal rays from the point run unbroken through ink for at least the
     * needed length.
     */
    private static boolean isDiagonalCrossing(Point2 point, int[] argb32Pixels, int imageWidth, int imageHeight, int threshold, int sizeDiff) {
        int dLeftUp = 0; //counters
        int dLeftDown = 0;
        int dRightUp = 0;
        int dRightDown = 0;

        // The needed length is the larger of the two axis percents: 2 percent of a 400x300 image
        // gives max(6, 8) = 8.
        int expValDiag = MathUtils.max(TypeHelper.toInt32(imageHeight * sizeDiff / 100d), TypeHelper.toInt32(imageWidth * sizeDiff / 100d));

        int measuredLU = 1,
                measuredRU = 1,
                measuredLD = 1,
                measuredRD = 1;
        int y = point.getY();
        int x = point.getX();

        // A ray stops at the first background pixel or at the image edge, and the walk ends once
        // all four rays have stopped.
        for (int ind = 1; (y + ind < imageHeight || y - ind >= 0 || x + ind < imageWidth || x - ind >= 0)
                && (measuredLU == 1 || measuredRU == 1 || measuredRD == 1 || measuredLD == 1); ind++) {
            // Left up
            if (measuredLU == 1) {
                if (y - ind >= 0 && x - ind >= 0) {
                    if (argb32Pixels[(y - ind) * imageWidth + (x - ind)] != threshold) {
                        dLeftUp++;
                    } else {
                        measuredLU = 0;
                    }
                } else {
                    measuredLU = 0;
                }
            }
            // right up
            if (measuredRU == 1) {
                if (y - ind >= 0 && x + ind < imageWidth) {
                    if (argb32Pixels[(y - ind) * imageWidth + (x + ind)] != threshold) {
                        dRightUp++;
                    } else {
                        measuredRU = 0;
                    }
                } else {
                    measuredRU = 0;
                }
            }
            //go left down
            if (measuredLD == 1) {
                if (y + ind < imageHeight && x - ind >= 0) {
                    if (argb32Pixels[(y + ind) * imageWidth + (x - ind)] != threshold) {
                        dLeftDown++;
                    } else {
                        measuredLD = 0;
                    }
                } else {
                    measuredLD = 0;
                }
            }

            //go right down
            if (measuredRD == 1) {
                if (y + ind < imageHeight && x + ind < imageWidth) {
                    if (argb32Pixels[(y + ind) * imageWidth + (x + ind)] != threshold) {
                        dRightDown++;
                    } else {
                        measuredRD = 0;
                    }
                } else {
                    measuredRD = 0;
                }
            }
        }

        // The rays are uncapped, so each count is the full diagonal run, not just the needed
        // length.
        return dLeftUp >= expValDiag && dRightDown >= expValDiag
                && dLeftDown >= expValDiag && dRightUp >= expValDiag;
    }

    /**
     * Unlike measureHorizontalRun, the walk stops after exp pixels per side, so only the needed
     * length is ever read.
     */
    private static boolean isHorizontallyBounded(Point2 point, int[] argb32Pixels, int imageWidth, int threshold, int sizeDiff) {
        int exp = TypeHelper.toInt32(imageWidth * sizeDiff / 100d);
        int indBoundHorizLeftCounter = 0,
                indBoundHorizRightCounter = 0,
                measureBoundHorizLeftLine = 1, // negation of finished Left Line
                measureBoundHorizRightLine = 1;
        int x = point.getX();
        int y = point.getY();

        // If the width percent rounds to 0, the loop never runs and both counts of 0 pass the
        // test.
        for (int ind = 1; (x + ind < imageWidth || x - ind >= 0) && ind <= exp
                && (measureBoundHorizLeftLine == 1 || measureBoundHorizRightLine == 1); ind++) {
            // go backward
            if (measureBoundHorizLeftLine == 1) {
                if (x - ind < 0) {
                    measureBoundHorizLeftLine = 0;
                } else if (argb32Pixels[y * imageWidth + (x - ind)] != threshold) {
                    indBoundHorizLeftCounter++;
                } else {
                    measureBoundHorizLeftLine = 0;
                }
            }

            // go forward
            if (measureBoundHorizRightLine == 1) {
                if (x + ind >= imageWidth) {
                    measureBoundHorizRightLine = 0;
                } else if (argb32Pixels[y * imageWidth + (x + ind)] != threshold) {
                    indBoundHorizRightCounter++;
                } else {
                    measureBoundHorizRightLine = 0;
                }
            }
        }

        // true if the run reaches exp pixels or the image border on each side of the point
        return (indBoundHorizLeftCounter >= exp || x - indBoundHorizLeftCounter <= 0)
                && (indBoundHorizRightCounter >= exp || x + indBoundHorizRightCounter >= imageWidth);
    }

    /**
     * The vertical counterpart of isHorizontallyBounded, capped at expValVert pixels above and
     * below the point.
     */
    private static boolean isVerticallyBounded(Point2 point, int[] argb32Pixels, int imageWidth, int imageHeight, int threshold, int sizeDiff) {
        int expValVert = TypeHelper.toInt32(imageHeight * sizeDiff / 100d);
        int crossCountUp = 0,
                crossCountDowm = 0,
                measureUpLine = 1, // negation of finished Up Line
                measureDownLine = 1; // negation of finished down Line;
        int y = point.getY();
        int x = point.getX();

        // A height percent that rounds to 0 skips the loop and passes, as in the horizontal check.
        for (int ind = 1; (y + ind < imageHeight || y - ind >= 0) && ind <= expValVert
                && (measureUpLine == 1 || measureDownLine == 1); ind++) {
            // go up
            if (measureUpLine == 1) {
                if (y - ind < 0) {
                    measureUpLine = 0;
                } else if (argb32Pixels[(y - ind) * imageWidth + x] != threshold) {
                    crossCountUp++;
                } else {
                    measureUpLine = 0;
                }
            }

            //go down
            if (measureDownLine == 1) {
                if (y + ind >= imageHeight) {
                    measureDownLine = 0;
                } else if (argb32Pixels[(y + ind) * imageWidth + x] != threshold) {
                    crossCountDowm++;
                } else {
                    measureDownLine = 0;
                }
            }
        }

        // true if the run reaches expValVert pixels or the image border above and below the point
        return (crossCountUp >= expValVert || y - crossCountUp <= 0)
                && (crossCountDowm >= expValVert || y + crossCountDowm >= imageHeight);
    }
}
