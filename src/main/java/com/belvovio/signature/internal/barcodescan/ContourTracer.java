/*
 * Fits two families of lines across a convex region of a bitmap, one at the scan start angle and
 * one turned a quarter turn from it, and returns them only when every line of one family has a
 * non-null intersectAxes result with every line of the other. buildPair derives two spacing
 * distances from the FitRange radii and angular extent, then calls traceBranch once per direction.
 * traceBranch walks outward from the fit center in both senses with traceChain, which repeatedly
 * clips a tangent line to the region, refines it against the pixel runs it crosses, and steps to
 * the next tangent. Refinement scores candidate lines by run statistics in collectCandidates,
 * narrows them in sortAndTrim and selectBestIndex, and then tries findBestChord before falling
 * back to the plain candidate line. The AbortCheck is polled between stages and inside the heavier
 * loops.
 */
package com.belvovio.signature.internal.barcodescan;

import com.belvovio.signature.internal.binarization.ConvexPolygon;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.arrayutil.GenericComparer;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.imaging.threshold.ScanUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.vendor.barcode.recognition.internal.tuples.Pair;
import com.belvovio.signature.internal.vendor.barcode.recognition.internal.tuples.Tuple5;

/**
 * Traces two chains of lines, perpendicular to each other, across a convex region of a bitmap.
 */
class ContourTracer {
    // ================================================================
    //  Public entry point
    // ================================================================

    public static Pair<GenericList<LineGeometry>, GenericList<LineGeometry>> buildPair(
            ByteBitmap2 image,
            FitRange bestFit,
            double scanStartAngle,
            ConvexPolygon domain,
            AbortCheck cancellation) {
        // Defaults forceAxisAligned to false, so each step direction follows the refined segment.
        return buildPair(image, bestFit, scanStartAngle, domain, cancellation, false);
    }

    public static Pair<GenericList<LineGeometry>, GenericList<LineGeometry>> buildPair(
            ByteBitmap2 image,
            FitRange bestFit,
            double scanStartAngle, // radians
            ConvexPolygon domain,
            AbortCheck cancellation,
            boolean forceAxisAligned) {
        // A missing region yields null before any tracing or cancellation polling.
        if (domain == null)
            return null;

        double extent = bestFit.endAngle - bestFit.startAngle;
        // Law of cosines: the two radii meeting at the angular extent give half the length of
        // their vector sum here and half of their difference below. For radii 10 and 10 with an
        // extent of pi/2 both come to sqrt(200)/2, about 7.07; with an extent of 0 the sum gives
        // 10 and the difference 0.
        double halfSumDiagonal = MathUtil.sqrt(
                bestFit.radiusA * bestFit.radiusA
                        + bestFit.radiusB * bestFit.radiusB
                        + 2.0 * bestFit.radiusB * bestFit.radiusA * MathUtil.cos(extent))
                / 2.0;
        double halfDiffDiagonal = MathUtil.sqrt(
                bestFit.radiusA * bestFit.radiusA
                        + bestFit.radiusB * bestFit.radiusB
                        - 2.0 * bestFit.radiusB * bestFit.radiusA * MathUtil.cos(extent))
                / 2.0;

        cancellation.shouldAbort(true);
        // The first family uses the half difference as its step distance dBack and the half sum as
        // dFront; the perpendicular family below swaps the two.
        GenericList<LineGeometry> pair1 = traceBranch(image, domain, bestFit, scanStartAngle, halfDiffDiagonal,
                halfSumDiagonal, cancellation, forceAxisAligned);

        cancellation.shouldAbort(true);
        GenericList<LineGeometry> pair2 = traceBranch(image, domain, bestFit, scanStartAngle + (Math.PI / 2.0),
                halfSumDiagonal, halfDiffDiagonal, cancellation, forceAxisAligned);

        // Either family failing to trace drops the whole result.
        if (pair1 == null || pair2 == null)
            return null;

        cancellation.shouldAbort(true);
        // Every line of the first family is tested against every line of the second, so this costs
        // the product of the two list sizes.
        if (!areAllConnected(pair1, pair2))
            return null;

        return new Pair<GenericList<LineGeometry>, GenericList<LineGeometry>>(pair1, pair2);
    }

