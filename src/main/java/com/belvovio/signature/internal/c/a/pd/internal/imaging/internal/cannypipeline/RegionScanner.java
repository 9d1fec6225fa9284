/*
 * Derives seed points for segmentation from rectangular blocks of a raster image. scanBlocks
 * drives the work for each block: it loads the block's pixels once and derives a brightness
 * threshold from them. It sizes corner windows at the top left and right and adds overlaps with
 * neighbouring blocks from runRect, then traces rays, boundary strips and vertical runs into the
 * two output lists. The private helpers hold no shared state; they return values through
 * one-element arrays and read raw row by row, using the block width as the row length.
 * collectCenters works on its own and lays a line of points down the middle of each block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cannypipeline;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.disposal.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry4.GeometryHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;

import java.util.Iterator;

/**
 * Scans image blocks for seed points of the segmentation.
 */
public final class RegionScanner {
    /**
     * Collects seed points for each block.
     *
     * @param blocks      The blocks.
     * @param data        The image.
     * @param runRect     The rectangles of all blocks.
     * @param dirtyRects  Receives the points found near the block edges.
     * @param visitWindow Receives the points found inside the blocks.
     * @param thld        The threshold in percent.
     */
    public static void scanBlocks(Rectangle2[] blocks, RasterImage3 data, ObjectList<Rectangle2> runRect,
                                  ObjectList<Point2> dirtyRects, ObjectList<Point2> visitWindow, int thld) {
        // fillFactor sizes every window to a quarter of its rectangle, and lineLength is the
        // smallest bwRightHits column count that lets traceRay keep widening.
        double fillFactor = 0.25;
        int lineLength = 30;

        // A percentage below 1 is raised to 1, so zero or negative values never reach the
        // threshold formulas used by the helpers.
        if (thld < 1) {
            thld = 1;
        }

        for (Rectangle2 rectangle : blocks) {
            // Both points start empty; findBoundaryPoints replaces a side only when it records a
            // column, and addEdgeSegments skips a side that is still empty.
            Point2 left = Point2.getEmpty();
            Point2 right = Point2.getEmpty();

            // Calculate the window sizes
            int endLength = TypeHelper.roundToInt(rectangle.getHeight() * fillFactor);
            // Example: a 120 by 80 block gives endLength 20 and endWidth 30.
            int endWidth = TypeHelper.roundToInt(rectangle.getWidth() * fillFactor);

            // Load the pixels of the block
            int[] raw = data.loadArgb32Pixels(rectangle);

            int totalIntrest = ContourSmoother.computeThreshold(raw);
            // The threshold is thld percent of the value computeThreshold derives from the block's
            // pixels, rounded; for example 200 at 50 percent gives 100.
            int onThreshold = TypeHelper.roundToInt(totalIntrest * thld / 100.0);

            // Both hit heights default to endLength, and findHorizontalHits overwrites a side only
            // when a neighbour covers that edge within the top endLength rows.
            int[] hitsLeftOut = {endLength};
            int[] hitsRightOut = {endLength};
            int[][] leftHitsOut = {null};
            int[][] middleHitsOut = {null};
            int[][] rightHitsOut = {null};
            ContourSmoother.extractEdgeData(data, rectangle, fillFactor, onThreshold, leftHitsOut, middleHitsOut, rightHitsOut);
            int[] bwLeftHits = leftHitsOut[0];
            int[] bwRightHits = rightHitsOut[0];
            findHorizontalHits(runRect, rectangle, endLength, hitsLeftOut, hitsRightOut);
            int hitsLeft = hitsLeftOut[0];
            int hitsRight = hitsRightOut[0];

            // The left window sits at the block's top-left corner; the right one starts endWidth +
            // 1 columns left of getRight(); each is as tall as the row where a neighbour first
            // covers that edge.
            Rectangle2 rectHitLeft = new Rectangle2(rectangle.getX(), rectangle.getY(), endWidth, hitsLeft);
            Rectangle2 rectHitRight = new Rectangle2(rectangle.getRight() - endWidth - 1, rectangle.getY(), endWidth,
                    hitsRight);

            // Only neighbours that overlap this full-width top band are considered by
            // splitByNeighbours.
            Rectangle2 rectHitTop = new Rectangle2(rectangle.getX(), rectangle.getY(), rectangle.getWidth(),
                    endLength);
            ObjectList rectsLeft = new ObjectList();
            ObjectList rectsRight = new ObjectList();
            splitByNeighbours(rectsLeft, rectsRight, runRect, rectangle, endWidth, endLength, rectHitTop, fillFactor);

            // The block's own windows are added after the neighbour overlaps, so each list has at
            // least one start rectangle for scanAroundRects.
            rectsRight.addItem(rectHitRight.Clone());
            rectsLeft.addItem(rectHitLeft.Clone());

            // Trace points around the left and right hit rectangles
            scanAroundRects(rectsLeft, rectsRight, dirtyRects, rectangle, raw, bwLeftHits, bwRightHits, lineLength, totalIntrest,
                    thld);

            // findBoundaryPoints writes through these arrays; its points feed addEdgeSegments,
            // which adds to dirtyRects rather than visitWindow.
            Point2[] leftOut = {left};
            Point2[] rightOut = {right};
            findBoundaryPoints(rectangle, endWidth, hitsLeft, hitsRight, raw, thld, totalIntrest, leftOut,
                    rightOut);
            left = leftOut[0];
            right = rightOut[0];
            addEdgeSegments(left, right, rectangle, dirtyRects);

            // This is the only call that adds to visitWindow; every other point found for the
            // block goes to dirtyRects.
            scanVerticalLines(visitWindow, thld, totalIntrest, rectangle, raw);
        }
    }

