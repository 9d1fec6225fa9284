/*
 * Rectifies the area around a detected element and then refines that element's geometry.
 * rectifyRegion builds a box from the seed ScanState and warps it to an upright bitmap, scaled so
 * that the element's average level comes out near 8 pixels. It then binarizes that bitmap, rescans
 * an 8x8 window at its center with Finder and replaces the seed through pickSeed. pickSeed runs
 * fitEllipse, which derives two axis angles from contour backbone segments through computeAngle,
 * and then adjustEllipse, which measures both levels again with measureAxis; both depend on
 * measureRay, which counts binarized runs along a sampled line. Results return through the
 * single-element arrays warp, bitmap2 and seed, which rectifyRegion overwrites, while mapCorners
 * separately pulls CellBitmap corners toward the center and can map them through a warp.
 */
package com.belvovio.signature.internal.c.a.b.internal.scan;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.CellBitmap;
import com.belvovio.signature.internal.bitmap.FloatBitmap;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.ImageWarp;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.vision.imaging.core.internal.binarization.Quadrilateral;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.thirdparty.imaging.barcode.internal.filters.HistogramThreshold;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.vision.imaging.core.internal.contour.ContourTracer;
import com.belvovio.signature.internal.layout.internal.contour.DistanceComparator;
import com.belvovio.signature.internal.layout.internal.contour.OrientedRect;

import java.util.Iterator;
import java.util.List;

/**
 * Transforms arbitrarily positioned highlighted area into a well-aligned
 * rectangle. Picks a single stroke nearest to image center.
 */
public class StrokeFitter {
    /**
     * Transforms input image into a rectangular area containing highlighted
     * text near the center of the image.
     */
    public static ByteBitmap2 rectifyRegion(ByteBitmap2 bitmap1, ByteBitmap2[] bitmap2, int angle, ScanState[] seed, ImageWarp.ProjectiveTransform[] warp, AbortCheck abortCheck) {

        // Cleared first so that a caller that gets back an unwarped bitmap also sees no transform.
        warp[0] = null;
        // Only small elements are rectified: when the mean of max and min level is above 5, the
        // input comes back unchanged, so levels 4 and 8 (mean 6) skip the warp.
        if ((seed[0].getMaxLevel() + seed[0].getMinLevel()) / 2f > 5) {
            return bitmap1;
        }

        Rect2 quad = boundingBox(seed[0], angle).copy();
        int targetBoxSize = 8;
        // Scale maps the mean level onto 8 pixels; levels 3 and 5 give mean 4 and scale 2, so a
        // 100x40 box becomes 200x80, and because the mean passed the check above, a positive mean
        // gives a scale of at least 1.6.
        double scale = targetBoxSize / ((seed[0].getMinLevel() + seed[0].getMaxLevel()) / 2f);

        Size2 size;
        size = new Size2(TypeHelper.castToInt(Double.valueOf(MathUtil.round(quad.getWidth() * scale)), 14), TypeHelper.castToInt(Double.valueOf(MathUtil.round(quad.getHeight() * scale)), 14));

        // Pairs the corners of the scaled output rectangle, starting at the origin and going
        // right, down and left, with the same corners of the source box.
        warp[0] = new ImageWarp.ProjectiveTransform(new Quadrilateral(new IntPoint(0, 0), new IntPoint(TypeHelper.castToInt(Double.valueOf(MathUtil.round(quad.getWidth() * scale)), 14), 0), new IntPoint(TypeHelper.castToInt(Double.valueOf(MathUtil.round(quad.getWidth() * scale)), 14), TypeHelper.castToInt(Double.valueOf(MathUtil.round(quad.getHeight() * scale)), 14)), new IntPoint(0, TypeHelper.castToInt(Double.valueOf(MathUtil.round(quad.getHeight() * scale)), 14))), new Quadrilateral(new IntPoint(quad.getLeft(), quad.getTop()), new IntPoint(quad.getRight(), quad.getTop()), new IntPoint(quad.getRight(), quad.getBottom()), new IntPoint(quad.getLeft(), quad.getBottom())));

        // Cancellation checkpoint placed before the warp and threshold steps, which cost the most.
        abortCheck.shouldAbort(true);
        ByteBitmap2 bitmap = ImageWarp.warpToRectangle(bitmap1, quad.copy(), size.copy());
        // The binarized copy goes to the caller through bitmap2[0]; the grayscale warped bitmap is
        // the one that is returned.
        bitmap2[0] = Thresholder.applyDefaultWindowThresholdWithProgress(bitmap, abortCheck);

        abortCheck.shouldAbort(true);

        // An 8x8 window centered in the warped image; for a 200x80 bitmap it is (96, 36, 8, 8).
        Rect2 rect = new Rect2(bitmap.width / 2 - 4, bitmap.height / 2 - 4, 8, 8);

        GenericList<ScanState> detectedItems = Finder.scanImage(bitmap2[0], rect.copy(), false, abortCheck);
        // Keeps the row index of the old seed, so only new detections in that same row can become
        // the seed.
        seed[0] = pickSeed(bitmap, detectedItems, seed[0].getRowIndex(), abortCheck);

        // On this path warp[0] and bitmap2[0] are already filled in even though null comes back.
        if (seed[0] == null)
            return null;

        return bitmap;
    }