    private static GenericList<LineGeometry> traceBranch(
            ByteBitmap2 image,
            ConvexPolygon domain,
            FitRange bestFit,
            double scanStartAngle,
            double dBack,
            double dFront,
            AbortCheck cancellation) {
        // Same as the full overload with forceAxisAligned false.
        return traceBranch(image, domain, bestFit, scanStartAngle, dBack, dFront, cancellation, false);
    }

    private static GenericList<LineGeometry> traceBranch(
            ByteBitmap2 image,
            ConvexPolygon domain,
            FitRange bestFit,
            double scanStartAngle,
            double dBack,
            double dFront,
            AbortCheck cancellation,
            boolean forceAxisAligned) {
        GenericList<LineGeometry> allSegments = new GenericList<LineGeometry>();

        // lineAngle is perpendicular to the line through the center at scanStartAngle; the first
        // far point 10000 units along it goes to traceChain, which hands it with the forward flag
        // to pickOffsetPointAxis.
        double lineAngle = GeometryUtils
                .perpendicularAngle(GeometryUtils.lineThroughPointAtAngleAltInt(scanStartAngle, bestFit.center)
                        .getAngle());

        PointPair endPts = GeometryUtils.offsetEndpointsByAngle(10000.0, lineAngle,
                IntPoint.toFloatPoint(bestFit.center));
        PointF2 axisEnd1 = endPts.first; // First endpoint of axis line.

        cancellation.shouldAbort(true);
        // Both passes start from the same tangent through the center with the same inputs, so
        // their first segment matches; they differ only in the forward flag.
        GenericList<LineGeometry> pass1 = traceChain(
                image, scanStartAngle, bestFit.center.copy(), axisEnd1.copy(), true,
                domain, dBack, dFront, forceAxisAligned, cancellation);

        // traceChain returns null when nothing was collected, but it can return an empty list
        // after dropping a trailing fallback, so both cases end the branch.
        if (pass1 == null || pass1.size() == 0)
            return null;

        // Reversing puts pass 1 in order from its far end toward the center; removing the last
        // item then drops the center segment that pass 2 also yields, so it appears once in the
        // joined list.
        pass1.reverse();
        pass1.removeAt(pass1.size() - 1);
        allSegments.addRange(pass1);

        cancellation.shouldAbort(true);
        GenericList<LineGeometry> pass2 = traceChain(
                image, scanStartAngle, bestFit.center.copy(), axisEnd1.copy(), false,
                domain, dBack, dFront, forceAxisAligned, cancellation);

        // An empty but non-null pass 2 is allowed and leaves just the reversed pass 1.
        if (pass2 == null)
            return null;

        allSegments.addRange(pass2);
        return allSegments;
    }

    /**
     * Returns true when either list is empty.
     */
    private static boolean areAllConnected(GenericList<LineGeometry> first, GenericList<LineGeometry> second) {
        for (int i = 0; i < first.size(); i++) {
            for (int j = 0; j < second.size(); j++) {
                if (GeometryUtils.intersectAxes(first.getItem(i), second.getItem(j)) == null)
                    return false;
            }
        }
        return true;
    }

    // ================================================================
    //  Neighbour scanning & segment refinement logic
    // ================================================================

