/*
 * Finds right-angled triplets among candidate marker frames, ranks them by how many of their two
 * legs show a plausible run pattern in the binary bitmap, and turns the chosen triangles into four
 * estimated corners. plan drives the flow. selectTriangles picks the triangles, marks each as
 * closed or not, and rewrites marker axes. refineAll then computes the corners and may move the
 * fourth one using a contour intersection. Last, triangles with a corner coordinate above a bound
 * are dropped. Marker frames are shared objects that get mutated, and computeCorners must run
 * before placeCorner, which reads cornerA and cornerD.
 */
package com.belvovio.signature.internal.engine.imaging.recognition.internal.qrcode;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.contour.ContourFitter;
import com.belvovio.signature.internal.c.a.b.internal.contour.Frame;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.engine.imaging.recognition.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

import java.util.List;

/**
 * Validates triangle clusters and refines their corner coordinates.
 */
class ClusterPlanner {

    /**
     * Each frame chooses its side from the line joining both centres, and the result is the mean
     * of the two side widths. For example, widths 10 and 14 give 12. isValidTriplet uses this as
     * the size yardstick when it compares marker distances.
     */
    protected static float averageWidth(Frame first, Frame second) {
        float width = 0f;
        SignatureGeometry.Midline firstSide = SignatureGeometry.selectSideByPoints(first, first.params.center.copy(), second.params.center.copy());
        SignatureGeometry.Midline secondSide = SignatureGeometry.selectSideByPoints(second, first.params.center.copy(), second.params.center.copy());

        return (float) (firstSide.width + secondSide.width) / 2;
    }

    /**
     * Returns the angle between the start line of the side that the two points choose on
     * markerFrame and the line through those two points. A small value means the marker's side
     * lines up with that centre line.
     */
    protected static float angleToSide(Frame markerFrame, PointF2 firstPoint, PointF2 secondPoint) {
        SignatureGeometry.Midline side = SignatureGeometry.selectSideByPoints(markerFrame, firstPoint.copy(),
                secondPoint.copy());
        LineGeometry perpendicular = new LineGeometry(firstPoint.copy(), secondPoint.copy());
        return (float) GeometryUtils.angleBetweenAxes(side.startLine, perpendicular);
    }

    /**
     * Takes the largest of four alignment angles: both ends of the first–second centre line and
     * both ends of the first–pivot line. One badly aligned marker is enough to raise the score.
     * Starting from zero keeps the result at zero or above. isValidTriplet only uses it in its
     * looser fallback test.
     */
    protected static float cornerScore(Frame firstFrame, Frame secondFrame, Frame pivot) {
        float score = 0f;

        score = MathUtil.max(score, angleToSide(firstFrame, firstFrame.params.center.copy(),
                secondFrame.params.center.copy()));
        score = MathUtil.max(score, angleToSide(secondFrame, firstFrame.params.center.copy(),
                secondFrame.params.center.copy()));
        score = MathUtil.max(score, angleToSide(firstFrame, firstFrame.params.center.copy(),
                pivot.params.center.copy()));
        score = MathUtil.max(score, angleToSide(pivot, firstFrame.params.center.copy(), pivot.params.center.copy
                ()));

        return score;
    }

