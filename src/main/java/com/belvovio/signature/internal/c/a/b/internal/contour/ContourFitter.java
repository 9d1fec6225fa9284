/*
 * Moves estimated corner points of detected shapes onto nearby edges found in a grayscale byte
 * mask. Three kinds of input are handled: a Triangle with three edge frames, a CandidateContext
 * with one frame, and a QrSymbol. Each entry point writes refined corners back into the object,
 * and later steps read corners that earlier steps have already moved, so the order of steps
 * matters. Corners are found either by pickPoint, which intersects two scored edge lines from
 * findSegment, or by traceDual and traceCurve, which walk rays with traceEdge and pickThreshold.
 * snapToward accepts a new point only when it lies within a multiple of the frame's average side.
 */
package com.belvovio.signature.internal.c.a.b.internal.contour;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.barcode.internal.decoding.Constants;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.analysis.base.internal.geometry.Binarizer;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.DualSize;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.core.analysis.base.internal.geometry.PointCloud;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.core.analysis.base.internal.geometry.Quad;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.binarization.Thresholds;
import com.belvovio.signature.internal.qrcode.CandidateContext;
import com.belvovio.signature.internal.qrcode.LineCandidate;
import com.belvovio.signature.internal.qrcode.QrSymbol;
import com.belvovio.signature.internal.qrcode.SignatureGeometry;
import com.belvovio.signature.internal.qrcode.Triangle;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.core.analysis.base.internal.drawing.PointF;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.imaging.threshold.ScanUtil;
import com.belvovio.signature.internal.arrayutil.MathUtil;

import java.util.Arrays;

public class ContourFitter {
    // Nested class: RunLengths
    protected static class RunLengths {
        /**
         * Pixel count of each measured ray; zeroCounts holds how many of those pixels were zero
         * after thresholding. The no-argument constructor leaves both arrays null.
         */
        public int[] lengths = null;
        public int[] zeroCounts = null;

        public RunLengths() {
        }

        public RunLengths(int size) {
            this.lengths = new int[size];
            this.zeroCounts = new int[size];
        }
    }

    // Nested class: ScoredSegment
    protected static class ScoredSegment {
        public IntPoint start = new IntPoint();
        public IntPoint end = new IntPoint();
        /**
         * Mean of the dark coverage on one line and the light coverage on its neighbour, in [0,
         * 1], or 1.0 once findSegment promotes the best score.
         */
        public double score;

        public ScoredSegment(IntPoint p1, IntPoint p2, double score) {
            p1.copyTo(this.start);
            p2.copyTo(this.end);
            this.score = score;
        }
    }

    // Nested class: ProfileStats
    protected static class ProfileStats {
        public int length = 0;
        public int zeroCount = 0;
    }

    /**
     * The threshold is computed after refineAll has moved corners A, B and C, because computeCode
     * reads them; refineWithCode then moves only corner D.
     */
    public static void refine(Triangle x_shape, ByteBitmap2 mask) {
        refineAll(x_shape, mask);
        refineWithCode(x_shape, mask, computeCode(x_shape, mask));
    }

    /**
     * Refinement order is A, D, C, B: the code and module size are taken after A and D have moved,
     * and C and B are then traced using those updated corners.
     */
    public static void refineCandidate(CandidateContext candidate, ByteBitmap2 mask) {
        final double MIN_COVERAGE = 0.65;
        final double MIN_SCORE = 0.75;
        final double GRAB_DIST = 1.5;
        // Searches a 7-module box around the frame centre for two crossing edges, using corners B
        // and C to choose sides; a failed search returns a far sentinel point that snapToward then
        // rejects.
        PointF new_point = pickPoint(mask, candidate.frame.params.center.copy(), candidate.frame, candidate.frame.params.center.copy(), candidate.cornerB.copy(), candidate.cornerC.copy(), MIN_COVERAGE, MIN_SCORE, 7).copy();
        snapToward(candidate.frame, candidate.cornerA.copy(), new_point.copy(), GRAB_DIST).copyTo(candidate.cornerA);
        // Corner D is refined before computeCode because the threshold quad uses corners A, B, D
        // and C.
        refineCornerD(candidate, mask).copyTo(candidate.cornerD);
        byte code = computeCode(candidate, mask);
        double mod_size = SignatureGeometry.averageSize(candidate.frame);
        refineCornerC(candidate, mask, code, mod_size).copyTo(candidate.cornerC);
        refineCornerB(candidate, mask, code, mod_size).copyTo(candidate.cornerB);
    }

    /**
     * Bottom-left and top-right are traced from top-left first, and bottom-right is then traced
     * from the already updated bottom-left and top-right. The module count is looked up with
     * version.value - 1, so the version value starts at 1.
     */
    public static void refineSymbol(QrSymbol symbol, ByteBitmap2 mask) {
        byte code = computeCode(symbol, mask);
        traceCurve(symbol.topLeft.copy(), symbol.bottomLeft.copy(), symbol.bottomRight.copy(), symbol.topRight.copy(), mask, code, symbol.frame, 0, 0.5, Constants.moduleCounts[symbol.version.value - 1]).copy().copyTo(symbol.bottomLeft);
        traceCurve(symbol.topLeft.copy(), symbol.topRight.copy(), symbol.bottomRight.copy(), symbol.bottomLeft.copy(), mask, code, symbol.frame, 0, 0.5, Constants.moduleCounts[symbol.version.value - 1]).copy().copyTo(symbol.topRight);
        double mod_size = SignatureGeometry.averageSize(symbol.frame);
        // Radius 0 on both rays means traceEdge skips no pixels near the ray start; r = 0.25
        // places that start a quarter of a module from each neighbouring corner.
        traceDual(symbol.bottomLeft.copy(), symbol.bottomRight.copy(), symbol.topRight.copy(), symbol.topLeft.copy(), mask, code, mod_size, 0, 0, 0.25).copy().copyTo(symbol.bottomRight);
    }