    private static GenericList<LineGeometry> traceChain(
            ByteBitmap2 image,
            double scanStartAngle,
            IntPoint center,
            PointF2 axisEnd,
            boolean forward,
            ConvexPolygon domain,
            double dBack,
            double dFront,
            boolean forceAxisAligned,
            AbortCheck cancellation) {
        // One spoke per iteration: validate the current tangent, refine it, check the turn,
        // revalidate the refined line, then step onward.
        GenericList<LineGeometry> collected = new GenericList<LineGeometry>();

        LineGeometry prevTangent = GeometryUtils.lineThroughPointAtAngleAltInt(scanStartAngle, center.copy());
        double prevAngle = scanStartAngle;
        boolean abortFlag = false;
        // Starting at 0 disables the fifth-of-previous length check in findValidNeighbor on the
        // first spoke.
        double prevChordLen = 0.0;

        // Caps the number of collected segments, bounding the loop even if no other stop condition
        // fires.
        final int MAX_SPOKES = 200;

        while (collected.size() < MAX_SPOKES) {
            cancellation.shouldAbort(true);

            PointPair neighborPair = findValidNeighbor(
                    image, prevTangent, domain, dBack, dFront, prevChordLen);
            if (neighborPair == null)
                break;

            // refineSegment receives a sixth of dBack as its sampling distance around each chord
            // end and caps it at 10.
            LineGeometry refinedSegment = refineSegment(image, neighborPair, dBack / 6.0, dFront, cancellation);

            // A failed refinement falls back to the previous tangent once; two in a row end the chain.
            if (refinedSegment == null) {
                if (abortFlag)
                    break;
                abortFlag = true;
                // The fallback reuses prevTangent unchanged, so its angle goes through the same
                // turn check as a refined segment.
                refinedSegment = prevTangent;
            } else {
                abortFlag = false;
            }

            // Stop when the direction turns by more than 10 degrees.
            if (GeometryUtils.normalizedAngleDiff(prevAngle, refinedSegment.getAngle()) > 0.17453292519943295)
                break;

            // The refined segment is clipped again because it need not coincide with the tangent
            // that produced it; its clipped length becomes the reference for the next
            // fifth-of-previous check.
            PointPair validPair = findValidNeighbor(
                    image, refinedSegment, domain, dBack, dFront, prevChordLen);

            if (validPair == null)
                break;

            prevAngle = refinedSegment.getAngle();
            prevChordLen = GeometryUtils.distanceFloat(validPair.first.copy(), validPair.second.copy());

            // The returned line becomes prevTangent, the line validated at the top of the next
            // iteration.
            prevTangent = advanceAngle(scanStartAngle, refinedSegment, forceAxisAligned, validPair, dBack,
                    axisEnd.copy(), forward);
            collected.append(refinedSegment);
        }

        if (collected.size() == 0)
            return null;

        // abortFlag is still set only when the latest refinement failed; the tail element is then
        // dropped.
        if (abortFlag)
            collected.removeAt(collected.size() - 1);

        return collected;
    }

    private static LineGeometry advanceAngle(double startAngle, LineGeometry segment, boolean forceAxisAligned,
            PointPair pair, double dBack, PointF2 axisPoint, boolean forward) {

        double stepAngle;
        // With forceAxisAligned, the step angle snaps to 0 or pi/2, whichever is nearer to
        // startAngle; at an exact tie such as pi/4 the strict comparison picks pi/2.
        if (forceAxisAligned) {
            stepAngle = (GeometryUtils.normalizedAngleDiff(startAngle, 0.0) < GeometryUtils.normalizedAngleDiff(
                    startAngle, Math.PI / 2.0)) ? 0.0 : (Math.PI / 2.0);
        } else {
            stepAngle = segment.getAngle();
        }

        // The next tangent is placed relative to the midpoint of the clipped chord.
        PointF2 mid = GeometryUtils.midpointFloat(pair.first.copy(), pair.second.copy()).copy();

        // pickOffsetPointAxis gets the line through the midpoint at stepAngle, the distance dBack,
        // and the far axis point with the forward flag; the new tangent passes through the point
        // it returns at the same step angle.
        PointF2 adjusted = GeometryUtils.pickOffsetPointAxis(
                    GeometryUtils.lineThroughPointAtAngle(stepAngle, mid.copy()),
                    dBack, mid.copy(), axisPoint.copy(), forward)
                .copy().copy();

        return GeometryUtils.lineThroughPointAtAngleAlt(stepAngle, adjusted);
    }