    /**
     * Validates a triangle cluster.
     */
    protected static boolean isValidTriplet(Frame firstMarker, Frame secondMarker, Frame pivotMarker,
                                         Thresholds thresholds) {
        PointF2 firstCenter = firstMarker.params.center.copy();
        PointF2 secondCenter = secondMarker.params.center.copy();
        PointF2 pivotCenter = pivotMarker.params.center.copy();

        // The first marker is the right-angle vertex. Unless first, second and pivot make a left
        // turn, the triplet is rejected, so swapping second and pivot gives the opposite turn and
        // does not pass.
        if (!GeometryUtils.isLeftTurnFloat(firstCenter.copy(), secondCenter.copy(), pivotCenter.copy())) {
            return false;
        }

        double angle = GeometryUtils.absAngleAtVertexFloat(firstCenter.copy(), secondCenter.copy(),
                pivotCenter.copy());

        // angle becomes how far the angle at the vertex is from a right angle. For example, a
        // vertex angle of 1.4 rad gives |1.5708 − 1.4| ≈ 0.171.
        angle = MathUtil.abs(Math.PI / 2.0 - angle);

        float firstWidth = averageWidth(firstMarker, secondMarker);
        // Each centre distance gets +1, so every leg and the hypotenuse are at least 1 even when
        // centres coincide.
        float firstCathetus = (float) GeometryUtils.distanceFloat(firstCenter.copy(), secondCenter.copy()) + 1.0f;

        float secondWidth = averageWidth(firstMarker, pivotMarker);
        float secondCathetus = (float) GeometryUtils.distanceFloat(firstCenter.copy(), pivotCenter.copy()) + 1.0f;

        float hypotenuse = (float) GeometryUtils.distanceFloat(secondCenter.copy(), pivotCenter.copy()) + 1.0f;

        // Rejects the triplet at once when either leg, divided by firstWidth, is above
        // maxEdgeRatio, meaning the markers are too far apart for their apparent size.
        if (firstCathetus / firstWidth > thresholds.maxEdgeRatio || secondCathetus / firstWidth > thresholds
                .maxEdgeRatio) {
            return false;
        }

        // Both legs are rescaled to the larger of the two widths so that markers of different
        // apparent size compare fairly. For example, legs 101 and 121 with widths 10 and 12 scale
        // to 121.2 and 121, which gives sideRatio ≈ 0.0017.
        float maxWidth = MathUtil.max(firstWidth, secondWidth);
        float scaledFirst = (firstCathetus / firstWidth) * maxWidth;
        float scaledSecond = (secondCathetus / secondWidth) * maxWidth;

        float sideRatio = MathUtil.abs(scaledFirst - scaledSecond) / MathUtil.max(scaledFirst,
                scaledSecond);

        // Compares the measured hypotenuse with the Pythagorean one. Legs 30 and 40 give an
        // estimate of 50; a measured 52 gives 2/52 ≈ 0.038, which is within maxSideRatio.
        float hypotenuseEstimate = (float) MathUtil.sqrt((firstCathetus * firstCathetus) + secondCathetus * secondCathetus);
        float hypotenuseRatio = MathUtil.abs(hypotenuseEstimate - hypotenuse)
                / MathUtil.max(hypotenuseEstimate, hypotenuse);

        // Strict test: the deviation must be at most minAngle, and both the leg mismatch and the
        // hypotenuse mismatch must be at most maxSideRatio.
        boolean accepted = true;
        if (thresholds.minAngle < angle) {
            accepted = false;
        }
        if (thresholds.maxSideRatio < sideRatio) {
            accepted = false;
        }
        if (thresholds.maxSideRatio < hypotenuseRatio) {
            accepted = false;
        }

        // Returning early here means the costlier cornerScore is only computed for triplets that
        // fail the strict test.
        if (accepted) {
            return true;
        }

        float maxCornerScore = cornerScore(firstMarker, secondMarker, pivotMarker);

        // Looser fallback: it allows a larger deviation from a right angle and a larger leg
        // mismatch, skips the hypotenuse check, and instead requires each marker's side to line up
        // with the centre lines within maxCornerScore.
        accepted = true;
        if (thresholds.maxAngle < angle) {
            accepted = false;
        }
        if (thresholds.maxAreaRatio < sideRatio) {
            accepted = false;
        }
        if (thresholds.maxCornerScore < maxCornerScore) {
            accepted = false;
        }

        return accepted;
    }

    /**
     * Starts at the centre of the side that mid→other chooses on source. It offsets along
     * startLine by three side widths with other as the reference point, then offsets along endLine
     * by three side heights with projected as the reference. countValidSides uses the result as an
     * endpoint of its sampling paths.
     */
    protected static PointF2 projectedCorner(Frame source, PointF2 mid, PointF2 other, PointF2 projected) {
        final PointF2 result = new PointF2(0f, 0f);
        float baseWidth = 3.0f;
        SignatureGeometry.Midline side = SignatureGeometry.selectSideByPoints(source, mid.copy(), other.copy());
        PointF2 firstPoint = GeometryUtils.pickOffsetPointAxis(side.startLine, baseWidth
                        * (float) side.width, side.center.copy(), other.copy(),
                true).copy();

        GeometryUtils.pickOffsetPointAxis(side.endLine, baseWidth
                        * (float) side.height, firstPoint.copy(), projected.copy(),
                true).copy().copyTo(result);

        return result;
    }

    protected static boolean isValidRunGroup(List<LineUtil.RunSegment> runs, float expected, float spacing) {
        // An empty group is never valid.
        if (runs.size() <= 0) {
            return false;
        }

        // A single pass collects the longest run and the summed length; the sum becomes the mean
        // after the loop.
        float maxLen = runs.get(0).length;
        float minLen = runs.get(0).length;
        float avgLen = 0f;
        int index = 0;

        while (index < runs.size()) {
            LineUtil.RunSegment run = runs.get(index);

            avgLen += (float) run.length;
            if (maxLen < run.length) {
                maxLen = run.length;
            }
            if (run.length < minLen) {
                minLen = run.length;
            }

            index++;
        }

        avgLen /= runs.size();

        // The run count is compared with expected minus 12.
        float rangeCenter = expected - 12.0f;

        boolean valid = true;
        // Fails when any single run is longer than twice the spacing, or when the mean run length
        // is more than 35% away from spacing.
        if (2.0 * spacing < maxLen) {
            valid = false;
        }

        float avgError = MathUtil.abs(avgLen - spacing) / spacing;

        float countDiff = MathUtil.abs((float) runs.size() - rangeCenter);
        float countError = countDiff / rangeCenter;

        if (0.350000 < avgError) {
            valid = false;
        }
        // The count check fails only when both the absolute and relative differences are large.
        // With expected 33 (centre 21), 25 runs gives a difference of 4 and an error of 0.19,
        // which passes; 16 runs gives 5 and 0.238, which fails.
        if (0.200000 < countError && 3.0f < countDiff) {
            valid = false;
        }

        return valid;
    }