    /**
     * Estimates corners of the rectangle which would be transformed by image
     * warper.
     */
    public static Quadrilateral mapCorners(CellBitmap charActivities, ImageWarp.ProjectiveTransform warper) {
        // A null activity map yields null, not a quadrilateral.
        if (charActivities == null)
            return null;

        // Corners are taken in this order: (0,0), (0,height-1), (width-1,height-1), then
        // (width-1,0).
        Quadrilateral quad = new Quadrilateral();
        measureOffset(charActivities, 0, 0).copyTo(quad.first);
        measureOffset(charActivities, 0, charActivities.height - 1).copyTo(quad.second);
        measureOffset(charActivities, charActivities.width - 1,
                charActivities.height - 1).copyTo(quad.third);
        measureOffset(charActivities, charActivities.width - 1,
                0).copyTo(quad.fourth);

        // Without a warper the points stay in the coordinates of the cells; with one, each corner
        // is replaced by its mapped point.
        if (warper != null)
            for (int i = 0; i < 4; i++)
                quad.copyPointTo(i, warper.transformIntPoint(quad.getPoint(i).copy()).copy());

        return quad;
    }

    /**
     * Returns a point on the line from the given cell towards the central
     * cell.
     */
    private static IntPoint measureOffset(CellBitmap charActivities, int x, int y) {
        // The step is the center-to-corner distance divided by (width/2 - 1) and then by 4; for
        // width 9 and distance 60 this is 60 / 3 / 4 = 5, and width/2 uses integer division.
        double delta = GeometryUtils.distanceFloat(charActivities.getCell(charActivities.width / 2, charActivities.height / 2).copy(), charActivities.getCell(x, y).copy()) / (charActivities.width / 2 - 1) / 4.0;
        // Moves delta from the corner cell along the line toward the central cell and rounds the
        // result to an integer point.
        return GeometryUtils.toIntPoint(GeometryUtils.pointAlongLine(new LineGeometry(charActivities.getCell(charActivities.width / 2, charActivities.height / 2).copy(), charActivities.getCell(x, y).copy()), delta, charActivities.getCell(x, y).copy(), charActivities.getCell(charActivities.width / 2, charActivities.height / 2).copy(), false).copy()).copy();
    }

    /**
     * Finds a seed element of the given row near the center.
     */
    private static ScanState pickSeed(ByteBitmap2 bitmap, GenericList<ScanState> detectedItems, int row, AbortCheck abortCheck) {
        GenericList<ScanState> fittedItems = new GenericList<ScanState>();
        for (int i = 0; i < detectedItems.size(); i++) {
            // Items from other rows are left as they are and never become candidates.
            if (detectedItems.getItem(i).getRowIndex() == row) {
                // Writes back into detectedItems, so failed items become null entries in the
                // caller's list.
                detectedItems.setItem(i, fitEllipse(bitmap, detectedItems.getItem(i), abortCheck));
                if (detectedItems.getItem(i) == null)
                    continue;
                detectedItems.setItem(i, adjustEllipse(bitmap, detectedItems.getItem(i), abortCheck, false));
                if (detectedItems.getItem(i) == null)
                    continue;
                fittedItems.append(detectedItems.getItem(i));
            }
        }
        if (fittedItems.size() == 0)
            return null;
        // Reached only with at least one fitted item, which nearestToCenter needs for its default.
        return nearestToCenter(bitmap, fittedItems);
    }