    private static PointPair findValidNeighbor(ByteBitmap2 image, LineGeometry tangent, ConvexPolygon domain,
            double dBack, double dFront, double prevChordLen) {
        // A tangent that misses the polygon ends the chain.
        PointPair clipped = domain.clipLine(tangent);
        if (clipped == null)
            return null;

        // Both clipped ends, rounded to pixels, must lie inside the image.
        if (!ScanUtil.inBounds(image, GeometryUtils.roundOf(clipped.first.copy()).copy())
                || !ScanUtil.inBounds(image, GeometryUtils.roundOf(clipped.second.copy()).copy()))
            return null;

        double chordLen = GeometryUtils.lengthBetween(clipped.first.copy(), clipped.second.copy());
        // Chords shorter than 1.9 times dFront, or than a fifth of the previous chord, are
        // rejected. With dFront 7.07 the floor is about 13.4 pixels; after a 100-pixel chord any
        // chord under 20 pixels also fails.
        if (chordLen < dFront * 1.9 || chordLen < prevChordLen * 0.2)
            return null;

        return clipped;
    }

    private static LineGeometry refineSegment(ByteBitmap2 image, PointPair ep, double dBack, double dFront,
            AbortCheck cancellation) {
        // The clipped chord's angle sets the direction of both sample lines.
        LineGeometry chord = new LineGeometry(ep.first.copy(), ep.second.copy());
        double chordAngle = chord.getAngle();

        // dBack here is already the caller's dBack/6, so for 7.07 the step is about 1.18 and for
        // 120 it caps at 10.
        double step = MathUtil.minOf(dBack, 10.0);

        // Each boundary list holds the integer pixels of a short line at chordAngle through one
        // chord end, between the two points offsetEndpoints places at distance step from it;
        // candidate lines join one pixel from each list.
        GenericList<IntPoint> boundary1 = sampleBoundary(chordAngle, ep.first.copy(), step);
        GenericList<IntPoint> boundary2 = sampleBoundary(chordAngle, ep.second.copy(), step);

        GenericList<Tuple5<Double, Double, Integer, Integer, Integer>> candidates = collectCandidates(image,
                boundary1, boundary2, dFront, cancellation);

        // No pair crossing a zero-flag run means no refinement; traceChain then falls back to its
        // previous tangent.
        if (candidates.size() == 0)
            return null;

        // Candidates carry variance, meanWidth, zeroCount and the two sample indices; trimming
        // keeps the best group before one is chosen.
        GenericList<Tuple5<Double, Double, Integer, Integer, Integer>> filtered = sortAndTrim(candidates);

        int bestIdx = selectBestIndex(filtered);

        // The chosen indices pick the end pixels; findBestChord then tries to recentre the line on
        // the runs it crosses.
        LineGeometry refined = findBestChord(image,
                boundary1.getItem(filtered.getItem(bestIdx).indexA).copy(),
                boundary2.getItem(filtered.getItem(bestIdx).indexB).copy(),
                dFront);
        if (refined != null)
            return refined;

        // Without at least two recentred points, the candidate line between the chosen pixels is
        // used as is.
        return new LineGeometry(
                boundary1.getItem(filtered.getItem(bestIdx).indexA).copy(),
                boundary2.getItem(filtered.getItem(bestIdx).indexB).copy());
    }