    /**
     * Validates payload runs for a side.
     */
    protected static boolean anyValidRunGroup(List<List<LineUtil.RunSegment>> runs, float expected, float spacing) {
        // Returns true at the first sample path whose runs pass, so later paths are not checked;
        // an empty list gives false.
        int pos = 0;

        while (pos < runs.size()) {
            boolean ok = isValidRunGroup(runs.get(pos), expected, spacing);

            if (ok) {
                return true;
            }

            pos++;
        }

        return false;
    }

    /**
     * Counts valid payload sides for a triangle.
     */
    protected static int countValidSides(Frame a, Frame b, Frame c, ByteBitmap2 bin) {
        // Projects a start point off each marker, using the other two centres as references. For
        // a, b sets the side and c is the projected target.
        PointF2 startPoint = projectedCorner(a, a.params.center.copy(), b.params
                .center.copy(), c.params.center.copy()).copy();
        PointF2 midPoint = projectedCorner(b, b.params.center.copy(), a.params
                .center.copy(), c.params.center.copy()).copy();
        PointF2 endPoint = projectedCorner(c, c.params.center.copy(), a.params
                .center.copy(), b.params.center.copy()).copy();

        // The spacing triple gives the expected count (scale) and a separate spacing for each leg,
        // which are used in the run checks below.
        SignatureGeometry.SpacingTriple spacing = SignatureGeometry.computeSpacing(a, b, c);

        SignatureGeometry.Midline leftSide = SignatureGeometry.selectSideByPoints(a, a.params.center.copy(),
                b.params.center.copy());
        // Samples along the a→b leg, between the points projected off a and b, across the height
        // of a's side that faces b.
        List<List<LineUtil.RunSegment>> leftSamples = SignatureGeometry.buildSamplePaths(startPoint.copy(), midPoint.copy(),
                leftSide.height, bin);

        SignatureGeometry.Midline rightSide = SignatureGeometry.selectSideByPoints(a, a.params.center.copy(),
                c.params.center.copy());
        // Does the same for the a→c leg, using a's side that faces c.
        List<List<LineUtil.RunSegment>> rightSamples = SignatureGeometry.buildSamplePaths(startPoint.copy(), endPoint.copy
                        (),
                rightSide.height, bin);

        boolean leftOk = anyValidRunGroup(leftSamples, spacing.scale, spacing.leftSpacing);
        boolean rightOk = anyValidRunGroup(rightSamples, spacing.scale, spacing.rightSpacing);

        // The result is 0, 1 or 2. It is stored as the triangle's state and is the main ranking
        // key in betterTriangle.
        int count = 0;
        if (leftOk) {
            count++;
        }
        if (rightOk) {
            count++;
        }
        return count;
    }

    /**
     * Returns the product of the two legs from edgeA, each +1. For a right angle at edgeA this is
     * twice the area, apart from the +1 terms.
     */
    protected static float triangleArea(Triangle t) {
        float lengthB = 0f;
        float area = (float) GeometryUtils.distanceFloat(
                t.edgeA.params.center.copy(), t.edgeB.params.center.copy())
                +
                1f;

        lengthB = (float) GeometryUtils.distanceFloat(t.edgeA.params.center.copy(),
                t.edgeC.params.center.copy()) + 1f;

        return area * lengthB;
    }

    /**
     * Returns the longer leg over the shorter, so the result is at least 1; legs 40 and 30 give
     * 1.333. Coincident centres give Infinity or NaN through float division, not an exception.
     */
    protected static float sideRatio(Triangle t) {
        float sideB = (float) GeometryUtils.distanceFloat(
                t.edgeA.params.center.copy(), t.edgeB.params.center.copy());
        float sideC = (float) GeometryUtils.distanceFloat(t.edgeA.params.center.copy(),
                t.edgeC.params.center.copy());

        if (sideB > sideC) {
            return sideB / sideC;
        } else {
            return sideC / sideB;
        }
    }