    /**
     * Projects corner B onto a line through corner D, then traces it as the crossing of two edges,
     * then tries a finer two-edge pick near the diagonal. Each step moves the corner only when
     * snapToward accepts the new point.
     */
    private static PointF refineCornerB(CandidateContext candidate, ByteBitmap2 mask, byte code, double mod_size) {
        final double MIN_COVERAGE = 0.65;
        final double MIN_SCORE = 0.75;
        final double GRAB_DIST = 1.5;
        PointF corner = candidate.cornerB.copy();
        // Takes the direction of the frame side chosen by corners A and C, so the projection
        // places B on a line through D that is parallel to that side.
        double angle = SignatureGeometry.selectSideByPoints(candidate.frame, candidate.cornerA.copy(), candidate.cornerC.copy()).startLine.getAngle();
        PointF projected = GeometryUtils.projectOntoLine(corner.copy(), GeometryUtils.lineThroughPointAtAngle(angle, candidate.cornerD.copy())).copy();
        projected.copyTo(corner);
        // The second ray skips 8 modules from its start (radius_2 = 8), while the first skips
        // none.
        traceDual(candidate.cornerD.copy(), corner.copy(), candidate.cornerA.copy(), candidate.cornerC.copy(), mask, code, mod_size, 0, 8, 0.5).copyTo(projected);
        // Allows a jump of 3 average sides here, twice the 1.5 used for the later pickPoint step.
        snapToward(candidate.frame, corner.copy(), projected.copy(), 3.0).copyTo(corner);
        PointF diagonal = diagonalPoint(candidate, corner.copy(), candidate.cornerC.copy()).copy();
        // Radius 3 keeps this search box small, since corner B should already be close after
        // tracing.
        pickPoint(mask, diagonal.copy(), candidate.frame, diagonal.copy(), candidate.cornerA.copy(), candidate.cornerD.copy(), MIN_COVERAGE, MIN_SCORE, 3).copyTo(projected);
        snapToward(candidate.frame, corner.copy(), projected.copy(), GRAB_DIST).copyTo(corner);
        return corner;
    }

    /**
     * Traces corner C as the crossing of edges from A and D, then refines it with a two-edge pick
     * near the diagonal point; both moves go through snapToward with 1.5 average sides.
     */
    private static PointF refineCornerC(CandidateContext candidate, ByteBitmap2 mask, byte code, double mod_size) {
        final double MIN_SCORE = 0.75;
        final double GRAB_DIST = 1.5;
        // A type code of 9 for this version lowers the coverage each edge line must reach from
        // 0.65 to 0.5. This table is indexed with version.value directly, without the - 1 used in
        // refineSymbol.
        double min_coverage = Constants.typeCodes[candidate.version.value] == 9 ? 0.5 : 0.65;
        PointF corner = candidate.cornerC.copy();
        PointF traced = traceDual(candidate.cornerA.copy(), corner.copy(), candidate.cornerD.copy(), candidate.cornerB.copy(), mask, code, mod_size, 0, 8, 0.5).copy();
        snapToward(candidate.frame, corner.copy(), traced.copy(), GRAB_DIST).copyTo(corner);
        PointF diagonal = diagonalPoint(candidate, corner.copy(), candidate.cornerB.copy()).copy();
        pickPoint(mask, diagonal.copy(), candidate.frame, diagonal.copy(), candidate.cornerD.copy(), candidate.cornerA.copy(), min_coverage, MIN_SCORE, 3).copyTo(traced);
        snapToward(candidate.frame, corner.copy(), traced.copy(), GRAB_DIST).copyTo(corner);
        return corner;
    }

    /**
     * Locates another pattern candidate beyond corner D along the A-to-D direction, steps back
     * from it by a 2.5-module diagonal, and refines that spot with pickPoint. If no candidate is
     * found, D is returned unchanged.
     */
    private static PointF refineCornerD(CandidateContext candidate, ByteBitmap2 mask) {
        final double MIN_COVERAGE = 0.65;
        final double MIN_SCORE = 0.75;
        final double GRAB_DIST = 1.5;
        PointF corner = candidate.cornerD.copy();
        // Looks up to 10 modules past D, limited by findNearestCandidate to half the A-to-D
        // distance.
        SignatureGeometry.Candidate nearest = findNearestCandidate(candidate.cornerA.copy(), candidate.cornerD.copy(), candidate.frame.params, mask, 10);
        if (nearest == null)
            return corner;

        SignatureGeometry.OrientedBox box = candidate.frame.params;
        double angle = GeometryUtils.averageAngle(box.startLine.getAngle(), box.endLine.getAngle());
        double diagonal_angle = new LineGeometry(candidate.cornerA.copy(), candidate.cornerD.copy()).getAngle();
        // pick the axis closer to the diagonal, folded into (-pi/2, pi/2]
        if (GeometryUtils.angleDifference(angle, diagonal_angle) > GeometryUtils.angleDifference(angle + 1.5707963267948966, diagonal_angle))
            angle += 1.5707963267948966;

        if (angle > 1.5707963267948966)
            angle -= 3.141592653589793;

        // Offset is the diagonal of a 2.5 by 2.5 module box; for example, width = height = 4 gives
        // sqrt(100 + 100) ≈ 14.14 pixels from the candidate position.
        GeometryUtils.offsetPointAtAngle(angle, (float) MathUtil.sqrt(MathUtil.pow(box.width * 2.5, 2.0) + MathUtil.pow(box.height * 2.5, 2.0)), nearest.position.copy(), candidate.cornerA.copy(), false).copyTo(corner);
        // Radius 5 sets a search box between the 3 used for B and C and the 7 used for A.
        PointF new_point = pickPoint(mask, corner.copy(), candidate.frame, corner.copy(), candidate.cornerC.copy(), candidate.cornerB.copy(), MIN_COVERAGE, MIN_SCORE, 5).copy();
        snapToward(candidate.frame, corner.copy(), new_point.copy(), GRAB_DIST).copyTo(corner);
        return corner;
    }