    /**
     * Estimates bounding box around detected line of text.
     */
    private static Rect2 boundingBox(ScanState scanState, int row) {
        // Integer division, so row 5 gives level 2 and an extent factor of (2 + 4) = 6.
        int level = row / 2;
        // Endpoints lie minLevel * 1.1 * (level + 4) apart along the width angle; minLevel 4 at
        // row 0 gives 4 * 1.1 * 4 = 17.6.
        PointPair widthPoints = GeometryUtils.offsetEndpointsByAngle(scanState.getMinLevel() * 1.1 * (level + 4), scanState.getEstimatedWidth(), IntPoint.toFloatPoint(scanState.getPosition()).copy());
        PointPair heightPoints = GeometryUtils.offsetEndpointsByAngle(scanState.getMaxLevel() * 1.1 * (level + 4), scanState.getEstimatedHeight(), IntPoint.toFloatPoint(scanState.getPosition()).copy());
        LineGeometry widthLeft = GeometryUtils.lineThroughPointAtAngleAlt(scanState.getEstimatedHeight(), widthPoints.first.copy());
        LineGeometry widthRight = GeometryUtils.lineThroughPointAtAngleAlt(scanState.getEstimatedHeight(), widthPoints.second.copy());
        // Lines through the height endpoints follow the width angle, and lines through the width
        // endpoints follow the height angle; their four crossings form the rotated box.
        Quadrilateral quadXY = GeometryUtils.quadFromAxes(GeometryUtils.lineThroughPointAtAngleAlt(scanState.getEstimatedWidth(), heightPoints.first.copy()), widthLeft, GeometryUtils.lineThroughPointAtAngleAlt(scanState.getEstimatedWidth(), heightPoints.second.copy()), widthRight);
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        // minX and maxX collect the Y coordinates while minY and maxY collect the X coordinates,
        // which is why fromLTRB below takes minY as left and minX as top.
        for (int i = 0; i < 4; i++) {
            minX = MathUtil.min(minX, quadXY.getPoint(i).getY());
            maxX = MathUtil.max(maxX, quadXY.getPoint(i).getY());
            minY = MathUtil.min(minY, quadXY.getPoint(i).getX());
            maxY = MathUtil.max(maxY, quadXY.getPoint(i).getX());
        }
        Rect2 rect = Rect2.fromLTRB(minY, minX, maxY, maxX);
        return rect.copy();
    }

    /**
     * Selects element which is nearest to the center of the image.
     *
     * @return Nearest element to the image center.
     */
    private static ScanState nearestToCenter(ByteBitmap2 bitmap, GenericList<ScanState> fittedItems) {
        PointF2 imageCenter = new PointF2((float) bitmap.width / 2, (float) bitmap.height / 2);
        // Starts above any real distance, so the first item is always taken; because the test is
        // strict, a tie keeps the earlier item.
        double minDist = Integer.MAX_VALUE;
        ScanState bestState = fittedItems.getItem(0);
        for (int i = 0; i < fittedItems.size(); i++) {
            double dist = GeometryUtils.distanceFloat(imageCenter.copy(), IntPoint.toFloatPoint(fittedItems.getItem(i).getPosition()).copy());
            if (dist < minDist) {
                minDist = dist;
                bestState = fittedItems.getItem(i);
            }
        }
        return bestState;
    }

