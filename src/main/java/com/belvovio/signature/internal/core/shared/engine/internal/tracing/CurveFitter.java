/*
 * Finds a second region next to a base barcode and returns it together with decoded data. trace
 * builds a CurveContext from the barcode's bounds. buildEndpoint then places a probe quad at twice
 * the radius along lines through the barcode's corners and decodes it. The decoded count sets how
 * far findMidpoint looks for the region's far edge, which it locates by scoring pairs of sampled
 * points against an Otsu threshold, and it gives up near excluded barcodes. The final stroke is
 * placed between the base quad's first and fourth corners and that edge.
 */
package com.belvovio.signature.internal.core.shared.engine.internal.tracing;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.core.shared.engine.internal.decoding.CffStringIndex;
import com.belvovio.signature.internal.barcode.decoding.SymbolDecoder;
import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.binarization.Thresholds;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.core.shared.engine.internal.collections.Pair;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;

import java.util.ArrayList;
import java.util.List;

public class CurveFitter {
    public static Pair<Stroke2, CffStringIndex> trace(ByteBitmap2 source, BarcodeResult baseBarcode, List<BarcodeResult> excludeBarcodes, AbortCheck abort) {
        abort.shouldAbort(true);
        CurveContext context = new CurveContext(baseBarcode);
        abort.shouldAbort(true);
        CffStringIndex result = buildEndpoint(source, context, abort);
        // findMidpoint reads result.count from the context, so the result must be stored before
        // that call.
        context.result = result;
        abort.shouldAbort(true);
        // Returns null when decoding fails, when the decoded count is zero or negative, or when no
        // far edge is found.
        if (null == result) return null;
        if (0 >= result.count) return null;
        Quad endpoint = findMidpoint(source, context, excludeBarcodes);
        if (null == endpoint) return null;
        // The quad spans from the base quad's first and fourth corners to the found quad's second
        // and third corners.
        Quad c = GeometryUtils.pairCenterQuad(
                new PointPair2(context.center.first, context.center.fourth),
                new PointPair2(endpoint.second, endpoint.third));
        Stroke2 r = SignaturePlacer.placeRotated(source, endpoint, c, context.radius, abort);
        return new Pair<Stroke2, CffStringIndex>(r, context.result);
    }

    protected static Quad findMidpoint(ByteBitmap2 source, CurveContext context, List<BarcodeResult> excludeBarcodes) {
        LineGeometry cVector = new LineGeometry(context.center.second, context.center.third);
        // The offset grows with the decoded count: radius 21 and count 3 give 21 * 4 = 84.
        double cOffset = context.radius * (context.result.count + 1);
        PointF2 pointO = GeometryUtils.offsetPointOnAxisFloat(
                cOffset,
                GeometryUtils.lineThroughPointAtAngle(cVector.getAngle(), context.center.second.copy()),
                GeometryUtils.toPointF(context.center.second).copy(),
                GeometryUtils.toPointF(context.center.first),
                true).copy();
        PointF2 pointQ = GeometryUtils.offsetPointOnAxisFloat(
                cOffset,
                GeometryUtils.lineThroughPointAtAngle(cVector.getAngle(), context.center.third.copy()),
                GeometryUtils.toPointF(context.center.third),
                GeometryUtils.toPointF(context.center.fourth),
                true).copy();
        // M lies midway between the two offset points; if an excluded barcode sits near it, the
        // search stops before any pixel sampling.
        PointF2 pointM = new PointF2((pointO.getX() + pointQ.getX()) / 2, (pointO.getY() + pointQ.getY()) / 2);
        LineGeometry mVector = GeometryUtils.lineThroughPointFAtAngle(cVector.getAngle(), pointM);
        if (isBlocked(pointM.copy(), mVector, context.radius, excludeBarcodes)) {
            return null;
        }
        // The sample half-width scales with the radius, rounded, with a floor of 3: radius 21
        // gives (int)(63 / 17 + 0.5) = 4.
        int z = MathUtil.max((int) (3.0 * context.radius / 17.0 + 0.5), 3);
        LineGeometry oVector = GeometryUtils.lineThroughPointAtAngle(cVector.getAngle(), context.center.second.copy());
        LineGeometry qVector = GeometryUtils.lineThroughPointAtAngle(cVector.getAngle(), context.center.third.copy());
        // Each side gets points from cOffset - (z + 1) to cOffset + z, one unit apart; z = 4 gives
        // 10 points, so matchPoints can pair each point with its predecessor.
        List<PointF2> linePointsO = sampleLine(context.center.second.copy(), context.center.first.copy(), oVector, cOffset, z + 1, z);
        List<PointF2> linePointsQ = sampleLine(context.center.third.copy(), context.center.fourth.copy(), qVector, cOffset, z + 1, z);
        // The threshold comes from a histogram over the base barcode's quad, not over the sampled
        // region.
        byte otsuThreshold = (byte) Thresholder.otsuIndex(Thresholds.buildHistogram(source, context.center));
        // Paired indices may differ by at most 4; each part must score at least 0.6 and their mean
        // at least 0.7.
        PointPair bridgeEndpoints = matchPoints(source, linePointsO, linePointsQ, 4, otsuThreshold, 0.6, 0.7);
        if (null == bridgeEndpoints) {
            return null;
        }
        return GeometryUtils.pairCenterQuad(
                new PointPair2(context.center.second, context.center.third),
                new PointPair2(bridgeEndpoints));
    }