    private static LineGeometry findBestChord(ByteBitmap2 image, IntPoint from, IntPoint to, double dFront) {
        // The line from one chosen pixel to the other is split into runs; only runs whose flag
        // byte is zero are measured.
        java.util.List<LineUtil.RunSegment> runs = LineUtil.toRuns(
                LineRasterizer.rasterize(image, from, to, (byte) -1).values);
        double chordAngle = new LineGeometry(from, to).getAngle();
        double perpAngle = GeometryUtils.perpendicularAngle(chordAngle);

        GenericList<PointF2> rightEdgePoints = new GenericList<PointF2>();

        for (int i = 0; i < runs.size(); i++) {
            if ((runs.get(i).flags & 0xff) != 0)
                continue;

            // From the middle of each such run, a perpendicular probe of length dFront goes out on
            // both sides; a run contributes a point only when both probes find a boundary.
            IntPoint midPt = LineRasterizer.pointAlong(from, to, runs.get(i).start + runs.get(i).length / 2);

            PointPair farPair = GeometryUtils.offsetEndpointsByAngle(dFront, perpAngle,
                    IntPoint.toFloatPoint(midPt));

            IntPoint found1 = findBoundaryPoint(image, midPt, GeometryUtils.roundOf(farPair.first));
            if (!found1.isEmpty()) {
                IntPoint found2 = findBoundaryPoint(image, midPt, GeometryUtils.roundOf(farPair.second));
                if (!found2.isEmpty()) {
                    // bisectorPointInt combines the two boundary hits into a single point for this
                    // run.
                    rightEdgePoints.append(GeometryUtils.bisectorPointInt(found1, found2));
                }
            }
        }

        // At least two points are needed to form any candidate line; otherwise the caller falls
        // back.
        if (rightEdgePoints.size() > 1)
            return pickShortestChord(rightEdgePoints);

        return null;
    }

    private static IntPoint findBoundaryPoint(ByteBitmap2 image, IntPoint from, IntPoint to) {
        // Walks the rasterized values from the start point toward the end point and stops at the
        // first one whose bitField(…, 6) result equals 255.
        byte[] values = LineRasterizer.rasterize(image, from, to, (byte) -1).values;
        for (int i = 0; i < values.length; i++) {
            if (TypeHelper.bitField(Byte.valueOf(values[i]), 6) == 255)
                return LineRasterizer.pointAlong(from, to, i - 1);
        }
        // IntPoint.empty signals no hit along the whole probe.
        return IntPoint.empty;
    }

    /**
     * Every pair of points defines a candidate line, scored by summing the values
     * projectPointsRoundedFloat returns for all points against it; the lowest sum wins and the
     * earliest pair is kept on ties. Work grows with the cube of the point count.
     */
    private static LineGeometry pickShortestChord(GenericList<PointF2> points) {
        double minTotal = 2147483647.0;
        LineGeometry bestChord = null;

        for (int i = 0; i < points.size(); i++) {
            for (int j = i + 1; j < points.size(); j++) {
                LineGeometry candidate = new LineGeometry(points.getItem(i), points.getItem(j));

                java.util.List<Double> projections = GeometryUtils.projectPointsRoundedFloat(points, candidate);
                double total = 0.0;
                for (int k = 0; k < projections.size(); k++)
                    total += projections.get(k);

                if (total < minTotal) {
                    minTotal = total;
                    bestChord = candidate;
                }
            }
        }

        return bestChord;
    }

    private static int selectBestIndex(GenericList<Tuple5<Double, Double, Integer, Integer, Integer>> list) {
        int meanIdx1 = 0;
        int meanIdx2 = 0;
        for (int i = 0; i < list.size(); i++) {
            meanIdx1 += list.getItem(i).indexA;
            meanIdx2 += list.getItem(i).indexB;
        }
        // Integer division truncates the mean indices; indexA values 1 and 2 average to 1.
        meanIdx1 /= list.size();
        meanIdx2 /= list.size();

        // The candidate whose index pair is nearest, by squared distance, to the mean pair is
        // chosen. Example: pairs (2,4) and (4,6) average to (3,5); both lie at squared distance 2,
        // so isCloser's variance comparison decides.
        int bestIdx = 0;
        for (int i = 1; i < list.size(); i++) {
            if (isCloser(meanIdx1, meanIdx2, list.getItem(i), list.getItem(bestIdx)))
                bestIdx = i;
        }
        return bestIdx;
    }