    /**
     * Re-calculates width and height of an element using previously estimated
     * width.height
     */
    public static ScanState adjustEllipse(ByteBitmap2 bitmap, ScanState state, AbortCheck abortCheck, boolean restrictPerimeter) {
        if (state == null)
            return null;
        // Works on a copy, so the caller's state is never changed.
        ScanState maxState = new ScanState(state);
        abortCheck.shouldAbort(true);
        // Row 0 uses the shorter ray rank (4 instead of 6); each level is measured again along its
        // own angle, and the old level serves as the step length.
        maxState.setMinLevel((float) measureAxis(bitmap, IntPoint.toFloatPoint(maxState.getPosition()).copy(), maxState.getEstimatedWidth(), maxState.getMinLevel(), maxState.getRowIndex() == 0, restrictPerimeter));
        abortCheck.shouldAbort(true);
        maxState.setMaxLevel((float) measureAxis(bitmap, IntPoint.toFloatPoint(maxState.getPosition()).copy(), maxState.getEstimatedHeight(), maxState.getMaxLevel(), maxState.getRowIndex() == 0, restrictPerimeter));
        // A failed measurement returns -1, which makes the whole adjustment fail.
        if (maxState.getMinLevel() < 0 || maxState.getMaxLevel() < 0)
            return null;
        return maxState;
    }

    /**
     * Adjusts an element to snap to fitted ellipse.
     */
    public static ScanState fitEllipse(ByteBitmap2 bitmap, ScanState state, AbortCheck abortCheck) {
        if (state == null)
            return null;

        ScanState newData = new ScanState(state);
        abortCheck.shouldAbort(true);

        // The run rank used to find the element's edge along each ray: 5 for row 0 and 7
        // otherwise.
        int cRad = 7;
        if (newData.getRowIndex() == 0)
            cRad = 5;

        // Rays run from the element's position to the left edge of the image; failure gives -1,
        // which still rounds to -1 and is rejected below.
        int left = TypeHelper.castToInt(MathUtil.round(measureRay(bitmap, IntPoint.toFloatPoint(newData.getPosition()).copy(), IntPoint.toFloatPoint(new IntPoint(0, newData.getPosition().getY())).copy(), cRad, false)), 14);
        if (left < 0)
            return null;

        int right = TypeHelper.castToInt(MathUtil.round(measureRay(bitmap, IntPoint.toFloatPoint(newData.getPosition()).copy(), IntPoint.toFloatPoint(new IntPoint(bitmap.width - 1, newData.getPosition().getY())).copy(), cRad, false)), 14);
        if (right < 0)
            return null;

        int top = TypeHelper.castToInt(MathUtil.round(measureRay(bitmap, IntPoint.toFloatPoint(newData.getPosition()).copy(), IntPoint.toFloatPoint(new IntPoint(newData.getPosition().getX(), 0)).copy(), cRad, false)), 14);
        if (top < 0)
            return null;

        int bottom = TypeHelper.castToInt(MathUtil.round(measureRay(bitmap, IntPoint.toFloatPoint(newData.getPosition()).copy(), IntPoint.toFloatPoint(new IntPoint(newData.getPosition().getX(), bitmap.height - 1)).copy(), cRad, false)), 14);
        if (bottom < 0)
            return null;

        // Box around the measured extents; position (50,30) with left 10, right 12, top 6 and
        // bottom 8 gives (40, 24, 23, 15).
        Rect2 ellipseBounds = new Rect2(newData.getPosition().getX() - left, newData.getPosition().getY() - top, left + right + 1, top + bottom + 1);
        // Clipping keeps the crop inside the bitmap when an extent reaches past the border.
        BitmapTransforms.clipToBounds(bitmap, ellipseBounds.copy()).copyTo(ellipseBounds);

        abortCheck.shouldAbort(true);
        ByteBitmap2 ellipseBitmap = BitmapTransforms.crop(bitmap, ellipseBounds.copy());

        float scale = 1f;
        // Upscales once by 2 when either side is below (2*cRad - 1)*4, which is 52 for cRad 7 and
        // 36 for cRad 5; a 23x15 crop gets scale 2.
        if (ellipseBitmap.height < ((cRad * 2) - 1) * 4 || ellipseBitmap.width < ((cRad * 2) - 1) * 4) {
            ellipseBitmap = BitmapTransforms.upscale(ellipseBitmap, 2);
            scale *= 2;
        }

        // A crop that is more than 90% black is inverted; any other crop is dilated by 1 instead.
        if (HistogramThreshold.blackFraction(ellipseBitmap) > 0.9)
            ellipseBitmap = BitmapTransforms.invert(ellipseBitmap);
        else
            ellipseBitmap = BitmapTransforms.dilate(ellipseBitmap, 1);

        abortCheck.shouldAbort(true);
        FloatBitmap mapEll = new FloatBitmap(ellipseBitmap);
        ContourTracer tracer = new ContourTracer();
        GenericList<OrientedRect> backPoints = new GenericList<OrientedRect>(tracer.tryGetBackbone(mapEll, scale));
        // Minimum segment length is the mean level times 3 times scale; levels 3 and 5 at scale 2
        // give 24.
        float distThreshold = (state.getMinLevel() + state.getMaxLevel()) / 2 * 3 * scale;
        backPoints = filterFarPoints(backPoints, distThreshold);
        if (backPoints.size() < 4)
            return null;
        backPoints.sort(new DistanceComparator());
        // Keeps only the last 10 segments in the comparator's order.
        if (backPoints.size() > 10)
            backPoints.removeRange(0, backPoints.size() - 10);

        // Sentinel values, set before the angles are computed.
        newData.setEstimatedWidth(1E100);
        newData.setEstimatedHeight(1E100);

        // The width angle is chosen with no real direction to exclude; the height angle then skips
        // segments within π/5 of the width angle.
        newData.setEstimatedWidth(computeAngle(backPoints, 1E100));
        newData.setEstimatedHeight(computeAngle(backPoints, newData.getEstimatedWidth()));
        // computeAngle returns 1E100 when no pair qualifies, and that is larger than π, so the
        // element is rejected.
        if (newData.getEstimatedWidth() > Math.PI || newData.getEstimatedHeight() > Math.PI)
            return null;

        // Rejects shapes whose two axis angles differ by less than π/3 (60 degrees).
        if (GeometryUtils.normalizedAngleDiff(newData.getEstimatedWidth(), newData.getEstimatedHeight()) < Math.PI / 3)
            return null;

        return newData;
    }