    /**
     * Unlike refineCornerD, the test keeps the averaged axis only when it differs more from the
     * A-to-centre line than the perpendicular axis does, and swaps it otherwise. The step length
     * for w = h = 4 and angle 0 is sqrt(36 + 36 - 0) ≈ 8.49, because the cosine term cos(pi/2) is
     * zero.
     */
    private static PointF diagonalPoint(CandidateContext candidate, PointF p1, PointF p2) {
        SignatureGeometry.OrientedBox box = candidate.frame.params;
        double angle = GeometryUtils.averageAngle(box.startLine.getAngle(), box.endLine.getAngle());
        double diagonal_angle = new LineGeometry(candidate.cornerA.copy(), box.center.copy()).getAngle();
        if (GeometryUtils.angleDifference(angle, diagonal_angle) < GeometryUtils.angleDifference(angle + 1.5707963267948966, diagonal_angle))
            angle += 1.5707963267948966;

        if (angle > 1.5707963267948966)
            angle -= 3.141592653589793;

        // law of cosines over 1.5 modules in both directions
        return GeometryUtils.offsetPointAtAngle(angle,
                (float) MathUtil.sqrt(MathUtil.pow(box.width * 1.5, 2.0) + MathUtil.pow(box.height * 1.5, 2.0)
                        - 2.0 * MathUtil.cos(angle + 1.5707963267948966) * box.width * box.height), p1.copy(), p2.copy(), true);
    }

    /**
     * Looks in a box along the frame axis through p2 for pattern candidates and returns the one
     * nearest a target point 2.5 module diagonals from p2, or null if the box is empty or nothing
     * is found.
     */
    public static SignatureGeometry.Candidate findNearestCandidate(PointF p1, PointF p2, SignatureGeometry.OrientedBox box, ByteBitmap2 mask, int modules) {
        final float RATIO = 0.5F;
        SignatureGeometry.Candidate result = null;
        // The search reach is the smaller of half of (distance + 1) and the diagonal of a
        // modules-by-modules box. For example, distance 99 gives 50, and w = h = 3 with modules =
        // 10 gives about 42.43, so reach becomes 42.43.
        float dist = (float) GeometryUtils.distanceFloat(p1.copy(), p2.copy()) + 1.0F;
        float reach = (float) MathUtil.sqrt(MathUtil.pow(box.width * modules, 2.0) + MathUtil.pow(box.height * modules, 2.0));
        if (RATIO * dist < reach)
            reach = RATIO * dist;

        // The far and near points lie on an axis through p2 at the frame's mean angle; the boolean
        // flag passed to pickOffsetPointAxis selects their side relative to p1, and the box spans
        // from reach / 2 to reach.
        LineGeometry axis = GeometryUtils.lineThroughPointAtAngle(GeometryUtils.averageAngle(box.startLine.getAngle(), box.endLine.getAngle()), p2.copy());
        PointF far_point = GeometryUtils.pickOffsetPointAxis(axis, reach, p2.copy(), p1.copy(), true).copy();
        PointF near_point = GeometryUtils.pickOffsetPointAxis(axis, reach / 2.0, p2.copy(), p1.copy(), false).copy();
        PointF target = GeometryUtils.pickOffsetPointAxis(axis, MathUtil.sqrt(MathUtil.pow(box.width * 2.5, 2.0) + MathUtil.pow(box.height * 2.5, 2.0)), p2.copy(), p1.copy(), true).copy();
        Rect2 r = new PointCloud(Arrays.asList(new IntPoint[]{GeometryUtils.roundToIntPoint(far_point.copy()),
                GeometryUtils.roundToIntPoint(near_point.copy())})).getBounds().normalize();
        BitmapTransforms.clipRect(mask, r.normalize()).copyTo(r);
        // Clipping to the mask can leave a zero-sized rectangle, which ends the search with null.
        if (r.getWidth() > 0 && r.getHeight() > 0) {
            // The adaptive threshold window grows with the module size, (width + height) * 2 + 0.5
            // before conversion, and candidates are found in region coordinates and shifted back
            // by the rectangle origin.
            ByteBitmap2 region = Binarizer.adaptiveThreshold(BitmapTransforms.extractRegion(mask, r.normalize()), 0.05F,
                    TypeHelper.convert(Double.valueOf((box.width + box.height) * 2.0 + 0.5), 14));
            GenericList<SignatureGeometry.Candidate> candidates = SignatureGeometry.findCandidates(new IntPoint(r.getX(), r.getY()), region, box);
            if (0 < candidates.size()) {
                // Keeps the candidate nearest the target; the strict comparison keeps the earliest
                // candidate on ties.
                SignatureGeometry.Candidate best = candidates.getItem(0);
                double best_dist = GeometryUtils.distanceFloat(best.position.copy(), target.copy());
                for (int i = 0; i < candidates.size(); i++) {
                    SignatureGeometry.Candidate item = candidates.getItem(i);
                    double item_dist = GeometryUtils.distanceFloat(item.position.copy(), target.copy());
                    if (item_dist < best_dist) {
                        best = item;
                        best_dist = item_dist;
                    }
                }
                result = best;
            }
            return result;
        }
        return null;
    }