    protected static Triangle betterTriangle(Triangle a, Triangle b) {
        // A higher state always wins. For example, state 2 beats state 1 whatever the marker
        // scales are.
        if (a.state != b.state) {
            if (b.state < a.state) {
                return a;
            } else {
                return b;
            }
        }

        float midA = meanDepth(a);
        float midB = meanDepth(b);

        // On equal states, the larger mean marker scale wins, and a equal mean keeps a. When
        // folding over a list, the earlier candidate therefore wins ties.
        if (midA >= midB) {
            return a;
        } else {
            return b;
        }
    }

    /**
     * Mean of the scale field of the three frames.
     */
    private static float meanDepth(Triangle tri) {
        float depth = 0f;
        depth = tri.edgeA.scale + tri.edgeC.scale + tri.edgeB.scale;

        return depth / 3.0f;
    }

    /**
     * Used for 3–5 targets. Every ordered triplet of distinct frames is tested, with a as the
     * vertex, so 5 targets give 60 triplets. The returned list holds at most one triangle, the
     * best of all passing candidates, and is empty when none pass.
     */
    protected static GenericList<Triangle> collectTriangles(List<Frame> targets,
                                                                                   ByteBitmap2 bin, AbortCheck cancel) {
        GenericList<Triangle> result = new GenericList<>();
        int idx = 0;
        int innerIdx = 0;
        int candidateIdx = 0;
        Triangle candidate = null;
        Triangle selected = null;
        Thresholds thresholds = new Thresholds();
        GenericList<Triangle> triangles = new GenericList<>();

        while (idx < targets.size()) {
            cancel.shouldAbort(true);

            Frame a = targets.get(idx);
            innerIdx = 0;

            while (innerIdx < targets.size()) {
                Frame b = targets.get(innerIdx);

                // Frames are compared by reference, so the same object is never used twice in a
                // triplet. Distinct objects with equal data are still allowed together.
                if (b != a) {
                    candidateIdx = 0;

                    while (candidateIdx < targets.size()) {
                        Frame c = targets.get(candidateIdx);

                        if (c != a && c != b && isValidTriplet(a, b, c, thresholds)) {
                            candidate = new Triangle(a, b, c);
                            // Only triplets that pass the geometric test pay for the bitmap
                            // sampling in countValidSides.
                            candidate.state = countValidSides(a, b, c, bin);
                            triangles.append(candidate);
                        }

                        candidateIdx++;
                    }
                }

                innerIdx++;
            }

            idx++;
        }

        if (triangles.size() <= 0) {
            return result;
        }

        // Folds betterTriangle over all candidates, starting from the first.
        selected = triangles.getItem(0);

        int compareIdx = 1;
        while (compareIdx < triangles.size()) {
            selected = betterTriangle(selected, triangles.getItem(compareIdx));
            compareIdx++;
        }

        result.append(selected);

        return result;
    }

    /**
     * Linear search that matches frames by reference; returns null when the frame has no record.
     */
    protected static ClusterPlanner.Usage findUsage(GenericList<ClusterPlanner.Usage> usage, Frame frame) {
        int index = 0;

        while (index < usage.size()) {
            if (usage.getItem(index).frame == frame) {
                return usage.getItem(index);
            }

            index++;
        }

        return null;
    }

    protected static void recordUsage(GenericList<ClusterPlanner.Usage> usage, Frame frame,
                                   int value) {
        // Keeps the highest state seen for each frame. A new frame gets a record with the given
        // value.
        ClusterPlanner.Usage record = findUsage(usage, frame);

        if (null == record) {
            usage.append(new ClusterPlanner.Usage(frame, value));
        } else {
            record.count = MathUtil.maxInt(value, record.count);
        }
    }

    /**
     * Returns the highest recorded count among the three vertices, or 0 when none of them has a
     * record.
     */
    protected static int triangleUsage(GenericList<ClusterPlanner.Usage> usage, Triangle candidate) {
        int combined = 0;
        ClusterPlanner.Usage record = null;

        record = findUsage(usage, candidate.edgeA);
        if (null != record) {
            combined = MathUtil.maxInt(combined, record.count);
        }

        record = findUsage(usage, candidate.edgeB);
        if (null != record) {
            combined = MathUtil.maxInt(combined, record.count);
        }

        record = findUsage(usage, candidate.edgeC);
        if (null != record) {
            combined = MathUtil.maxInt(combined, record.count);
        }

        return combined;
    }

