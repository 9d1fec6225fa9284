/*
 * Tries to grow a contour frame into a QrSymbol with four corners and format information. detect
 * first refuses frames whose two angle parameters are too close. It then passes each quad of a
 * six-times scaled corner group to buildCandidate and returns the first result that is not null.
 * buildCandidate confirms the quad by counting size-matched runs sampled along two of its sides,
 * then reads the format. It then pushes the top-right and bottom-left corners out by rx + 7 and ry
 * + 7 module widths, and closes the shape at bottom-right.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.barcode.internal.decoding.Constants;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.contour.Frame;
import com.belvovio.signature.internal.drawing4.PointF2;

import java.util.List;

class MarkDetector {

    // Counts consecutive runs (after an optional leading zero run) whose position is close to the expected size
    public static int countNearbyPoints(List<LineUtil.RunSegment> seg, double size, double frac) {
        // With fewer than two segments there cannot be a leading gap plus a run, so -1 marks the
        // path unusable.
        if (seg.size() < 2) return -1;
        int i = 0;
        // A leading segment with value 0 is skipped; if the next one is also 0, the path is
        // rejected with -1.
        if ((seg.get(0).value & 0xff) <= 0) i = 1;
        if ((seg.get(i).value & 0xff) == 0) return -1;
        int res = 0;
        while (i < seg.size()) {
            double diff = MathUtil.abs(seg.get(i).position - size);
            // Counting stops at the first run that is off size. For size 10 and frac 0.6, a
            // position of 14 counts (0.4 relative) but 17 does not (0.7); anything within 1.5 of
            // size always counts.
            if (diff <= 1.5 || diff / size < frac) res++; else break;
            i++;
        }
        return res;
    }

    protected static int countAlignedRuns(Frame f, PointF2 fix, PointF2 t, ByteBitmap2 bm, double f_scaler) {
        int res = -1;
        SignatureGeometry.OrientedBox box = SignatureGeometry.selectSideByPoints(f, fix.copy(), t.copy());
        LineGeometry l = new LineGeometry(fix.copy(), t.copy());
        // The box width serves as the expected run size and its height as the sampling tolerance.
        double side_size = box.width;
        double tol = box.height;


        // The sample reaches f_scaler side lengths, so with 6 it spans six expected runs.
        PointF2 na = GeometryUtils.pickOffsetPointAxis(l, side_size * f_scaler, t.copy(), fix.copy(), false);
        na = na.copy();
        List<List<LineUtil.RunSegment>> runs = SignatureGeometry.buildSamplePaths(t.copy(), na, tol, bm);

        for (int i = 0; i < runs.size(); i++)
        {
            int c0 = countNearbyPoints(runs.get(i), side_size, 0.6);
            // The best path wins; the result stays -1 when there are no paths or every path is
            // rejected.
            res = MathUtil.max(res, c0);

        }
        return res;
    }

    protected static double averageRunValue(Frame f, PointF2 fix, PointF2 t, ByteBitmap2 bm, int r) {
        SignatureGeometry.OrientedBox box = SignatureGeometry.selectSideByPoints(f, fix.copy(), t.copy());
        LineGeometry l = new LineGeometry(fix.copy(), t.copy());
        double side_size = box.width;
        double tol = box.height;

        PointF2 na = GeometryUtils.pickOffsetPointAxis(l, side_size * (r + 9), t.copy(), fix.copy(), false);
        na = na.copy();
        List<List<LineUtil.RunSegment>> runs = SignatureGeometry.buildSamplePaths(t.copy(), na, tol, bm);

        for (int i = 0; i < runs.size(); i++)
        {
            int c0 = countNearbyPoints(runs.get(i), side_size, 0.6);

            // Only a path whose leading count equals r exactly and which holds more than r
            // segments is used.
            if (c0 != r) {
                continue;
            }

            if (!(runs.get(i).size() > r))
            {
                continue;
            }

            double avg = 0;
            // Averages the positions of segments 1 through r - 1, so for r = 3 it is the mean of
            // segments 1 and 2; segment 0 is left out.
            for (int j = 1; j < r; j++) avg += (double) runs.get(i).get(j).position;
            avg /= (r - 1);
            return avg;

        }
        // -1 signals that no path matched; buildCandidate blends the average in only when it is
        // positive.
        return -1;
    }


    protected static boolean isSlopeAcceptable(Frame f) {
        double ang_b = f.params.second;
        double ang_a = f.params.first;
        // Frames whose two angles differ by less than 45 degrees are refused.
        if (GeometryUtils.normalizedAngleDiff(ang_a, ang_b) < Math.PI / 4) return false;
        return true;
    }


    protected static QrSymbol buildCandidate(Frame f, PointF2 t, QuadGroup q, ByteBitmap2 bm) {

        SignatureGeometry.Quad box = SignatureGeometry.alignQuadToPoint(t.copy(), q);
        // Both sides leaving the first corner must show at least four size-matched runs; otherwise
        // this quad is no candidate.
        if (countAlignedRuns(f, box.firstCorner.copy(), box.secondCorner.copy(), bm, 6) < 4) return null;
        if (countAlignedRuns(f, box.firstCorner.copy(), box.fourthCorner.copy(), bm, 6) < 4) return null;


        QrSymbol mark = new QrSymbol(f);
        // The mark's starting corners come from a seven-times scaled group aligned to t, not from
        // the six-times quad used for the checks above.
        q = SignatureGeometry.scaledCorners(f, 7);

        final SignatureGeometry.Quad box2 = SignatureGeometry.alignQuadToPoint(t.copy(), q);

        box2.firstCorner.copyTo(mark.topLeft);
        box2.secondCorner.copyTo(mark.topRight);
        box2.fourthCorner.copyTo(mark.bottomLeft);
        box2.thirdCorner.copyTo(mark.bottomRight);

        QrSymbol.FormatInfo fmt = QrEncoder.detectFormat(mark, bm);
        if (fmt == null) return null;
        else mark.formatInfo = fmt;


        // rx and ry both come from the same table entry at ecLevel - 1, so ecLevel is 1-based.
        int rx = Constants.moduleSizes[mark.formatInfo.ecLevel - 1];
        int ry = Constants.moduleSizes[mark.formatInfo.ecLevel - 1];


        double sx = 0, sy = 0;
        int surrounding_z = 7;
        // Each module size starts from the box side and, when averageRunValue finds a matching
        // path on the six-times quad, becomes the mean of both values; for example, width 8 and
        // average 10 give 9.
        SignatureGeometry.OrientedBox box1 = SignatureGeometry.selectSideByPoints(f, box2.firstCorner.copy(), box2.secondCorner.copy());
        (((sx))) = box1.width;
        double avg = averageRunValue(f, box.firstCorner.copy(), box.secondCorner.copy(), bm, rx);
        if (avg > 0) (((sx))) = (avg + (((sx)))) / 2;

        (((sy))) = box1.height;
        avg = averageRunValue(f, box.firstCorner.copy(), box.fourthCorner.copy(), bm, ry);

        if (avg > 0) (((sy))) = (avg + (((sy)))) / 2;


        PointF2 nangl = GeometryUtils.pickOffsetPointAxis(
                new LineGeometry(box2.firstCorner.copy(), box2.secondCorner.copy()),
                sx * (rx + surrounding_z), box2.firstCorner.copy(),
                box2.secondCorner.copy(), true).copy();
        // topRight is moved sx * (rx + 7) along the top edge from topLeft and then shifted one
        // unit in x; this assigns a new point rather than copying into the old one.
        mark.topRight = new PointF2((float) (nangl.getX() + 1), (float) nangl.getY());


        nangl = GeometryUtils.pickOffsetPointAxis(
                new LineGeometry(box2.firstCorner.copy(), box2.fourthCorner.copy()),
                sy * (ry + surrounding_z), box2.firstCorner.copy(),
                box2.fourthCorner.copy(), true).copy();
        nangl.copyTo(mark.bottomLeft);



        final LineGeometry a0 = new LineGeometry(mark.topLeft.copy(), mark.topRight.copy());
        final LineGeometry a1 = new LineGeometry(mark.topLeft.copy(), mark.bottomLeft.copy());
        // bottomRight becomes the crossing of a line through bottomLeft at the top edge's angle
        // and a line through topRight at the left edge's angle, which closes a parallelogram; its
        // current value is passed as the default.
        GeometryUtils.intersectAxesOrDefaultFloat(
                GeometryUtils.lineThroughPointAtAngleAlt(a0.getAngle(), mark.bottomLeft.copy()),

                GeometryUtils.lineThroughPointAtAngleAlt(a1.getAngle(), mark.topRight.copy()),

                mark.bottomRight.copy()).copyTo(mark.bottomRight);


        return mark;
    }

    public static QrSymbol detect(Frame f, ByteBitmap2 bm, AbortCheck cancellationToken) {
        // Cancellation is polled before any work and again before each quad is tried.
        cancellationToken.shouldAbort(true);

        if (!isSlopeAcceptable(f)) return null;
        QuadGroup z0 = null;
        z0 = SignatureGeometry.scaledCorners(f, 6);

        for (int i = 0; i < z0.getCount(); i++) {
            cancellationToken.shouldAbort(true);

            QrSymbol c0 = buildCandidate(f, z0.getQuad(i).copy(), z0, bm);
            if (c0 != null) return c0;

        }

        return null;

    }
}