    /**
     * Removes segments shorter than the given length.
     */
    private static GenericList<OrientedRect> filterFarPoints(List<OrientedRect> points, float minDist) {
        GenericList<OrientedRect> farPoints = new GenericList<OrientedRect>();
        for (int i = 0; i < points.size(); i++) {
            // Euclidean length of the segment; (0,0)-(3,4) has length 5 and passes a minimum of 5,
            // because the test is inclusive.
            double dist = MathUtil.sqrt(MathUtil.pow(points.get(i).getX1() - points.get(i).getX2(), 2) + MathUtil.pow(points.get(i).getY1() - points.get(i).getY2(), 2));
            if (dist >= minDist)
                farPoints.append(points.get(i));
        }
        return farPoints;
    }

    /**
     * Picks the pair of segments closest to parallel whose directions differ
     * from beginArgument and returns their averaged angle.
     */
    private static double computeAngle(List<OrientedRect> boundVecs, double beginArgument) {
        Iterator<OrientedRect> iterator = boundVecs.iterator();
        try {
            while (iterator.hasNext()) {
                // Normalizes the caller's segments in place, so each later call sees segments that
                // are already normalized.
                iterator.next().normalize();
            }
        } finally {
            // Releases the iterator only when it implements Releasable, even if normalizing
            // throws.
            if (TypeHelper.isInstance(iterator, Releasable.class)) {
                ((Releasable) iterator).release();
            }
        }
        double strength = 1E100, angle = 1E100;
        for (int i = 0; i < boundVecs.size(); i++) {
            OrientedRect vi = boundVecs.get(i);
            double angleI = MathUtil.atan(vi.getDeltaY() / vi.getDeltaX());
            // Drops segments within π/5 (36 degrees) of beginArgument.
            if (MathUtil.abs(GeometryUtils.normalizedAngleDiff(angleI, beginArgument)) < Math.PI / 5)
                continue;
            double viLength = MathUtil.sqrt(MathUtil.pow(vi.getDeltaX(), 2) + MathUtil.pow(vi.getDeltaY(), 2));
            for (int j = i + 1; j < boundVecs.size(); j++) {
                OrientedRect vj = boundVecs.get(j);
                double angleJ = MathUtil.atan(vj.getDeltaY() / vj.getDeltaX());
                if (MathUtil.abs(GeometryUtils.normalizedAngleDiff(angleJ, beginArgument)) < Math.PI / 5)
                    continue;

                double vjLength = MathUtil.sqrt(MathUtil.pow(vj.getDeltaX(), 2) + MathUtil.pow(vj.getDeltaY(), 2));
                // The cosine of the angle between the two segments, taken from their dot product.
                double gamma = (vi.getDeltaX() * vj.getDeltaX() + vi.getDeltaY() * vj.getDeltaY()) / (viLength * vjLength);
                gamma = MathUtil.acos(gamma);
                // Folds the angle into [0, π/2] so that segments pointing opposite ways count as
                // parallel; 170 degrees becomes 10.
                if (gamma > Math.PI / 2)
                    gamma = MathUtil.abs(gamma - Math.PI);
                // The strict test keeps the first pair found when two pairs are equally close to
                // parallel.
                if (gamma < strength) {
                    strength = gamma;
                    angle = GeometryUtils.bisectAngle(
                            MathUtil.asin(vi.getDeltaY() / viLength),
                            MathUtil.asin(vj.getDeltaY() / vjLength));
                }
            }
        }
        // Still 1E100 when fewer than two segments pass the angle filter.
        return angle;
    }