    /**
     * Returns the point at distance max(exp * scale, floor) from p1 on the line through p1 and p2;
     * the false flag fixes which side of p1 it lands on relative to p2.
     */
    protected static PointF offsetPoint(PointF p1, PointF p2, double scale, double exp, double some_param_a) {
        double len = MathUtil.maximum(exp * scale, some_param_a);
        LineGeometry canonical = new LineGeometry(p2.copy(), p1.copy());
        PointF p = GeometryUtils.pickOffsetPointAxis(canonical, len, p1.copy(), p2.copy(), false);
        return p.copy();
    }

    /**
     * Builds a raster line centred on p, running along the p-to-p2 direction for max(exp * scale,
     * floor) pixels on each side as returned by offsetEndpoints.
     */
    protected static GenericList<IntPoint> sampleLine(PointF p, PointF p2, double scale, double exp, double some_param_a) {
        GenericList<IntPoint> bound_points = new GenericList<IntPoint>();
        double len = MathUtil.maximum(exp * scale, some_param_a);
        LineGeometry canonical = new LineGeometry(p2.copy(), p.copy());
        PointPair line = GeometryUtils.offsetEndpoints(len, canonical, p.copy());
        IntPoint s = new IntPoint();
        IntPoint e = new IntPoint();
        // Orders the ends so the raster starts at the end nearer p2, which makes index 0 of the
        // result the point closest to p2.
        if (GeometryUtils.distanceFloat(line.first.copy(), p2.copy()) < GeometryUtils.distanceFloat(line.second.copy(), p2.copy())) {
            GeometryUtils.roundToIntPoint(line.first.copy()).copyTo(s);
            GeometryUtils.roundToIntPoint(line.second.copy()).copyTo(e);
        } else {
            GeometryUtils.roundToIntPoint(line.second.copy()).copyTo(s);
            GeometryUtils.roundToIntPoint(line.first.copy()).copyTo(e);
        }
        GenericList<IntPoint> points = LineRasterizer.rasterLine(s.copy(), e.copy());
        return points;
    }

    /**
     * Rasterizes start-to-end, skips pixels closer than min_length to start, and thresholds the
     * rest. It returns the pixel count and the zero count, or null when at most one pixel remains.
     */
    protected static ContourFitter.ProfileStats measureSegment(ByteBitmap2 mask, byte threshold, IntPoint start, IntPoint end, double min_length) {
        ContourFitter.ProfileStats stats = new ContourFitter.ProfileStats();
        GenericList<IntPoint> points = LineRasterizer.rasterLine(start.copy(), end.copy());
        int limit = 0;
        {
            // limit becomes the first index at least min_length from start, or the last index when
            // no point is that far.
            for (int i = 0; i < points.size(); i++) {
                limit = i;
                if (min_length <= GeometryUtils.distance(start.copy(), points.getItem(i).copy()))
                    break;

            }
        }
        // extractLinePixels is given 255 as the fill value, and a result of one pixel or fewer is
        // too short to measure.
        ByteBitmap2 bitmap = LineRasterizer.extractLinePixels(mask, points.getItem(limit).copy(), points.getItem((points.size() - 1)).copy(), ((byte) (255)));
        if (bitmap.data.length <= 1)
            return null;

        byte[] thresh = Binarizer.applyThreshold(bitmap, threshold).data;
        stats.length = thresh.length;
        int count = 0;
        {
            // Counts pixels whose thresholded value converts to zero, which are the pixels below
            // the threshold.
            for (int i = 0; i < thresh.length; i++) {
                if (0 == TypeHelper.convert(thresh[i], 6))
                    count++;

            }
        }
        stats.zeroCount = count;
        return stats;
    }

    /**
     * True when the angle reported for p2, p and the point 100 pixels right and 100 pixels down
     * from p2 is at most pi/2. Callers use it to decide which of two neighbouring lines or indices
     * to keep.
     */
    protected static boolean isFacing(PointF p, PointF p2) {
        if (GeometryUtils.angleAtVertexFloat(p2.copy(), p.copy(), new PointF((p2.getX() + (float) 100), (p2.getY() + (float) 100))) <= 1.5707963267948966)
            return true;
        return false;
    }

    /**
     * A ray whose measureSegment returns null keeps 0 in both arrays, so it counts as having no
     * dark pixels.
     */
    protected static ContourFitter.RunLengths measureAll(ByteBitmap2 mask, byte threshold, IntPoint start, GenericList<IntPoint> bound_points, double min_length) {
        ContourFitter.RunLengths min_point = new ContourFitter.RunLengths(bound_points.size());
        {
            for (int i = 0; i < bound_points.size(); i++) {
                ContourFitter.ProfileStats stats = measureSegment(mask, threshold, start.copy(), bound_points.getItem(i).copy(), min_length);
                if (stats != null) {
                    min_point.zeroCounts[i] = stats.zeroCount;
                    min_point.lengths[i] = stats.length;
                }
            }
        }
        return min_point;
    }