    /**
     * For each block, appends the points GeometryHelper creates between the center of a window
     * near the top middle and a point just above the bottom center; centers is only added to.
     */
    public static void collectCenters(RasterImage3 data, Rectangle2[] blocks, ObjectList<Point2> centers) {
        double fillFactor = 0.25;

        for (Rectangle2 rectangle : blocks) {
            // clipX, a tenth of the block height, is the top margin of the peak window, and half
            // of it is the margin above the bottom.
            int clipX = rectangle.getHeight() / 10;

            // Calculate the scanning window size
            int windowX = rectangle.getWidth();
            int windowY = TypeHelper.roundToInt(windowX * fillFactor);
            int peakRect = windowY / 2;
            int peakRectEvery = TypeHelper.roundToInt(rectangle.getHeight() * fillFactor);

            // Place the peak window in the upper middle of the rectangle
            Rectangle2 peakWindow = new Rectangle2(rectangle.getX() + windowX / 2 - peakRect, rectangle.getY() + clipX,
                    windowY, peakRectEvery);
            Point2 bottomCenter = new Point2(rectangle.getX() + windowX / 2, rectangle.getBottom() - clipX / 2);

            // Draw a line of points from the center of the peak window to the bottom center
            Point2 cp = new Point2(peakWindow.getX() + peakWindow.getWidth() / 2,
                    peakWindow.getY() + peakWindow.getHeight() / 2);
            // Example for a 120 by 200 block at the origin: clipX 20, windowY 30, peakRectEvery
            // 50, peak window (45, 20, 30, 50), cp (60, 45), bottomCenter 10 above the bottom edge
            // at x 60, and the last two arguments are 4 and 120.
            centers.addRange(GeometryHelper.createLinePoints(cp.getX(), cp.getY(), bottomCenter.getX(), bottomCenter.getY(),
                    windowX / 30, windowX));
        }
    }