    /**
     * Measures the line extent along the given angle on both sides of the
     * center; returns -1 on failure.
     */
    public static double measureAxis(ByteBitmap2 bitmap, PointF2 center, double measureAngle, double levelAngle, boolean checkGarbage, boolean validate) {
        // checkGarbage selects the lower run rank (4 instead of 6), which also shortens the probe
        // rays.
        int rad = checkGarbage ? 4 : 6;

        // Each ray reaches (rad + 2) * levelAngle from the center; rad 6 with level 4 reaches 32
        // pixels on each side.
        PointPair ends = GeometryUtils.offsetEndpointsByAngle((rad + 2) * levelAngle, measureAngle, center.copy());

        double leftWidth = measureRay(bitmap, center.copy(), ends.first.copy(), rad, validate);
        if (leftWidth < 0)
            return -1;
        double rightWidth = measureRay(bitmap, center.copy(), ends.second.copy(), rad, validate);
        if (rightWidth < 0)
            return -1;
        // Divides the two edge distances by 2*rad - 1; rad 6 with distances 20 and 24 gives 44 /
        // 11 = 4.
        return (leftWidth + rightWidth) / (rad * 2 - 1);
    }

    /**
     * Measures the distance from the start point to the end of the given run
     * along the segment between two points; returns -1 if there are too few
     * runs.
     */
    private static double measureRay(ByteBitmap2 bitmap, PointF2 hollowCenter, PointF2 centerPoint, int lineWidth, boolean validate) {
        // Samples pixels along the segment, with 0xFF as the fill value, and binarizes the profile
        // with Otsu's threshold.
        ByteBitmap2 bin = Thresholder.applyOtsuThreshold(LineRasterizer.sampleLine(bitmap, GeometryUtils.toIntPoint(hollowCenter.copy()).copy(), GeometryUtils.toIntPoint(centerPoint.copy()).copy(), (byte) 0xFF));

        List<LineUtil.RunSegment> segments = LineUtil.findRuns(bin.data);
        if (validate)
            segments = LineUtil.filterRuns(segments, 2, false);
        if (segments.size() < lineWidth)
            return -1;

        // Stops at the end of the run of rank lineWidth; for lineWidth 7 this is index 6, and
        // offset 30 with length 3 gives a distance of 33 along the segment.
        IntPoint end = LineRasterizer.pointAtDistance(GeometryUtils.toIntPoint(hollowCenter), GeometryUtils.toIntPoint(centerPoint), segments.get(lineWidth - 1).offset + segments.get(lineWidth - 1).length);

        // The result is the straight-line distance from the start to that rounded point.
        return GeometryUtils.distanceFloat(IntPoint.toFloatPoint(end), hollowCenter);
    }
}