    /**
     * Marks every ray whose zero count is at least a third of the maximum or at least 0.75 of the
     * integer mean. It returns the first unmarked index when forward, or the index before it
     * otherwise, and -1 if all rays are marked. An empty array would make the mean division throw;
     * traceEdge passes at least two rays.
     */
    protected static int pickThreshold(ContourFitter.RunLengths lengths, boolean forward) {
        int[] markers = new int[lengths.zeroCounts.length];
        int best_value = 0;
        int i = 0;
        int j = 0;
        int index = 0;
        for (i = 0; i < markers.length; i++) {
            int item = lengths.zeroCounts[i];
            best_value = MathUtil.max(best_value, item);
            index += item;
        }
        // The integer mean is raised to 1 when it is 0, so all-zero counts are still compared
        // against a positive bound.
        j = (index / markers.length);
        if (j == 0) {
            j++;
        }
        // Example: counts [10, 9, 2, 1] give a max of 10 and a mean of 5. Values 10 and 9 are
        // marked while 2 is not, so forward returns 2 and backward returns 1.
        for (i = 0; i < markers.length; i++) {
            float item = lengths.zeroCounts[i];
            if (best_value <= (item * (float) 3.00f)) {
                markers[i] = 255;
            }
            if (((float) j * (float) 0.75f) <= item) {
                markers[i] = 255;
            }
        }
        // first unmarked entry, or the one before it when not going forward
        int runLength = -1;
        {
            i = 0;
            while ((i < markers.length)) {
                if (0 != markers[i])
                {
                    ++i;
                    continue;
                }
                if (!forward) {
                    runLength = (i - 1);
                } else {
                    runLength = i;
                }
                break;
            }
        }
        return runLength;
    }

    /**
     * Casts rays from a start point near p1 to each pixel on a short line across p0_primary, and
     * returns the pixel where the dark run ends. It returns (-100, -100) on failure, which callers
     * detect with getX() < -1.
     */
    protected static PointF traceEdge(ByteBitmap2 mask, PointF p1, PointF p2, double expand, PointF p0_primary, PointF p0_secondary, double param_a, double param_b, byte threshold, int radius) {
        PointF p = new PointF((float) (-100), (float) (-100));
        boolean reversed = isFacing(p1.copy(), p2.copy());
        // The ray origin lies max(param_a * expand, 0) from p1 on the p1-p2 line, so param_a is
        // measured in modules.
        PointF p_center = offsetPoint(p1.copy(), p2.copy(), expand, param_a, 0.0).copy();
        // The exterior line is at least 3 pixels long on each side, so a module size near zero
        // still leaves something to scan.
        GenericList<IntPoint> exterior = sampleLine(p0_primary.copy(), p0_secondary.copy(), expand, param_b, ((double) 3.00f));
        if (exterior.size() <= 1)
            return p;

        // Each ray ignores its first expand * radius pixels, that is radius modules, so dark
        // pixels near the origin do not count.
        ContourFitter.RunLengths lengths = measureAll(mask, threshold, GeometryUtils.roundToIntPoint(p_center.copy()).copy(), exterior, expand * radius);
        // The facing test from p1 to p2 decides whether the chosen exterior pixel is the first
        // unmarked one or the last marked one before it.
        int pos = pickThreshold(lengths, reversed);
        if (0 <= pos)
            GeometryUtils.toPointF(exterior.getItem(pos).copy()).copyTo(p);

        return p;
    }

    /**
     * Threshold from the pixels inside the quad A, B, D, C; the order A, B, D, C is passed as the
     * quad's point sequence.
     */
    protected static byte computeCode(Triangle shape, ByteBitmap2 mask) {
        QuadGroup square = new QuadGroup(shape.cornerA.copy(), shape.cornerB.copy(), shape.cornerD.copy(), shape.cornerC.copy());
        return Thresholds.computeOptimalThreshold(mask, new Quad(square), 30);
    }

    /**
     * Same threshold, taken over the symbol quad in top-left, top-right, bottom-right, bottom-left
     * order.
     */
    protected static byte computeCode(QrSymbol wrr, ByteBitmap2 mask) {
        QuadGroup qr = new QuadGroup(wrr.topLeft.copy(), wrr.topRight.copy(), wrr.bottomRight.copy(), wrr.bottomLeft.copy());
        return Thresholds.computeOptimalThreshold(mask, new Quad(qr), 30);
    }

    protected static byte computeCode(CandidateContext candidate, ByteBitmap2 mask) {
        QuadGroup arc = new QuadGroup(candidate.cornerA.copy(), candidate.cornerB.copy(), candidate.cornerD.copy(), candidate.cornerC.copy());
        return Thresholds.computeOptimalThreshold(mask, new Quad(arc), 30);
    }

    /**
     * Fraction of zero pixels along the raster line from p1 to p2, from 0.0 when none are zero to
     * 1.0 when all are; an empty extraction divides zero by zero and yields NaN.
     */
    protected static double coverageRatio(ByteBitmap2 bitmap, IntPoint p1, IntPoint p2) {
        ByteBitmap2 bmp = LineRasterizer.extractLinePixels(bitmap, p1.copy(), p2.copy(), ((byte) (255)));
        int count = 0;
        int i = 0;
        while ((i < bmp.data.length)) {
            if (0 == TypeHelper.convert(bmp.data[i], 6))
                count++;

            ++i;
        }
        return (double) count / (double) bmp.data.length;
    }

    /**
     * Returns in-bitmap pixels of a line centred on corner along line, ordered from the end nearer
     * ref_point and extended 10% past both ends.
     */
    protected static GenericList<IntPoint> collectPoints(PointF corner, LineGeometry line, double offset, PointF ref_point, ByteBitmap2 bitmap) {
        GenericList<IntPoint> pts = new GenericList<IntPoint>();
        PointPair line_ends = GeometryUtils.offsetEndpoints(offset, line, corner.copy());
        PointF p1 = line_ends.first.copy();
        PointF p2 = line_ends.second.copy();
        if (GeometryUtils.distanceFloat(line_ends.second.copy(), ref_point.copy()) < GeometryUtils.distanceFloat(line_ends.first.copy(), ref_point.copy())) {
            line_ends.second.copyTo(p1);
            line_ends.first.copyTo(p2);
        }
        final float PADDING = (float) 0.10f;
        // Extends each end away from the other by 10% of the span; for example, p1 = (0,0) and p2
        // = (10,0) give (-1,0) and (11,0).
        PointF p1s = new PointF((p1.getX() + (p1.getX() - p2.getX()) * PADDING), (p1.getY() + (p1.getY() - p2.getY()) * PADDING));
        PointF p2s = new PointF((p2.getX() - (p1.getX() - p2.getX()) * PADDING), (p2.getY() - (p1.getY() - p2.getY()) * PADDING));
        GenericList<IntPoint> bound_points = LineRasterizer.rasterLine(GeometryUtils.roundToIntPoint(p1s.copy()).copy(), GeometryUtils.roundToIntPoint(p2s.copy()).copy());
        {
            // Points outside the bitmap are dropped, so the two lists in findSegment can differ in
            // length or be empty.
            for (int i = 0; i < bound_points.size(); i++) {
                if (ScanUtil.isInside(bitmap, bound_points.getItem(i).copy()))
                    pts.append(bound_points.getItem(i).copy());

            }
        }
        return pts;
    }