    /**
     * Each boundary point is first pulled a quarter of its distance toward the block's side edge,
     * then every point of the rectangle between that side, the block top and the point is added.
     * Example: block at x 100, y 50 and left point (140, 80) give an offset of 10 and rectangle
     * (100, 50, 30, 30).
     */
    private static void addEdgeSegments(Point2 left, Point2 right, Rectangle2 rectangle, ObjectList<Point2> visitWindow) {
        int dstcoord;


        // An empty point means findBoundaryPoints recorded no column on this side.
        if (Point2.op_Inequality(left, Point2.getEmpty())) {
            dstcoord = (left.getX() - rectangle.getX()) / 4;
            left = new Point2(left.getX() - dstcoord, left.getY());

            Rectangle2 hitrect = new Rectangle2(rectangle.getX(), rectangle.getY(), (left.getX() - rectangle.getX()),
                    (left.getY() - rectangle.getY()));
            visitWindow.addRange(ArrayUtils.toList(GeometryHelper.collectPoints(hitrect)));
        }

        // Mirror of the left side: the distance is measured from getRight(), and the rectangle
        // runs from the moved point to getRight().
        if (Point2.op_Inequality(right, Point2.getEmpty())) {
            dstcoord = (rectangle.getRight() - right.getX()) / 4;
            right = new Point2(right.getX() + dstcoord, right.getY());

            Rectangle2 hitrect = new Rectangle2(right.getX(), rectangle.getY(), (rectangle.getRight() - right.getX()),
                    (right.getY() - rectangle.getY()));
            visitWindow.addRange(ArrayUtils.toList(GeometryHelper.collectPoints(hitrect)));
        }
    }

    /**
     * Walks up to endWidth columns inward from both block edges and records, per side, the last
     * column whose top hitsLeft or hitsRight rows hold no pixel at or above the threshold. A side
     * stops at its first column with such a pixel, and if its first column already hits, its
     * incoming point is kept.
     */
    private static void findBoundaryPoints(Rectangle2 rect, int endWidth, int hitsLeft, int hitsRight, int[] raw,
                                           int thld, int totalIntrest, Point2[] leftBound, Point2[] rightBound) {
        // Move inwards from both sides until a column with a pixel at or above the threshold is met
        int rectX = rect.getX();
        int rectY = rect.getY();
        int rectWidth = rect.getWidth();
        // Despite its name, rectBottom holds getRight() and gives the absolute x of each
        // right-side column.
        int rectBottom = rect.getRight();

        // Same percentage of totalIntrest as onThreshold in scanBlocks.
        int whatch = TypeHelper.roundToInt(totalIntrest * thld / 100.0);
        boolean breakBackLeft = false;
        boolean breakBackRight = false;

        for (int j = 0; j < endWidth; j++) {
            int smoothx = rectX + j;
            int rsmoothx = rectBottom - 1 - j;

            if (!breakBackLeft) {
                // Check that this column is not empty
                for (int y = 0; y < hitsLeft; y++) {
                    // Calculate pixel index
                    int xb = y * rectWidth;
                    // Row y, column j of the block is at y * rectWidth + j; only the low byte of
                    // the ARGB value is compared.
                    int pixel = raw[xb + j] & 0xFF;
                    if (pixel >= whatch) {
                        // Hit point found, stop scanning this side
                        breakBackLeft = true;
                        break;
                    }
                }
            }

            if (!breakBackRight) {
                // Check that this column is not empty
                for (int y = 0; y < hitsRight; y++) {
                    // Calculate pixel index
                    int xb = y * rectWidth;
                    // Column j counted from the right edge is block-local column rectWidth - 1 -
                    // j.
                    int pixel = raw[xb + (rectWidth - 1 - j)] & 0xFF;
                    if (pixel >= whatch) {
                        // Hit point found, stop scanning this side
                        breakBackRight = true;
                        break;
                    }
                }
            }

            // Once both sides have hit, the points keep the last columns that had no hit.
            if (breakBackLeft && breakBackRight) {
                // The window borders is reached
                break;
            }

            // Save the hit locations
            if (!breakBackLeft) {
                // The point's y is rectY + hitsLeft, so the rectangle addEdgeSegments builds from
                // it is exactly as tall as the rows scanned here.
                leftBound[0] = new Point2(smoothx, rectY + hitsLeft);
            }

            if (!breakBackRight) {
                rightBound[0] = new Point2(rsmoothx, rectY + hitsRight);
            }
        }
    }