    /**
     * Keeps the best triangle per marker and drops triangles that share a marker with a higher-rated one.
     */
    protected static GenericList<Triangle> collectTrianglesPruned(List<Frame> targets,
                                                                                         ByteBitmap2 bin,
                                                                                         AbortCheck cancel) {
        GenericList<Triangle> result = new GenericList<>();
        int idx = 0;
        int innerIdx = 0;
        int candidateIdx = 0;
        Frame a = null;
        Frame b = null;
        Frame c = null;
        GenericList<Triangle> triangles = new GenericList<>();
        Thresholds thresholds = new Thresholds();

        while (idx < targets.size()) {
            cancel.shouldAbort(true);

            a = targets.get(idx);
            // The list is reset for each anchor, so the best is chosen among triangles that have a
            // as the right-angle vertex. The result therefore holds at most one triangle per
            // target.
            triangles = new GenericList<>();
            innerIdx = 0;

            while (innerIdx < targets.size()) {
                // Unlike collectTriangles, this also polls the cancel check on each middle-loop
                // pass, since up to 200 targets make the triple loop much longer.
                cancel.shouldAbort(true);

                b = targets.get(innerIdx);

                if (b != a) {
                    candidateIdx = 0;

                    while (candidateIdx < targets.size()) {
                        c = targets.get(candidateIdx);

                        if (c != a && c != b && isValidTriplet(a, b, c, thresholds)) {
                            Triangle candidate = new Triangle(a, b, c);
                            candidate.state = countValidSides(a, b, c, bin);
                            triangles.append(candidate);
                        }

                        candidateIdx++;
                    }
                }

                innerIdx++;
            }

            if (triangles.size() > 0) {
                Triangle best = triangles.getItem(0);

                int cursor = 1;
                while (cursor < triangles.size()) {
                    best = betterTriangle(best, triangles.getItem(cursor));
                    cursor++;
                }

                result.append(best);
            }

            idx++;
        }

        // First pass: for every marker, record the highest state of any kept triangle that uses
        // it.
        GenericList<ClusterPlanner.Usage> usage = new GenericList<>();
        int listIdx = 0;

        while (listIdx < result.size()) {
            cancel.shouldAbort(true);

            Triangle t = result.getItem(listIdx);

            recordUsage(usage, t.edgeA, t.state);
            recordUsage(usage, t.edgeB, t.state);
            recordUsage(usage, t.edgeC, t.state);
            listIdx++;
        }

        GenericList<Triangle> filtered = new GenericList<>();
        listIdx = 0;

        while (listIdx < result.size()) {
            Triangle t = result.getItem(listIdx);

            // Second pass: a triangle stays only if none of its markers is in a triangle with a
            // strictly higher state. If T1 (state 2) and T2 (state 1) share a marker, T2's usage
            // is 2 > 1 and it is dropped. Equal states sharing a marker both stay.
            if (triangleUsage(usage, t) <= t.state) {
                filtered.append(t);
            }

            listIdx++;
        }

        result = filtered;

        return result;
    }

    protected static GenericList<Triangle> selectTriangles(List<Frame> targets,
                                                                                  ByteBitmap2 bin, AbortCheck cancel) {
        GenericList<Triangle> triangles = new GenericList<>();
        int idx = 0;
        Triangle triangle = null;

        // More than 200 targets throws ArgumentException2. The cap limits the ordered-triplet
        // search to at most 200·199·198 = 7,880,400 candidates.
        if (200 < targets.size()) {
            throw new ArgumentException2("Too much targets to proceed");
        }
        // Fewer than three frames cannot form a triangle, so the result is an empty list.
        if (targets.size() < 3) {
            return triangles;
        }
        // 3–5 targets give at most one triangle overall; 6 or more give one per anchor marker,
        // after pruning.
        if (3 <= targets.size() && targets.size() <= 5) {
            triangles = collectTriangles(targets, bin, cancel);
        }
        if (6 <= targets.size()) {
            triangles = collectTrianglesPruned(targets, bin, cancel);
        }

        idx = 0;
        while (idx < triangles.size()) {
            cancel.shouldAbort(true);

            triangle = triangles.getItem(idx);
            // closed later decides whether computeCorners uses directions taken from the
            // triangle's legs or the markers' own side lines.
            triangle.closed = SignatureGeometry.isValidTriangle(triangle);

            cancel.shouldAbort(true);
            // This mutates shared frames. A frame in several triangles sees axes that earlier
            // triangles in the loop have already rewritten.
            updateEdgeAxes(triangle, cancel);
            idx++;
        }

        return triangles;
    }