    /**
     * Finds the strongest line across the frame side where pixels switch from dark to light. It
     * tests lines between two short bands of points placed near both ends of that side.
     */
    protected static ContourFitter.ScoredSegment findSegment(ByteBitmap2 bitmap, PointF p, SignatureGeometry.OrientedBox shape, PointF ref_point_1, PointF ref_point_2, double min_coverage, double min_score, IntPoint offset, int radius) {
        // Inputs come in image coordinates, while the bitmap is a cropped region, so every point
        // is shifted by the region origin here and shifted back on return.
        PointF p_copy = new PointF((p.getX() - (float) offset.getX()), (p.getY() - (float) offset.getY()));
        PointF ref_point_1_copy = new PointF((ref_point_1.getX() - (float) offset.getX()), (ref_point_1.getY() - (float) offset.getY()));
        PointF ref_point_2_copy = new PointF((ref_point_2.getX() - (float) offset.getX()), (ref_point_2.getY() - (float) offset.getY()));
        double w = shape.width;
        double h = shape.height;
        LineGeometry search_frame = shape.startLine;
        // Moves radius * w / 2 along the start line from p, away from or toward ref_point_2 as the
        // false flag selects, to reach the middle of the searched span.
        PointF p_center = GeometryUtils.pickOffsetPointAxis(search_frame, (radius * w) / (double) 2, p_copy.copy(), ref_point_2_copy.copy(), false).copy();
        PointPair x_lines = GeometryUtils.offsetEndpoints((radius - 1) * h / (double) 2, shape.endLine, p_center.copy());
        // Band half-length is w + 1 clamped to [2, 7]; for example, w = 4 gives 5 pixels and w =
        // 10 gives 7.
        double window = MathUtil.min(7.0, MathUtil.maximum(2.0, w + 1.0));
        GenericList<IntPoint> x_edge_pts = collectPoints(x_lines.first.copy(), search_frame, window, ref_point_2_copy.copy(), bitmap);
        GenericList<IntPoint> y_edge_pts = collectPoints(x_lines.second.copy(), search_frame, window, ref_point_2_copy.copy(), bitmap);
        boolean reversed = isFacing(ref_point_1_copy.copy(), p_copy.copy());
        GenericList<ContourFitter.ScoredSegment> segments = new GenericList<ContourFitter.ScoredSegment>();
        {
            // Each pair compares line i-j with its neighbour line i+1 to j+1. The first must be at
            // least min_coverage dark and the second at least min_coverage light. For example, 0.8
            // dark and 0.1 dark (0.9 light) give a score of 0.85.
            for (int i = 0; i < (x_edge_pts.size() - 1); i++) {
                for (int j = 0; j < (y_edge_pts.size() - 1); j++) {
                    double scale = coverageRatio(bitmap, x_edge_pts.getItem(i).copy(), y_edge_pts.getItem(j).copy());
                    double offset_skew = 1 - coverageRatio(bitmap, x_edge_pts.getItem(i + 1).copy(), y_edge_pts.getItem(j + 1).copy());
                    if ((scale < min_coverage) || (offset_skew < min_coverage))
                        continue;

                    // The facing test picks which side of the dark/light boundary is reported: the
                    // light neighbour line or the dark line.
                    if (reversed)
                        segments.append(new ContourFitter.ScoredSegment(x_edge_pts.getItem(i + 1).copy(), y_edge_pts.getItem(j + 1).copy(), (scale + offset_skew) / 2));
                    else
                        segments.append(new ContourFitter.ScoredSegment(x_edge_pts.getItem(i).copy(), y_edge_pts.getItem(j).copy(), (scale + offset_skew) / 2));

                }
            }
        }
        if (segments.size() <= 0)
            return null;

        // The highest score wins, and the first segment wins ties; a score above min_score is then
        // raised to 1.0.
        ContourFitter.ScoredSegment best = segments.getItem(0);
        {
            for (int i = 0; i < segments.size(); i++) {
                if (best.score < segments.getItem(i).score)
                    best = segments.getItem(i);

            }
        }
        if (min_score < best.score)
            best.score = 1.0;

        return new ContourFitter.ScoredSegment(new IntPoint((best.start.getX() + offset.getX()), (best.start.getY() + offset.getY())), new IntPoint((best.end.getX() + offset.getX()), (best.end.getY() + offset.getY())), best.score);
    }