    /**
     * Spreads outward from the start column, one column further per pass in each direction, and in
     * each column collects points downward from the start row for up to cap rows until a pixel's
     * low byte reaches thld. A direction stops at the block edge or at the first column whose
     * bwRightHits count is below lineLength; the loop ends when both have stopped. On the first
     * pass both directions examine the start column.
     */
    private static void traceRay(Point2 it, ObjectList<Point2> visitWindow, Rectangle2 rect, int cap, int[] raw,
                                 int[] bwLeftHits, int[] bwRightHits, int lineLength, int thld) {
        int iterator = it.getX();
        int bor = it.getY();
        int levelTrace = 0;
        boolean jmp;
        boolean borJmp;

        borJmp = false;
        jmp = false;

        int rectX = rect.getX();
        int rectY = rect.getY();
        int rectWidth = rect.getWidth();
        int rectRight = rect.getRight();
        int rectLeft = rect.getLeft();

        while (!borJmp || !jmp) {
            // getRight() is treated as the first column outside the block.
            if (iterator + levelTrace >= rectRight) {
                jmp = true;
            }

            if (iterator - levelTrace < rectLeft) {
                borJmp = true;
            }

            if (borJmp && jmp) {
                break;
            }

            // bwRightHits is indexed by block-local column; with lineLength 30, a count of 12
            // stops this direction.
            if (!jmp) {
                // First, check that this column is not empty
                if (bwRightHits[iterator - rectX + levelTrace] >= lineLength) {
                    // Test an area of the visiting rectangle for color up to the threshold
                    for (int y = 0; y < cap; y++) {
                        // Calculate pixel index
                        int xb = (bor + y - rectY) * rectWidth;
                        // The raw row is bor + y - rectY, so the start point must lie within the
                        // block's rows; each column yields a run from the start row down to the
                        // first pixel at or above thld.
                        int pixel = raw[xb + (iterator - rectX + levelTrace)] & 0xFF;
                        if (pixel >= thld) {
                            break;
                        }

                        // Points are stored in absolute image coordinates, while raw and
                        // bwRightHits use block-local indices.
                        visitWindow.addItem(new Point2(iterator + levelTrace, bor + y));
                    }
                } else {
                    jmp = true;
                }
            }

            // Leftward mirror; this direction stops once the column falls below getLeft().
            if (!borJmp) {
                // First, check that this column is not empty; the same column counts serve both directions
                if (bwRightHits[iterator - rectX - levelTrace] >= lineLength) {
                    // Test an area of the visiting rectangle for color up to the threshold
                    for (int y = 0; y < cap; y++) {
                        // Calculate pixel index
                        int xb = (bor + y - rectY) * rectWidth;
                        int pixel = raw[xb + (iterator - rectX - levelTrace)] & 0xFF;
                        if (pixel >= thld) {
                            break;
                        }

                        visitWindow.addItem(new Point2(iterator - levelTrace, bor + y));
                    }
                } else {
                    borJmp = true;
                }
            }

            // Pass n looks at columns iterator + n and iterator - n.
            levelTrace++;
        }
    }