    /**
     * Makes two offsets from the centre of the chosen side, 3.5 side widths and then 3.5 side
     * heights, with secondPoint as the reference both times. When moveToCenter is set, the axes
     * come from the triangle; otherwise they are the side's own start and end lines.
     */
    protected static PointF2 offsetEdgePoint(Frame markerFrame, PointF2 firstPoint,
                                             PointF2 secondPoint, LineGeometry mainAxisA, LineGeometry mainAxisB, boolean moveToCenter) {
        PointF2 result = new PointF2(0f, 0f);
        float baseWidth = 3.5f;
        SignatureGeometry.Midline side = SignatureGeometry.selectSideByPoints(markerFrame, firstPoint.copy(),
                secondPoint.copy());

        LineGeometry axisA = null;
        if (moveToCenter) {
            axisA = mainAxisA;
        } else {
            axisA = side.startLine;
        }
        PointF2 firstMovedPoint = GeometryUtils
                .pickOffsetPointAxis(axisA, baseWidth * (float) side.width,
                        side.center.copy(), secondPoint.copy(), false).copy();

        LineGeometry axisB = null;
        if (moveToCenter) {
            axisB = mainAxisB;
        } else {
            axisB = side.endLine;
        }

        GeometryUtils.pickOffsetPointAxis(
                axisB, baseWidth * (float) side.height, firstMovedPoint
                        .copy(), secondPoint.copy(), false
        ).copy().copyTo(result);

        return result;
    }

    /**
     * Updates the axis for one edge.
     */
    protected static void updateAxis(Frame markerFrame, PointF2 firstPoint, PointF2 secondPoint,
                                     AbortCheck cancel) {
        cancel.shouldAbort(true);

        SignatureGeometry.Midline side = SignatureGeometry.selectSideByPoints(markerFrame, firstPoint.copy(),
                secondPoint.copy());

        // The line through the two points stands for the leg direction that the marker should line
        // up with.
        LineGeometry perpendicular = new LineGeometry(firstPoint.copy(), secondPoint.copy());

        side.startLine = perpendicular;

        // Replaces whichever of the frame's two axes is closer in angle to that line; on a tie,
        // axisB is replaced. The change stays on the frame and affects later side selection.
        if (GeometryUtils.angleBetweenAxes(markerFrame.params.axisA, perpendicular)
                <
                GeometryUtils.angleBetweenAxes(markerFrame.params.axisB, perpendicular)) {
            markerFrame.params.axisA = perpendicular;
        } else {
            markerFrame.params.axisB = perpendicular;
        }
    }

    protected static PointF2 projectCenter(Frame markerFrame, PointF2 firstPoint, LineGeometry mainAxisA,
                                           LineGeometry mainAxisB, boolean rotated) {
        // The placement built from the triangle axes supplies the start and end axes and the width
        // and height used below.
        SignatureGeometry.Placement placement = SignatureGeometry.buildPlacement(markerFrame, mainAxisA, mainAxisB, rotated);
        LineGeometry line = new LineGeometry(markerFrame.params.center.copy(),
                firstPoint.copy());
        // Two points 100 units out along each placement axis, taken from the centre toward
        // firstPoint, fix the directions whose angle at the centre is measured next.
        PointF2 pointA = GeometryUtils.pickOffsetPointAxis(placement.startAxis, 100.0d,
                markerFrame.params.center.copy(), firstPoint.copy(),
                false).copy();
        PointF2 pointB = GeometryUtils.pickOffsetPointAxis(placement.endAxis, 100.0d,
                markerFrame.params.center.copy(), firstPoint.copy(),
                false).copy();

        // Uses the supplement of the angle at the centre between the two directions as the
        // included angle for lawOfCosines, with legs of 3.5 widths and 3.5 heights.
        double angle = Math.PI -
                (GeometryUtils
                        .absAngleAtVertexFloat(markerFrame.params.center.copy(),
                                pointA.copy(), pointB.copy()));

        // The returned point lies on the centre→firstPoint line, offset from the centre by the
        // lawOfCosines length.
        return GeometryUtils
                .pickOffsetPointAxis(line, GeometryUtils
                                .lawOfCosines(placement.width * 3.5, placement.height *
                                                3.5,
                                        angle), markerFrame.params.center.copy(),
                        firstPoint.copy(), false).copy();
    }

    /**
     * Updates the axes used by a triangle cluster.
     */
    protected static void updateEdgeAxes(Triangle t, AbortCheck cancel) {
        // Lines a's axes up with both legs in turn. The second call chooses between axisA and
        // axisB after the first call has already replaced one of them, so the order matters.
        updateAxis(t.edgeA, t.edgeA.params.center.copy(), t.edgeB.params.center.copy(),
                cancel);
        updateAxis(t.edgeA, t.edgeA.params.center.copy(), t.edgeC.params.center.copy(),
                cancel);

        // b and c are each lined up only with the leg that leads back to a.
        updateAxis(t.edgeB, t.edgeB.params.center.copy(), t.edgeA.params.center.copy(),
                cancel);
        updateAxis(t.edgeC, t.edgeC.params.center.copy(), t.edgeA.params.center.copy(),
                cancel);
    }