    protected static boolean isBlocked(PointF2 point, LineGeometry vector, float widthThr, List<BarcodeResult> excludeBarcodes) {
        for (int i = 0; i < excludeBarcodes.size(); i++) {
            BarcodeResult barcode = excludeBarcodes.get(i);
            // Only excluded barcodes whose length is 10 are checked; no other barcode can block.
            if (10 == barcode.length) {
                Rect2 bounds = barcode.bounds.getBounds();
                PointF2 blockCenter = new PointF2(bounds.getX() + bounds.getWidth() / 2.0F, bounds.getY() + bounds.getHeight() / 2.0F);
                double projection = GeometryUtils.signedProjectionFloat(blockCenter, vector);
                double proximity = GeometryUtils.distanceFloatPoints(point, blockCenter);
                // Blocks when the barcode's center projects below half the width onto the line and
                // lies within two widths of the point. With width 21, that means a projection
                // under 10.5 and a distance under 42. A negative projection always passes the
                // first test.
                if (projection < widthThr / 2 && proximity < widthThr * 2) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static CffStringIndex buildEndpoint(ByteBitmap2 source, CurveContext context, AbortCheck abort) {
        LineGeometry cVector = new LineGeometry(context.center.second, context.center.third);
        // Both sides use twice the radius because the decoded count is not known yet.
        double oOffset = context.radius * 2;
        double qOffset = context.radius * 2;
        IntPoint pointO = GeometryUtils.offsetPointOnAxisInt(
                oOffset,
                GeometryUtils.lineThroughPointAtAngle(cVector.getAngle(), context.center.second.copy()),
                context.center.second.copy(),
                context.center.first.copy(),
                true).copy();
        IntPoint pointQ = GeometryUtils.offsetPointOnAxisInt(
                qOffset,
                GeometryUtils.lineThroughPointAtAngle(cVector.getAngle(), context.center.third.copy()),
                context.center.third.copy(),
                context.center.fourth.copy(),
                true).copy();
        Quad newQuad = GeometryUtils.pairCenterQuad(
                new PointPair2(context.center.second, context.center.third), new PointPair2(pointO, pointQ));
        abort.shouldAbort(true);
        // The probe quad is passed as both placement arguments; a null placement leaves nothing to
        // decode.
        Stroke2 newStroke = SignaturePlacer.placeRotated(source, newQuad, newQuad, context.radius, abort);
        if (null == newStroke) {
            return null;
        }
        abort.shouldAbort(true);
        // The count in this result decides how far findMidpoint searches.
        return SymbolDecoder.decode(newStroke, false, abort);
    }

    // Picks the point pair whose preceding segment is mostly dark and whose own segment is mostly light.
    protected static PointPair matchPoints(ByteBitmap2 source, List<PointF2> linePoints1, List<PointF2> linePoints2, int lineDistThreshold, byte lineLumaThreshold, double selfThreshold, double pairThreshold) {
        PointPair matchingLinePoints = null;
        double bestScore = -1;
        // Both loops start at 1 because each candidate is also scored on the segment between the
        // two preceding points.
        for (int i1 = 1; i1 < linePoints1.size(); i1++) {
            for (int i2 = 1; i2 < linePoints2.size(); i2++) {
                int distance = MathUtil.abs(i1 - i2);
                if (lineDistThreshold >= distance) {
                    double similarityA = similarity(source, linePoints1.get(i1 - 1).copy(), linePoints2.get(i2 - 1).copy(), lineLumaThreshold);
                    // Inverted so that a segment with few set pixels scores high. For example, 0.9
                    // on the preceding segment and 0.2 here give (0.9 + 0.8) / 2 = 0.85, which
                    // passes 0.6 and 0.7.
                    double similarityB = 1 - similarity(source, linePoints1.get(i1).copy(), linePoints2.get(i2).copy(), lineLumaThreshold);
                    double score = (similarityA + similarityB) / 2;
                    if (selfThreshold > similarityA || selfThreshold > similarityB || pairThreshold > score) {
                        continue;
                    }
                    // The strict comparison keeps the first pair found on a tie, in order of i1
                    // then i2; if no pair passes, the result stays null.
                    if (bestScore < score) {
                        bestScore = score;
                        matchingLinePoints = new PointPair(linePoints1.get(i1).copy(), linePoints2.get(i2).copy());
                    }
                }
            }
        }
        return matchingLinePoints;
    }

    // Share of set pixels along the thresholded line between two points.
    protected static double similarity(ByteBitmap2 source, PointF2 pointO, PointF2 pointQ, byte threshold) {
        double result = 0;
        ByteBitmap2 lineS = LineRasterizer.extractLine(
                source,
                GeometryUtils.toIntPoint(pointO),
                GeometryUtils.toIntPoint(pointQ),
                (byte) -1);
        ByteBitmap2 lineT = Thresholder.applyThreshold(lineS, threshold);

        byte[] pixels = lineT.data;
        double sum = 0;
        // Any nonzero unsigned value counts as set, so 8 set pixels out of 10 give 0.8.
        for (int px1 = 0; px1 < pixels.length; px1++) {
            byte px = pixels[px1];
            int luma = px & 0xFF;
            if (0 < luma) sum++;
        }
        // Guards the division when the extracted line has no pixels.
        if (0 == pixels.length) {
            return 0;
        }
        result = (double) sum / pixels.length;
        return result;
    }

    protected static List<PointF2> sampleLine(IntPoint pointS, IntPoint pointT, LineGeometry sVector, double oOffset, int leftRadius, int rightRadius) {
        List<PointF2> linePoints = new ArrayList<>();
        // Produces leftRadius + rightRadius + 1 points, ordered from the smallest offset to the
        // largest.
        for (int offset = -leftRadius; offset <= rightRadius; offset++) {
            PointF2 linePoint = GeometryUtils.offsetPointOnAxisFloat(
                    oOffset + offset,
                    sVector,
                    GeometryUtils.toPointF(pointS),
                    GeometryUtils.toPointF(pointT),
                    true).copy();
            linePoints.add(linePoint.copy());
        }
        return linePoints;
    }

    protected static class CurveContext {
        public BarcodeResult input;
        public float radius;
        public Quad center;

        protected void init() {
            // center is a new Quad built from the barcode bounds; every later step uses it as the
            // base geometry.
            this.center = new Quad(this.input.bounds);

            PointF2 left = new PointF2((input.bounds.first.getX() + input.bounds.fourth.getX()) / 2.0F, (input.bounds.first.getY() + input.bounds.fourth.getY()) / 2.0F);
            PointF2 right = new PointF2((input.bounds.second.getX() + input.bounds.third.getX()) / 2.0F, (input.bounds.second.getY() + input.bounds.third.getY()) / 2.0F);
            // The radius is the distance between the midpoints of the first–fourth and
            // second–third edges, plus one: midpoints (0,5) and (20,5) give 21.
            radius = (float) GeometryUtils.distanceFloatPoints(left, right) + 1;
        }
        /**
         * Set by trace after buildEndpoint returns; findMidpoint reads its count.
         */
        public CffStringIndex result = null;

        public CurveContext(BarcodeResult barcode) {
            // input must be set before init, because init reads its bounds.
            this.input = barcode;
            init();
        }
    }
}