    private static boolean isCloser(int px, int py,
            Tuple5<Double, Double, Integer, Integer, Integer> first,
            Tuple5<Double, Double, Integer, Integer, Integer> second) {

        double distA = MathUtil.power(px - first.indexA, 2.0) + MathUtil.power(py - first.indexB, 2.0);
        double distB = MathUtil.power(px - second.indexA, 2.0) + MathUtil.power(py - second.indexB, 2.0);

        // Equal distances fall through to the variance comparison, where lower variance wins, and
        // a full tie returns false so the earlier candidate stays.
        if (distA < distB) return true;
        if (distA > distB) return false;

        if (first.variance < second.variance) return true;
        if (first.variance > second.variance) return false;
        if (first.variance > second.variance) return true;
        if (first.variance < second.variance) return false;
        return false;
    }

    private static GenericList<Tuple5<Double, Double, Integer, Integer, Integer>> sortAndTrim(GenericList<Tuple5<Double, Double, Integer, Integer, Integer>> list) {
        // Stage one sorts by ascending variance, then keeps the leading run where each next
        // variance is under 1.15 times the current one. Example: 1.0, 1.1, 1.2, 2.0 keeps the
        // first three, since 2.0/1.2 is about 1.67.
        list.sortWith(new GenericComparer<Tuple5<Double, Double, Integer, Integer, Integer>>(){
            @Override
            public int compare(Tuple5<Double, Double, Integer, Integer, Integer> left, Tuple5<Double, Double, Integer, Integer, Integer> right) {
                return MathUtil.signum(left.variance - right.variance);
            }
        });

        int cutIdx = 0;
        // A zero variance satisfies the first clause and short-circuits the ratio, so it never
        // divides by zero and a zero entry never stops the walk.
        while (cutIdx < list.size() - 1 && (list.getItem(cutIdx).variance == 0.0 && list.getItem(cutIdx).variance < 0.5 || list.getItem(cutIdx + 1).variance / list.getItem(cutIdx).variance < 1.15))
            ++cutIdx;

        if (cutIdx < list.size() - 1)
            list.removeRange(cutIdx + 1, list.size() - cutIdx - 1);

        // Stage two sorts by descending mean width and keeps the leading entries whose width stays
        // below 1.1 times the following one.
        list.sortWith(new GenericComparer<Tuple5<Double, Double, Integer, Integer, Integer>>(){
            @Override
            public int compare(Tuple5<Double, Double, Integer, Integer, Integer> left, Tuple5<Double, Double, Integer, Integer, Integer> right) {
                return MathUtil.signum(right.meanWidth - left.meanWidth);
            }
        });

        cutIdx = 0;
        while (cutIdx < list.size() - 1 && list.getItem(cutIdx).meanWidth / list.getItem(cutIdx + 1).meanWidth < 1.1)
            ++cutIdx;

        if (cutIdx < list.size() - 1)
            list.removeRange(cutIdx + 1, list.size() - cutIdx - 1);

        // Stage three sorts by descending zeroCount and keeps only the entries tied with the top
        // count.
        list.sortWith(new GenericComparer<Tuple5<Double, Double, Integer, Integer, Integer>>(){
            @Override
            public int compare(Tuple5<Double, Double, Integer, Integer, Integer> left, Tuple5<Double, Double, Integer, Integer, Integer> right) {
                return MathUtil.signum(right.zeroCount - left.zeroCount);
            }
        });

        cutIdx = 0;
        while (cutIdx < list.size() - 1 && list.getItem(cutIdx).zeroCount.equals(list.getItem(cutIdx + 1).zeroCount))
            ++cutIdx;

        if (cutIdx < list.size() - 1)
            list.removeRange(cutIdx + 1, list.size() - cutIdx - 1);

        // The input list is sorted and trimmed in place; a non-empty input leaves at least one
        // entry.
        return list;
    }