    /**
     * For each of the top endLength rows, checks whether another rectangle in runRect contains the
     * block's leftmost or rightmost pixel of that row, and stores the first such row index per
     * side. A side with no hit keeps the value its array came in with. Example: a neighbour
     * covering the left edge from row 7 onward gives hitsLeft 7.
     */
    private static void findHorizontalHits(ObjectList<Rectangle2> runRect, Rectangle2 rect, int endLength, int[] hitsLeft, int[] hitsRight) {
        // Check for hits on all sides of rectangle
        Point2 leftCheck;
        Point2 rightCheck;

        int advLeft = 0;
        int advRight = 0;

        int rectY = rect.getY();
        int rectX = rect.getX();
        int rectRight = rect.getRight();
        // The last column inside the block, one left of getRight().
        int topRightX = rectRight - 1;

        int runRectScanY = 0;
        for (int y = 0; y < endLength; y++) {
            runRectScanY = rectY + y;
            leftCheck = new Point2(rectX, runRectScanY);
            rightCheck = new Point2(topRightX, runRectScanY);

            // First scan for right borders
            if (advRight == 0) {
                // Once a side has a hit it is not searched again, so only the first matching row
                // counts.
                Iterator iterator = runRect.iterator();
                try {
                    while (iterator.hasNext()) {
                        Rectangle2 rectangle = (Rectangle2) iterator.next();
                        // Rectangles equal to the block itself are skipped, so the block never
                        // matches its own edges.
                        if (!Rectangle2.op_Equality(rectangle, rect) && rectangle.contains(rightCheck)) {
                            advRight = 1;
                            hitsRight[0] = y;
                            break;
                        }
                    }
                } finally {
                    // The iterator is disposed even when the loop ends early through break.
                    if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }

            if (advLeft == 0) {
                Iterator iterator = runRect.iterator();
                try {
                    while (iterator.hasNext()) {
                        Rectangle2 rectangle = (Rectangle2) iterator.next();
                        if (!Rectangle2.op_Equality(rectangle, rect) && rectangle.contains(leftCheck)) {
                            advLeft = 1;
                            hitsLeft[0] = y;
                            break;
                        }
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }
        }
    }

    /**
     * Splits the rectangles into left and right sections to check out for hit positions.
     *
     * @param rectsLeft  The left split rectangles.
     * @param rectsRight The right split rectangles.
     * @param runRect    The rectangles for processing.
     * @param rect       The area rectangle to check out for hits.
     * @param hitWidth   The width of the hit rectangles.
     * @param hitHeight  The height of the hit rectangles.
     * @param rectHitTop The top hit surface rectangle.
     * @param centerSize The part of a neighbour's size used for its hit rectangles.
     */
    private static void splitByNeighbours(ObjectList<Rectangle2> rectsLeft, ObjectList<Rectangle2> rectsRight,
                                          ObjectList<Rectangle2> runRect, Rectangle2 rect, int hitWidth, int hitHeight,
                                          Rectangle2 rectHitTop, double centerSize) {
        // Split the image into left and right parts
        int rectX = rect.getX();
        int rectY = rect.getY();
        boolean advRight = false;
        boolean advLeft = false;

        // Same corner windows as in scanBlocks, but at the full hitHeight instead of the height
        // trimmed by neighbours.
        Rectangle2 rectHitLeft = new Rectangle2(rectX, rectY, hitWidth, hitHeight);

        Rectangle2 rectHitRight = new Rectangle2(rect.getRight() - hitWidth - 1, rectY, hitWidth,
                hitHeight);

        // lastY is the block's top row, used to stop a side when a neighbour's corner window ends
        // above it.
        int lastY = 0;
        lastY = rectHitLeft.getY();

        int cmpLeft = 0;
        int cmpRight = 0;
        // cmpLeft and cmpRight are the center columns of the left and right windows.
        cmpLeft = rectHitLeft.getX() + rectHitLeft.getWidth() / 2;
        cmpRight = rectHitRight.getX() + rectHitRight.getWidth() / 2;

        // Scan for all intersections in the list
        ObjectList rectsLeftTmp = new ObjectList();
        ObjectList rectsRightTmp = new ObjectList();
        Iterator iterator = runRect.iterator();
        try {
            while (iterator.hasNext()) {
                Rectangle2 rectIter = (Rectangle2) iterator.next();
                // Skip the area rectangle itself
                if (Rectangle2.op_Equality(rectIter, rect)) {
                    continue;
                }

                // When both sides have stopped, the remaining neighbours are not examined.
                if (advRight && advLeft) {
                    break;
                }

                if (rectIter.intersectsWith(rectHitTop)) {
                    Rectangle2 rectHitRightIt;
                    Rectangle2 rectHitLeftIt;

                    int rectIterX = rectIter.getX();
                    int rectIterY = rectIter.getY();
                    // Neighbour windows take centerSize of its size; a 200 by 80 neighbour at 0.25
                    // gives 50 by 20 windows, the right one starting at getRight() - 51.
                    int rectIterHHeight = TypeHelper.roundToInt(rectIter.getHeight() * centerSize);
                    int rectIterWWitdh = TypeHelper.roundToInt(rectIter.getWidth() * centerSize);

                    rectHitRightIt = new Rectangle2(rectIter.getRight() - rectIterWWitdh - 1, rectIterY, rectIterWWitdh,
                            rectIterHHeight);
                    rectHitLeftIt = new Rectangle2(rectIterX, rectIterY, rectIterWWitdh, rectIterHHeight);

                    // Since && binds tighter than ||, the left side stops when the neighbour
                    // starts left of the block and its right window begins past cmpLeft, or when
                    // that window ends above lastY. Example: block x 100 with hitWidth 25 gives
                    // cmpLeft 112, and a neighbour at x 40 of width 200 has its right window at x
                    // 189, so the side stops.
                    if (!advLeft) {
                        // Stop the left side when out of range, otherwise save the intersections
                        if ((rectX > rectIterX) && (cmpLeft < rectHitRightIt.getX())
                                || lastY > rectHitRightIt.getBottom()) {
                            advLeft = true;
                        } else {
                            // Intersecting a clone leaves rectHitLeft at full size for the
                            // following neighbours.
                            if (rectHitLeft.intersectsWith(rectHitRightIt)) {
                                Rectangle2 rectHit = rectHitLeft.Clone();
                                rectHit.intersect(rectHitRightIt);
                                rectsLeftTmp.addItem(rectHit);
                            }

                            if (rectHitLeft.intersectsWith(rectHitLeftIt)) {
                                Rectangle2 rectHit = rectHitLeft.Clone();
                                rectHit.intersect(rectHitLeftIt);
                                rectsLeftTmp.addItem(rectHit);
                            }
                        }
                    }

                    // Right-side mirror, tested against the neighbour's left window and cmpRight.
                    if (!advRight) {
                        // Stop the right side when out of range, otherwise save the intersections
                        if ((rectX < rectIterX) && (cmpRight > rectHitLeftIt.getRight())
                                || lastY > rectHitLeftIt.getBottom()) {
                            advRight = true;
                            // continue skips only this neighbour's right-side overlaps; its
                            // left-side overlaps were already handled above.
                            continue;
                        }

                        if (rectHitRight.intersectsWith(rectHitRightIt)) {
                            Rectangle2 rectHit = rectHitRight.Clone();
                            rectHit.intersect(rectHitRightIt);
                            rectsRightTmp.addItem(rectHit);
                        }

                        if (rectHitRight.intersectsWith(rectHitLeftIt)) {
                            Rectangle2 rectHit = rectHitRight.Clone();
                            rectHit.intersect(rectHitLeftIt);
                            rectsRightTmp.addItem(rectHit);
                        }
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // A stopped side discards every overlap it gathered, including those from neighbours seen
        // before it stopped.
        if (advLeft) {
            rectsLeftTmp.clear();
        }

        if (advRight) {
            rectsRightTmp.clear();
        }

        // The output lists are appended to, not replaced.
        rectsLeft.addRange(rectsLeftTmp);
        rectsRight.addRange(rectsRightTmp);
    }

    /**
     * Calls ContourSmoother.addRunPoints over four bands of rectCycles rows each, starting
     * rectCycles rows above the vertical middle. Every call starts from the horizontal center and
     * passes half the width minus one, and later bands add calls with offsets rectVSplitWidth and
     * twice that.
     */
    private static void scanVerticalLines(ObjectList<Point2> visitWindow, int thld, int totalIntrest, Rectangle2 rect,
                                          int[] raw) {
        // Scan the lower half of the rectangle in four bands with one, two, two and three start offsets
        int whatch = TypeHelper.roundToInt(totalIntrest * thld / 100.0);

        // Example: height 80 and width 64 give rectCycles 10, bands at rows 30–39, 40–49, 50–59
        // and 60–69 from the top, center x + 32, offsets 8 and 16, and span 31.
        int rectCycles = rect.getHeight() / 8;
        int rectY = rect.getHeight() / 2 - rectCycles;
        int rectVSplitWidth = rect.getWidth() / 8;
        int iterator = rect.getX() + rect.getWidth() / 2;
        int innerY;

        for (innerY = rect.getY() + rectY; innerY < rect.getY() + rectY + rectCycles; innerY++) {
            ContourSmoother.addRunPoints(visitWindow, rect, raw, whatch, 0, iterator, rect.getWidth() / 2 - 1, innerY);
        }

        // Each band begins where the previous one ended; rectY is relative to the block, innerY
        // absolute.
        rectY += rectCycles;
        for (innerY = rect.getY() + rectY; innerY < rect.getY() + rectY + rectCycles; innerY++) {
            ContourSmoother.addRunPoints(visitWindow, rect, raw, whatch, 0, iterator, rect.getWidth() / 2 - 1, innerY);
            ContourSmoother.addRunPoints(visitWindow, rect, raw, whatch, rectVSplitWidth, iterator,
                    rect.getWidth() / 2 - 1, innerY);
        }

        rectY += rectCycles;
        for (innerY = rect.getY() + rectY; innerY < rect.getY() + rectY + rectCycles; innerY++) {
            ContourSmoother.addRunPoints(visitWindow, rect, raw, whatch, 0, iterator, rect.getWidth() / 2 - 1, innerY);
            ContourSmoother.addRunPoints(visitWindow, rect, raw, whatch, rectVSplitWidth, iterator,
                    rect.getWidth() / 2 - 1, innerY);
        }

        rectY += rectCycles;
        for (innerY = rect.getY() + rectY; innerY < rect.getY() + rectY + rectCycles; innerY++) {
            ContourSmoother.addRunPoints(visitWindow, rect, raw, whatch, 0, iterator, rect.getWidth() / 2 - 1, innerY);
            ContourSmoother.addRunPoints(visitWindow, rect, raw, whatch, rectVSplitWidth, iterator,
                    rect.getWidth() / 2 - 1, innerY);
            ContourSmoother.addRunPoints(visitWindow, rect, raw, whatch, rectVSplitWidth * 2, iterator,
                    rect.getWidth() / 2 - 1, innerY);
        }
    }

    /**
     * Starts six rays from each left rectangle: on its top row from the center and left columns,
     * and on its middle row from the center, left, and a quarter width either side of center.
     * Right rectangles mirror this from their last column. Top rays scan cap rows and middle rays
     * cap/2, so both end near the same bottom row.
     */
    private static void scanAroundRects(ObjectList<Rectangle2> rectsLeft, ObjectList<Rectangle2> rectsRight,
                                        ObjectList<Point2> dirtyRects, Rectangle2 rect, int[] raw,
                                        int[] bwLeftHits, int[] bwRightHits, int lineLength, int totalIntrest,
                                        int thld) {
        // Trace rays from several start points of each hit rectangle
        int cap;
        // traceRay receives this absolute threshold in its thld parameter, not the percentage.
        int whatch = TypeHelper.roundToInt(totalIntrest * thld / 100.0);

        Iterator iterator = rectsLeft.iterator();
        try {
            while (iterator.hasNext()) {
                Rectangle2 rectIterAbc = (Rectangle2) iterator.next();
                // Scan for tracked points
                cap = rectIterAbc.getHeight();
                int rectIterAbcWidth = rectIterAbc.getWidth();
                int rectIterLeft = rectIterAbc.getLeft();
                int rectIterAbcY = rectIterAbc.getY();
                traceRay(new Point2(rectIterLeft + rectIterAbcWidth / 2, rectIterAbcY), dirtyRects, rect, cap, raw,
                        bwLeftHits, bwRightHits, lineLength, whatch);
                traceRay(new Point2(rectIterLeft + rectIterAbcWidth / 2, rectIterAbcY + cap / 2), dirtyRects, rect,
                        cap / 2, raw, bwLeftHits, bwRightHits, lineLength, whatch);
                traceRay(new Point2(rectIterLeft, rectIterAbcY), dirtyRects, rect, cap, raw, bwLeftHits, bwRightHits,
                        lineLength, whatch);
                traceRay(new Point2(rectIterLeft, rectIterAbcY + cap / 2), dirtyRects, rect, cap / 2, raw, bwLeftHits,
                        bwRightHits, lineLength, whatch);
                traceRay(new Point2(rectIterLeft + rectIterAbcWidth / 2 - rectIterAbcWidth / 4, rectIterAbcY + cap / 2),
                        dirtyRects, rect, cap / 2, raw, bwLeftHits, bwRightHits, lineLength, whatch);
                traceRay(new Point2(rectIterLeft + rectIterAbcWidth / 2 + rectIterAbcWidth / 4, rectIterAbcY + cap / 2),
                        dirtyRects, rect, cap / 2, raw, bwLeftHits, bwRightHits, lineLength, whatch);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        Iterator iteratorRight = rectsRight.iterator();
        try {
            while (iteratorRight.hasNext()) {
                Rectangle2 rectIterAbc = (Rectangle2) iteratorRight.next();
                // Scan for tracked points
                cap = rectIterAbc.getHeight();
                int rectIterAbcWidth = rectIterAbc.getWidth();
                // The right edge column is rectIterRight - 1, consistent with traceRay treating
                // getRight() as outside.
                int rectIterRight = rectIterAbc.getRight();
                int rectIterAbcY = rectIterAbc.getY();
                traceRay(new Point2(rectIterRight - rectIterAbcWidth / 2, rectIterAbcY), dirtyRects, rect, cap, raw,
                        bwLeftHits, bwRightHits, lineLength, whatch);
                traceRay(new Point2(rectIterRight - rectIterAbcWidth / 2, rectIterAbcY + cap / 2), dirtyRects, rect,
                        cap / 2, raw, bwLeftHits, bwRightHits, lineLength, whatch);
                traceRay(new Point2(rectIterRight - 1, rectIterAbcY), dirtyRects, rect, cap, raw, bwLeftHits, bwRightHits,
                        lineLength, whatch);
                traceRay(new Point2(rectIterRight - 1, rectIterAbcY + cap / 2), dirtyRects, rect, cap / 2, raw, bwLeftHits,
                        bwRightHits, lineLength, whatch);
                traceRay(new Point2(rectIterRight - rectIterAbcWidth / 2 - rectIterAbcWidth / 4, rectIterAbcY + cap / 2),
                        dirtyRects, rect, cap / 2, raw, bwLeftHits, bwRightHits, lineLength, whatch);
                traceRay(new Point2(rectIterRight - rectIterAbcWidth / 2 + rectIterAbcWidth / 4, rectIterAbcY + cap / 2),
                        dirtyRects, rect, cap / 2, raw, bwLeftHits, bwRightHits, lineLength, whatch);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iteratorRight, Disposable.class)) {
                ((Disposable) iteratorRight).dispose();
            }
        }
    }

    /**
     * Only static methods are offered; no instances are created.
     */
    private RegionScanner() {
    }
}