    /**
     * Computes the approximate four corners for a triangle cluster.
     */
    protected static void computeCorners(Triangle t) {

        // The two legs as lines from a, the right-angle vertex.
        LineGeometry axisA = new LineGeometry(t.edgeA.params.center
                .copy(), t.edgeB.params.center.copy());
        LineGeometry axisB = new LineGeometry(t.edgeA.params.center
                .copy(), t.edgeC.params.center.copy());

        LineGeometry line = null;

        // A line through b parallel to leg a–c, and one through c parallel to leg a–b, meet at the
        // fourth vertex of the parallelogram. PointF2.Empty is used if they do not intersect.
        line = GeometryUtils
                .lineThroughPointAtAngleAlt(axisB.getAngle(), t.edgeB.params.center
                        .copy());

        LineGeometry crossLine = GeometryUtils
                .lineThroughPointAtAngleAlt(axisA.getAngle(), t.edgeC.params.center
                        .copy());

        PointF2 midPoint = GeometryUtils
                .intersectAxesOrDefaultFloat(line, crossLine, PointF2.Empty).copy();

        // cornerA is offset from a toward that fourth vertex.
        PointF2 firstPoint = offsetEdgePoint(t.edgeA, t.edgeA.params.center
                .copy(), midPoint.copy(), axisA, axisB, t.closed).copy();

        // cornerB is projected off b toward c, and cornerC off c toward b, with the axes swapped
        // so that each uses its own leg first.
        PointF2 secondPoint = projectCenter(t.edgeB, t.edgeC.params.center
                .copy(), axisA, axisB, t.closed).copy();

        PointF2 thirdPoint = projectCenter(t.edgeC, t.edgeB.params.center
                .copy(), axisB, axisA, t.closed).copy();

        LineGeometry firstEdgeLine = null;
        // Closed triangles draw the far edges parallel to the legs. Otherwise each edge follows
        // the end line of the adjacent marker's side.
        if (t.closed) {
            firstEdgeLine = GeometryUtils
                    .lineThroughPointAtAngleAlt(axisB.getAngle(), secondPoint
                            .copy());
        } else {
            SignatureGeometry.Midline sideB = SignatureGeometry
                    .selectSideByPoints(t.edgeB, t.edgeA.params.center.copy
                            (), t.edgeB.params.center.copy());

            firstEdgeLine = GeometryUtils
                    .lineThroughPointAtAngleAlt(sideB.endLine
                            .getAngle(), secondPoint.copy());
        }

        LineGeometry secondEdgeLine = null;
        if (t.closed) {
            secondEdgeLine = GeometryUtils
                    .lineThroughPointAtAngleAlt(axisA.getAngle(), thirdPoint
                            .copy());
        } else {
            SignatureGeometry.Midline sideC = SignatureGeometry
                    .selectSideByPoints(t.edgeC, t.edgeC.params.center.copy(),
                            t.edgeA.params.center.copy());

            secondEdgeLine = GeometryUtils
                    .lineThroughPointAtAngleAlt(sideC.endLine
                            .getAngle(), thirdPoint.copy());
        }

        // The fourth corner is where the two far edges cross, or PointF2.Empty when they are
        // parallel.
        PointF2 fourthPoint = GeometryUtils
                .intersectAxesOrDefaultFloat(firstEdgeLine, secondEdgeLine, PointF2.Empty).copy();

        // The first three corners are written into the triangle's existing point objects; cornerD
        // gets a new object.
        firstPoint.copyTo(t.cornerA);
        secondPoint.copyTo(t.cornerB);
        thirdPoint.copyTo(t.cornerC);

        // Shifts the intersection by −0.5 on each axis; for example, (100, 200) becomes (99.5,
        // 199.5).
        t.cornerD = new PointF2(fourthPoint.getX() - 0.5f, fourthPoint.getY()
                -
                0.5f);
    }

    protected static void placeCorner(Triangle t, ByteBitmap2 bin) {
        SignatureGeometry.SpacingTriple spacing = SignatureGeometry
                .computeSpacing(t.edgeA, t.edgeB, t.edgeC);

        SignatureGeometry.Component intersection = null;

        // Searches between cornerA and the estimated cornerD for the best contour intersection,
        // using a's params and the argument 15.
        intersection = ContourFitter
                .findBestIntersection(t.cornerA.copy(), t.cornerD.copy(), t
                        .edgeA.params, bin, 15);

        // When nothing is found, cornerD keeps the value from computeCorners.
        if (intersection != null) {
            PointF2 origin = intersection.center.copy();
            LineGeometry directionAxis = new LineGeometry(t.edgeA.params.center
                    .copy(), origin.copy());
            float qrscale = 6.5f;

            // Moves cornerD along the line from a's centre through the intersection by the
            // diagonal of a 6.5-spacing rectangle. With spacings 4 and 3, that is √(26² + 19.5²) =
            // 32.5.
            PointF2 corner = GeometryUtils
                    .pickOffsetPointAxis(directionAxis, (float) MathUtil
                                    .sqrt(MathUtil
                                                    .pow(spacing.leftSpacing * qrscale, 2.0)
                                            +
                                            (MathUtil
                                                    .pow(spacing.rightSpacing * qrscale, 2.0))),
                            intersection.center.copy(), t.cornerA.copy(), false)
                            .copy();
            corner.copyTo(t.cornerD);
        }
    }