    /**
     * Finds a corner as the intersection of two edge lines on perpendicular sides of the chosen
     * frame geometry. It returns (-10000, -10000) when either line is missing, the mean score is
     * below min_score, or the lines do not intersect.
     */
    protected static PointF pickPoint(ByteBitmap2 mask, PointF origin, Frame shape, PointF p0_primary, PointF p0_secondary, PointF p0_tertiary, double min_coverage, double min_score, int radius) {
        PointF p = new PointF((float) (-10000), (float) (-10000));
        SignatureGeometry.OrientedBox geometry = SignatureGeometry.selectSideByPoints(shape, p0_primary.copy(), p0_secondary.copy());
        // The search box covers the frame rectangle at origin with radius + 2, clipped to the mask
        // and binarized by its mean before scanning.
        Rect2 r = boundsOf(geometry, origin.copy(), radius).normalize();
        BitmapTransforms.clipRect(mask, r.normalize()).copyTo(r);
        ByteBitmap2 source = Binarizer.thresholdByMean(BitmapTransforms.extractRegion(mask, r.normalize()));
        // findSegment gets 0.9 as its own promotion level, while this method compares the mean
        // score against the caller's min_score.
        ContourFitter.ScoredSegment line_1 = findSegment(source, p0_primary.copy(), geometry, p0_primary.copy(), p0_secondary.copy(), min_coverage, 0.9, r.getLocation().copy(), radius);
        // The transposed geometry searches the perpendicular side, using p0_tertiary in place of
        // p0_secondary to orient it.
        ContourFitter.ScoredSegment line_2 = findSegment(source, p0_primary.copy(), geometry.transpose(), p0_primary.copy(), p0_tertiary.copy(), min_coverage, 0.9, r.getLocation().copy(), radius);
        if ((null == line_1) || (null == line_2))
            return p;

        if ((line_1.score + line_2.score) / (double) 2 < min_score)
            return p;

        DualSize i = GeometryUtils.intersectAxes(new LineGeometry(line_1.start.copy(), line_1.end.copy()), new LineGeometry(line_2.start.copy(), line_2.end.copy()));
        if (null != i)
            i.getDoubleSize().copyTo(p);
        return p;
    }

    /**
     * Axis-aligned bounds of the four corners of a radius + 2 rectangle around p, built from
     * converted integer corner coordinates.
     */
    private static Rect2 boundsOf(SignatureGeometry.OrientedBox geometry, PointF p, int radius) {
        QuadGroup area_points = SignatureGeometry.rectangleCornersAt(geometry, p.copy(), (radius + 2));
        int topmost = java.lang.Integer.MAX_VALUE;
        int bottommost = java.lang.Integer.MIN_VALUE;
        int leftmost = java.lang.Integer.MAX_VALUE;
        int rightmost = java.lang.Integer.MIN_VALUE;
        {
            for (int i = 0; i < area_points.getCount(); i++) {
                topmost = MathUtil.min(topmost, TypeHelper.convert(area_points.getPoint(i).getY(), 13));
                bottommost = MathUtil.max(bottommost, TypeHelper.convert(area_points.getPoint(i).getY(), 13));
                leftmost = MathUtil.min(leftmost, TypeHelper.convert(area_points.getPoint(i).getX(), 13));
                rightmost = MathUtil.max(rightmost, TypeHelper.convert(area_points.getPoint(i).getX(), 13));
            }
        }
        return Rect2.fromBounds(leftmost, topmost, rightmost, bottommost).normalize();
    }

    /**
     * Accepts p2 only when it lies within allowed_distance average sides of p1 and otherwise keeps
     * p1. For example, an average side of 4 and an allowed distance of 1.5 give a 6-pixel limit.
     */
    protected static PointF snapToward(Frame shape, PointF p1, PointF p2, double allowed_distance) {
        PointF result = p1.copy();
        double avg_side = SignatureGeometry.averageSize(shape);
        if (GeometryUtils.distanceFloat(p1.copy(), p2.copy()) <= (avg_side * allowed_distance)) {
            p2.copyTo(result);
        }
        return result;
    }

    /**
     * Refines corners A, B and C of the triangle with pickPoint searches centred on edges A, B and
     * C respectively. Each search reads only edge centres and corner D, so moving one corner does
     * not affect the others here.
     */
    protected static void refineAll(Triangle x_shape, ByteBitmap2 mask) {
        final double MIN_COVERAGE = 0.65;
        final double MIN_SCORE = 0.75;
        final double GRAB_DIST = 1.5;
        PointF new_point;
        new_point = pickPoint(mask, x_shape.edgeA.params.center.copy(), x_shape.edgeA, x_shape.edgeA.params.center.copy(), x_shape.edgeB.params.center.copy(), x_shape.edgeC.params.center.copy(), MIN_COVERAGE, MIN_SCORE, 7).copy();
        snapToward(x_shape.edgeA, x_shape.cornerA.copy(), new_point.copy(), GRAB_DIST).copyTo(x_shape.cornerA);
        new_point = pickPoint(mask, x_shape.edgeB.params.center.copy(), x_shape.edgeB, x_shape.edgeB.params.center.copy(), x_shape.edgeA.params.center.copy(), x_shape.cornerD.copy(), MIN_COVERAGE, MIN_SCORE, 7).copy();
        snapToward(x_shape.edgeB, x_shape.cornerB.copy(), new_point.copy(), GRAB_DIST).copyTo(x_shape.cornerB);
        new_point = pickPoint(mask, x_shape.edgeC.params.center.copy(), x_shape.edgeC, x_shape.edgeC.params.center.copy(), x_shape.edgeA.params.center.copy(), x_shape.cornerD.copy(), MIN_COVERAGE, MIN_SCORE, 7).copy();
        snapToward(x_shape.edgeC, x_shape.cornerC.copy(), new_point.copy(), GRAB_DIST).copyTo(x_shape.cornerC);
    }