    private static GenericList<Tuple5<Double, Double, Integer, Integer, Integer>> collectCandidates(
            ByteBitmap2 image,
            GenericList<IntPoint> set1,
            GenericList<IntPoint> set2,
            double dFront,
            AbortCheck cancellation) {
        GenericList<Tuple5<Double, Double, Integer, Integer, Integer>> candidates = new GenericList<Tuple5<Double, Double, Integer, Integer, Integer>>();

        // Every in-bounds pair of sample pixels is rasterized, so the work grows with the product
        // of the two boundary sizes; cancellation is polled once per outer index.
        for (int i = 0; i < set1.size(); i++) {
            cancellation.shouldAbort(true);

            for (int j = 0; j < set2.size(); j++) {
                if (!ScanUtil.inBounds(image, set1.getItem(i).copy())
                        || !ScanUtil.inBounds(image, set2.getItem(j).copy()))
                    continue;

                java.util.List<LineUtil.RunSegment> runs = LineUtil.toRuns(
                        LineRasterizer.rasterize(image, set1.getItem(i).copy(), set2.getItem(j).copy(),
                                (byte) -1).values);

                double mw = meanWidth(runs);
                int zc = countZeroFlags(runs);

                // A negative mean width marks a line with no zero-flag run; skipping it means
                // varianceOf never divides by zero.
                if (mw < 0.0)
                    continue;

                double var = varianceOf(runs, mw);
                // Tuple order is variance, mean width, zero-flag run count, then the indices into
                // set1 and set2.
                candidates.append(new Tuple5<Double, Double, Integer, Integer, Integer>(
                        var, mw, zc, i, j));
            }
        }

        return candidates;
    }

    /**
     * Counts the same runs that meanWidth and varianceOf measure.
     */
    private static int countZeroFlags(java.util.List<LineUtil.RunSegment> runs) {
        int count = 0;
        for (int i = 0; i < runs.size(); i++) {
            if ((runs.get(i).flags & 0xff) == 0)
                count++;
        }
        return count;
    }

    /**
     * Population variance of zero-flag run lengths: lengths 2, 4 and 6 with mean 4 give (4 + 0 +
     * 4) / 3, about 2.67. Its caller passes only lists with at least one such run.
     */
    private static double varianceOf(java.util.List<LineUtil.RunSegment> runs, double mean) {
        double sum = 0.0;
        int valid = 0;
        for (int i = 0; i < runs.size(); i++) {
            if ((runs.get(i).flags & 0xff) != 0)
                continue;
            sum += MathUtil.power(runs.get(i).length - mean, 2.0);
            valid++;
        }
        return sum / valid;
    }

    private static double meanWidth(java.util.List<LineUtil.RunSegment> runs) {
        double total = 0.0;
        int count = 0;

        for (int i = 0; i < runs.size(); i++) {
            if ((runs.get(i).flags & 0xff) != 0)
                continue;

            total += runs.get(i).length;
            count++;
        }

        // Returns -1 as a sentinel when no run has a zero flag byte.
        if (count == 0)
            return -1.0;

        return total / count;
    }

    // ================================================================
    //  Boundary sampling
    // ================================================================

    private static GenericList<IntPoint> sampleBoundary(double axisAngle, PointF2 reference, double spacing) {
        // The sample line passes through the reference at axisAngle; offsetEndpoints places its
        // two ends at distance spacing, and pointsBetween lists the pixels between the rounded
        // ends.
        LineGeometry axis = GeometryUtils.lineThroughPointAtAngle(axisAngle, reference.copy());

        PointPair endpoints = GeometryUtils.offsetEndpoints(spacing, axis, reference.copy());

        PointF2 lo = endpoints.first.copy();
        PointF2 hi = endpoints.second.copy();

        return LineRasterizer.pointsBetween(
                GeometryUtils.roundOf(lo.copy()).copy(),
                GeometryUtils.roundOf(hi.copy()).copy());
    }
}