    protected static void refineAll(GenericList<Triangle> triangles,
                                    ByteBitmap2 bin, AbortCheck cancel) {
        Triangle t = null;
        int idx = 0;
        while (idx < triangles.size()) {
            t = triangles.getItem(idx);
            cancel.shouldAbort(true);
            // Corners must be computed before placeCorner, which reads cornerA and cornerD.
            computeCorners(t);

            cancel.shouldAbort(true);
            placeCorner(t, bin);
            idx++;
        }
    }

    /**
     * Builds validated triangle clusters from candidate markers.
     */
    public static GenericList<Triangle> plan(List<Frame> targets,
                                                                    ByteBitmap2 bin, AbortCheck cancel) {
        cancel.shouldAbort(true);

        GenericList<Triangle> triangles = selectTriangles(targets, bin, cancel);

        cancel.shouldAbort(true);

        refineAll(triangles, bin, cancel);

        cancel.shouldAbort(true);

        GenericList<Triangle> cleaned = new GenericList<>();
        int idx = 0;
        // The upper bound that every corner coordinate is checked against below.
        int max = TypeHelper.toInt(1.0e7, 14);

        // A triangle is kept only if all eight corner coordinates are at or below max; only the
        // upper bound is checked.
        while (idx < triangles.size()) {
            if (!(triangles.getItem(idx).cornerC.getX() > max) && !(triangles.getItem(idx).cornerC.getY() > max)
                    && !(triangles.getItem(idx).cornerB.getX() > max)
                    && !(triangles.getItem(idx).cornerB.getY() > max)
                    && !(triangles.getItem(idx).cornerA.getX() > max)
                    && !(triangles.getItem(idx).cornerA.getY() > max)
                    && !(triangles.getItem(idx).cornerD.getX() > max)
                    && !(triangles.getItem(idx).cornerD.getY() > max)) {
                cleaned.append(triangles.getItem(idx));
            }

            idx++;
        }

        triangles = cleaned;
        return triangles;
    }

    /**
     * Stores its values through DotNetArray deepClone. It writes offset and remap into its own
     * IntPoint fields with copyTo rather than keeping the caller's point objects.
     */
    protected static class Snapshot {

        public float[] values;
        public float scale;
        public IntPoint firstPoint = new IntPoint();
        public IntPoint secondPoint = new IntPoint();

        public Snapshot(float[] values, float scale, IntPoint offset, IntPoint remap) {
            this.values = TypeHelper.castTo(DotNetArray.wrap(values)
                    .deepClone(), float[].class);
            this.scale = scale;

            offset.copyTo(firstPoint);
            remap.copyTo(secondPoint);
        }

    }

    /**
     * Bookkeeping for marker usage across candidate triangles.
     */
    protected static class Usage {

        /**
         * frame is matched by reference in findUsage. count holds the highest triangle state
         * recorded for that frame.
         */
        public Frame frame = null;
        public int count = 0;

        public Usage(Frame frame, int count) {
            this.frame = frame;
            this.count = count;
        }

    }

    /**
     * Tolerances used during cluster triplet validation.
     */
    protected static class Thresholds {

        /**
         * Strict-test limit, in radians, on how far the vertex angle may be from a right angle.
         */
        public float minAngle;
        /**
         * Strict-test limit for both the rescaled leg mismatch and the hypotenuse mismatch.
         */
        public float maxSideRatio;
        /**
         * Fallback limit, in radians, on the deviation from a right angle.
         */
        public float maxAngle;
        /**
         * Fallback limit on the rescaled leg mismatch (sideRatio).
         */
        public float maxAreaRatio;
        /**
         * Largest leg length allowed, measured in firstWidth units; checked before either test.
         */
        public int maxEdgeRatio;
        /**
         * Fallback limit on cornerScore, the worst marker-to-leg alignment angle.
         */
        public float maxCornerScore;

        public Thresholds() {
            minAngle = 0.17453292f;
            maxSideRatio = 0.065f;
            maxAngle = 1.0471976f;
            maxAreaRatio = 0.2f;
            maxEdgeRatio = 197;
            maxCornerScore = 0.20943952f;
        }

    }

}
