/*
 * Tries each corner of the frame, scaled by 6, as the reference point for a candidate, and returns
 * the first one that yields a result. For each corner the quad is aligned to that corner, and runs
 * are counted along its first edge. A run count from 6 to 20 is needed before FormatReader decodes
 * the format. A successful decode is then placed in the frame using corners scaled by 7 and
 * per-version inset factors. abortCheck is consulted once before the search and again before each
 * corner is tried.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.contour.Frame;
import com.belvovio.signature.internal.barcode.internal.decoding.Constants;
import com.belvovio.signature.internal.drawing4.PointF2;

/**
 * Searches the scaled corners of a frame for a candidate and builds its result
 */
class Locator extends MarkDetector {

    /**
     * Tries each scaled corner as a candidate, returns null if none matches
     *
     * @param frame State
     */
    public static CandidateContext find(Frame frame, ByteBitmap2 bitmap, AbortCheck abortCheck) {
        abortCheck.shouldAbort(true);

        // Corners scaled by 6 are used for detection, while buildResult scales by 7 to place the
        // pattern.
        QuadGroup scaledCorners = SignatureGeometry.scaledCorners(frame, 6.0D);
        for (int quadIndex = 0; quadIndex < scaledCorners.getCount(); ++quadIndex) {
            abortCheck.shouldAbort(true);
            // Each reference point is passed as a copy, so an attempt cannot alter the shared
            // corner set.
            CandidateContext candidateResult = tryCandidate(frame, scaledCorners.getQuad(quadIndex).copy(), scaledCorners, bitmap);
            if (candidateResult != null) {
                return candidateResult;
            }
        }

        return null;
    }

    /**
     * Attempt for one reference corner; the run count must lie between 6 and 20
     */
    private static CandidateContext tryCandidate(Frame frame, PointF2 reference, QuadGroup cornerSet, ByteBitmap2 bitmap) {
        SignatureGeometry.Quad alignment = SignatureGeometry.alignQuadToPoint(reference.copy(), cornerSet);
        // Counts runs between the first two aligned corners, with 11 passed as the scale argument;
        // counts outside 6 to 20 reject this corner before any format sampling is done.
        int candidateSize = countAlignedRuns(frame, alignment.firstCorner.copy(), alignment.secondCorner.copy(), bitmap, 11.0D);
        if (candidateSize < 6 || candidateSize > 20) {
            return null;
        }

        CandidateContext.Candidate version = FormatReader.decodeFormat(frame, alignment, bitmap);
        return version != null ? buildResult(frame, version, alignment) : null;
    }

    /**
     * Assembles the final result
     */
    private static CandidateContext buildResult(Frame frame, CandidateContext.Candidate code, SignatureGeometry.Quad alignment) {
        CandidateContext answer = new CandidateContext(frame);
        answer.candidate = code;

        // Realigns the corner set, now scaled by 7, to the first corner of the detection quad so
        // that patternEdge starts from the same reference.
        QuadGroup cornerSet = SignatureGeometry.scaledCorners(frame, 7.0D);
        SignatureGeometry.Quad patternEdge = SignatureGeometry.alignQuadToPoint(alignment.firstCorner.copy(), cornerSet);
        patternEdge.firstCorner.copyFrom(answer.offset);

        SignatureGeometry.OrientedBox sideBox = SignatureGeometry.selectSideByPoints(frame, patternEdge.firstCorner.copy(), patternEdge.secondCorner.copy());
        // The insets are the side box width and height multiplied by factors from the tables
        // indexed by code.version. This makes the placement depend on the decoded value.
        double xInset = sideBox.width * Constants.BASE_OFFSETS[code.version];
        double yInset = sideBox.height * Constants.ALT_OFFSETS[code.version];

        PointF2 horizon = GeometryUtils.pickOffsetPointAxis(sideBox.startLine, xInset, patternEdge.firstCorner.copy(), patternEdge.secondCorner.copy(), true).copy();
        // The centre is the horizontal offset point moved one unit along x.
        answer.center = new PointF2(horizon.getX() + 1.0F, horizon.getY());

        PointF2 vertical = GeometryUtils.pickOffsetPointAxis(sideBox.endLine, yInset, patternEdge.firstCorner.copy(), patternEdge.fourthCorner.copy(), true).copy();
        vertical.copyFrom(answer.xAxisPoint);

        // The diagonal point comes from the angle formed by the Manhattan distances of the two
        // side-line origins to the x-axis point and the centre.
        PointF2 diag = GeometryUtils.angleAtVertexFloat(GeometryUtils.manhattanDistance(sideBox.startLine.origin(), answer.xAxisPoint.copy()), GeometryUtils.manhattanDistance(sideBox.endLine.origin(), answer.center.copy()), answer.yAxisPoint.copy());
        diag.copyFrom(answer.yAxisPoint);

        return answer;
    }
}