    /**
     * Re-estimates corner_b as the crossing of two traced edges, one from corner_a toward corner_d
     * and one from corner_c toward corner_d. Either failed trace falls back to corner_b, and if
     * the lines do not cross, corner_b is returned.
     */
    protected static PointF traceDual(PointF corner_a, PointF corner_b, PointF corner_c, PointF corner_d, ByteBitmap2 bitmap, byte code, double mod_size, int radius_1, int radius_2, double r) {
        PointF a1 = traceEdge(bitmap, corner_a.copy(), corner_d.copy(), mod_size, corner_b.copy(), corner_c.copy(), r, 2.0, code, radius_1).copy();
        if (a1.getX() < -1)
            corner_b.copyTo(a1);

        // The second ray's exterior line is oriented toward corner_a instead of corner_c, and it
        // skips radius_2 modules instead of radius_1.
        PointF a2 = traceEdge(bitmap, corner_c.copy(), corner_d.copy(), mod_size, corner_b.copy(), corner_a.copy(), r, 2.0, code, radius_2).copy();
        if (a2.getX() < -1)
            corner_b.copyTo(a2);

        LineGeometry seg_a = new LineGeometry(corner_a.copy(), a1.copy());
        LineGeometry seg_b = new LineGeometry(corner_c.copy(), a2.copy());
        PointF a = GeometryUtils.intersectAxesOrDefaultFloat(seg_a, seg_b, corner_b.copy());
        return a.copy();
    }

    /**
     * Moves only corner D, tracing it from corners C and B toward A and skipping 8 modules on both
     * rays.
     */
    protected static void refineWithCode(Triangle x_shape, ByteBitmap2 mask, byte code) {
        PointF corner_c = x_shape.cornerC.copy();
        PointF corner_a = x_shape.cornerA.copy();
        PointF corner_b = x_shape.cornerB.copy();
        PointF corner_d = x_shape.cornerD.copy();
        // Module size is the mean of the average sizes of edges B and C.
        double size_lhs = (SignatureGeometry.averageSize(x_shape.edgeB) + SignatureGeometry.averageSize(x_shape.edgeC)) / (double) 2;
        PointF adjusted_corner_d = traceDual(corner_c.copy(), corner_d.copy(), corner_b.copy(), corner_a.copy(), mask, code, size_lhs, 8, 8, 0.25);
        adjusted_corner_d.copyTo(corner_d);
        corner_d.copyTo(x_shape.cornerD);
    }

    /**
     * Re-estimates p2 as the crossing of the line from p1 through a traced edge point and a line
     * through an arc point at the frame's end-line angle. When tracing or the crossing fails, p2
     * itself is used.
     */
    protected static PointF traceCurve(PointF p1, PointF p2, PointF p3, PointF p4, ByteBitmap2 mask, byte code, Frame shape, int radius, double param_a, int param_b) {
        SignatureGeometry.OrientedBox main_line_outer = SignatureGeometry.selectSideByPoints(shape, p1.copy(), p2.copy());
        // param_b is fixed at 1.0 here, so the exterior line spans about one module on each side
        // of p2.
        PointF a_col = traceEdge(mask, p1.copy(), p4.copy(), SignatureGeometry.averageSize(shape), p2.copy(), p3.copy(), param_a, 1.0, code, radius).copy();
        if (a_col.getX() < -1)
            p2.copyTo(a_col);

        // param_b, a module count in refineSymbol, becomes the arc radius and the index into the
        // candidate's segment list.
        PointF b_col = traceArc(mask, shape, main_line_outer, p1.copy(), p2.copy(), code, param_b).copy();
        return GeometryUtils.intersectAxesOrDefaultFloat(new LineGeometry(p1.copy(), a_col.copy()), GeometryUtils.lineThroughPointAtAngle(main_line_outer.endLine.getAngle(), b_col.copy()), p2.copy());
    }

    /**
     * Chooses the scaled frame corner nearer p2 as the start of a search segment, scores lines
     * there with LineCandidate, and returns the centroid of the best segment. It returns p2 when
     * there is no candidate or the centroid is empty.
     */
    private static PointF traceArc(ByteBitmap2 mask, Frame shape, SignatureGeometry.OrientedBox geometry, PointF p1, PointF p2, byte code, int radius) {
        QuadGroup frame_corners = SignatureGeometry.scaledCorners(shape, 6.0);
        SignatureGeometry.CornerPair bin_box = SignatureGeometry.alignQuadToPoint(p1.copy(), frame_corners);
        PointF ep = new PointF();
        // The third corner wins ties, since the second corner is taken only when the third is
        // strictly farther from p2.
        if (GeometryUtils.distanceFloat(bin_box.thirdCorner.copy(), p2.copy()) > GeometryUtils.distanceFloat(bin_box.secondCorner.copy(), p2.copy()))
            bin_box.secondCorner.copyTo(ep);
        else
            bin_box.thirdCorner.copyTo(ep);

        // Segment length is (radius + 2) * width * 1.1; for example, radius 21 and width 4 give 23
        // * 4 * 1.1 = 101.2 pixels.
        PointF mod_p2 = GeometryUtils.pickOffsetPointAxis(geometry.startLine, (radius + 2) * geometry.width * 1.1, ep.copy(), p1.copy(), false).copy();
        PointPair stash = new PointPair(ep.copy(), mod_p2.copy());
        LineCandidate contour = LineCandidate.selectBest(stash, mask, code, true, radius, -1.0, SignatureGeometry.averageSize(shape));
        if (contour == null)
            return p2;

        // The raster segment is taken from the candidate's second to third source points, with the
        // score of the segment stored at index radius.
        PointF p = IntPoint.centroid(LineRasterizer.rasterSegment(contour.source.second.copy(), contour.source.third.copy(), contour.allSegments.get(radius).score)).copy();
        if (PointF.areEqual(p, PointF.Empty))
            p2.copyTo(p);

        return p;
    }
}
