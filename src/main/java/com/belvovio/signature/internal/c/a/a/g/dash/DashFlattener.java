/*
 * Sits as a PathSink stage in front of another sink. moveTo restarts the dash pattern from the
 * phase worked out once in the constructor, lineTo cuts straight segments at dash boundaries by
 * distance, and quadTo and curveTo hand curves to a BezierFlattener that finds split parameters by
 * approximate arc length. Every piece goes through emitSegment, which forwards it only while the
 * pen is down and delays the sink's moveTo until the first visible piece. The dash index, the
 * length already used and the pen state carry over across the segments of one subpath.
 */
package com.belvovio.signature.internal.c.a.a.g.dash;

import com.belvovio.signature.internal.shaded.imaging.core.graphics.math.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;

/**
 * Splits incoming path segments into dashes and forwards the visible parts to the next sink.
 */
public class DashFlattener implements PathSink {

    /**
     * Walks a quadratic or cubic curve by arc length, subdividing it until the pieces are flat enough.
     */
    private static final class BezierFlattener {

        private enum Side {
            LEFT,
            RIGHT
        }

        /**
         * Holds one row per subdivision depth, 0 to 4. Each row holds up to eight floats, so a
         * quadratic uses only the first six.
         */
        private final float[][] controlPoints;
        /**
         * For each level, LEFT means the other half at that level is still waiting for advance,
         * and RIGHT means both halves are done.
         */
        private final Side[] sides;
        private int pointCount;
        /**
         * Hold the parameter range of the current flat piece and the arc lengths at its end and
         * start, summed over the pieces walked so far.
         */
        private float tMax;
        private float lengthSoFar;
        private float tStart;
        private float lengthStart;
        /**
         * tCurrent holds the arc length consumed by solve so far, not a curve parameter.
         */
        private float tCurrent;
        private float remainder;
        private int depth;
        private boolean finished;
        private final float[] coefficients;
        /**
         * Caches the flatness of the current piece as -1 (not yet checked), 0 (not flat) or 1
         * (flat); subdivide resets it for every new piece.
         */
        private int flatCheck;
        private final float[] solution;
        private final float[] polynomial;

        BezierFlattener() {
            coefficients = new float[3];
            flatCheck = -1;
            solution = new float[4];
            // A value of -1 in polynomial[2] marks the cubic coefficients as not yet computed for
            // the current piece.
            polynomial = new float[] {0.0F, 0.0F, -1.0F, 0.0F};
            controlPoints = new float[5][8];
            sides = new Side[4];
            tMax = Float.MAX_VALUE;
            lengthSoFar = Float.MAX_VALUE;
            tCurrent = Float.MIN_VALUE;
            depth = Integer.MIN_VALUE;
            remainder = Float.MAX_VALUE;
            finished = true;
        }

        void finish() {
        }

        /**
         * Eight floats are copied whatever count is, so controlBuffer must hold at least eight
         * entries.
         */
        void init(float[] controlBuffer, int count) {
            System.arraycopy(controlBuffer, 0, controlPoints[0], 0, 8);
            pointCount = count;
            depth = 0;
            lengthSoFar = lengthStart = tMax = tStart = 0.0F;
            subdivide();
            tCurrent = 0.0F;

            // If depth is still 0 after subdivide, the whole curve was flat enough as a single
            // piece and nothing is left to walk.
            if (depth > 0) {
                sides[0] = Side.LEFT;
                finished = false;
            } else {
                sides[0] = Side.RIGHT;
                finished = true;
            }
            remainder = 0.0F;
        }

        /**
         * Treats the piece as flat when its control polygon chords are nearly equal, relative to
         * hint. A cubic compares three chords and a quadratic two.
         */
        private boolean checkFlat(float hint) {
            if (flatCheck == -1) {
                float[] c = coefficients;
                if (!MathUtil.isClose(c[0], c[1], hint * c[1])) {
                    flatCheck = 0;
                    return false;
                }
                if (pointCount == 8
                        && !(MathUtil.isClose(c[1], c[2], hint * c[2])
                        && MathUtil.isClose(c[0], c[2], hint * c[2]))) {
                    flatCheck = 0;
                    return false;
                }
                flatCheck = 1;
                return true;
            }
            return flatCheck == 1;
        }

        /**
         * Returns the curve parameter at which s more arc length has been used, or 1 if the curve
         * ends first.
         */
        float solve(float s) {
            float target = tCurrent + s;
            // If the curve runs out before the target, remainder keeps the length left on the
            // curve so the caller can carry it into the current dash.
            while (lengthSoFar < target) {
                if (finished) {
                    remainder = lengthSoFar - tCurrent;
                    return 1.0F;
                }
                advance();
            }

            // Linear fraction of the target within the current piece: a piece spanning lengths 10
            // to 14 with target 11 gives 0.25.
            float t = (target - lengthStart) / (lengthSoFar - lengthStart);
            tCurrent = target;

            // For an uneven piece the fraction is refined. It solves the one-dimensional Bezier
            // with control values 0, the first chord, the first plus second chord, and the total
            // chord for cubics, for the parameter where it equals the fraction times the total.
            if (!checkFlat(0.05F)) {
                float[] c = polynomial;
                if (c[2] < 0.0F) {
                    float x3 = 0.0F + coefficients[0];
                    float y3 = x3 + coefficients[1];
                    if (pointCount == 8) {
                        float z3 = y3 + coefficients[2];
                        c[0] = 3.0F * (x3 - y3) + z3;
                        c[1] = 3.0F * (y3 - 2.0F * x3);
                        c[2] = 3.0F * x3;
                        c[3] = -z3;
                    } else if (pointCount == 6) {
                        c[0] = 0.0F;
                        c[1] = y3 - 2.0F * x3;
                        c[2] = 2.0F * x3;
                        c[3] = -y3;
                    }
                }

                int roots = MathUtil.solveCubic(c[0], c[1], c[2], t * c[3], solution, 0, 0.0F, 1.0F);
                // The linear estimate is replaced only when exactly one root in [0, 1] is found.
                if (roots == 1 && !Float.isNaN(solution[0])) {
                    t = solution[0];
                }
            }

            // Maps the local parameter into the whole curve: a piece covering 0.25 to 0.5 with
            // local value 0.4 gives 0.35.
            float result = t * (tMax - tStart) + tStart;
            if (result >= 1.0F) {
                result = 1.0F;
                finished = true;
            }
            remainder = s;
            return result;
        }

        float getLength() {
            return remainder;
        }

        /**
         * Climbs back to the deepest level whose other half is still pending, marks it RIGHT and
         * copies that level's stored half down one level to be subdivided. If every level is
         * RIGHT, the curve is finished.
         */
        private void advance() {
            int levelIndex = depth - 1;
            while (sides[levelIndex] == Side.RIGHT) {
                if (levelIndex == 0) {
                    depth = 0;
                    finished = true;
                    return;
                }
                levelIndex--;
            }

            sides[levelIndex] = Side.RIGHT;
            System.arraycopy(controlPoints[levelIndex], 0, controlPoints[levelIndex + 1], 0, 8);
            depth = levelIndex + 1;
            subdivide();
        }

        private void subdivide() {
            float initialLength = estimateLength();
            if (initialLength >= 0.0F) {
                tStart = tMax;
                lengthStart = lengthSoFar;
                // A piece at depth d covers 1/2^d of the range; depth 2 adds 0.0625 * 4 = 0.25.
                // The shift binds looser than the subtraction, so this is 1 << (4 - depth).
                tMax = tMax + 0.0625F * (1 << 4 - depth);
                lengthSoFar += initialLength;
                polynomial[2] = -1.0F;
                flatCheck = -1;
                return;
            }

            // src and left are the same row, so the half written there stays at this level for
            // advance, while the next level's row is walked first.
            float[] src = controlPoints[depth];
            float[] dst = controlPoints[depth + 1];
            float[] left = controlPoints[depth];
            MathUtil.splitCurveInHalf(src, 0, dst, 0, left, 0, pointCount);
            sides[depth] = Side.LEFT;
            depth++;
            subdivide();
        }

        // Returns the averaged length of the current piece, or -1 when it still needs subdividing.
        private float estimateLength() {
            // Each chord of the control polygon is also stored in coefficients for checkFlat and
            // solve.
            float[] arr = controlPoints[depth];
            float accumulated = 0.0F;
            float prevX = arr[0];
            float prevY = arr[1];

            for (int i = 2; i < pointCount; i += 2) {
                float x = arr[i];
                float y = arr[i + 1];
                float segment = MathUtil.distance(prevX, prevY, x, y);
                accumulated += segment;
                coefficients[i / 2 - 1] = segment;
                prevX = x;
                prevY = y;
            }

            float direct = MathUtil.distance(arr[0], arr[1], arr[pointCount - 2], arr[pointCount - 1]);
            // Depth 4 is accepted untested, so a curve splits into at most sixteen pieces. A
            // polygon of 10.02 against a chord of 10 is split; a polygon of 10.005 is kept with an
            // estimate of 10.0025.
            if (accumulated - direct < 0.01F || depth == 4) {
                return (accumulated + direct) / 2.0F;
            }
            return -1.0F;
        }
    }

    private final float tolerance = 1E-7F;
    private PathSink sink;
    private float[] dashArray;
    private int dashCount;
    /**
     * These keep the dash state reached after the phase, so every moveTo restarts the pattern at
     * the same point.
     */
    private float startOffset;
    private boolean startOn;
    private int initialIndex;
    private boolean needsMove;
    private boolean pendingMove;
    private int dashIndex;
    private boolean penDown;
    private float dashRemaining;
    /**
     * lastX and lastY hold the subpath start for closePath. curX and curY are the current point,
     * which moves after each emitted piece.
     */
    private float lastX;
    private float lastY;
    private float curX;
    private float curY;
    private final float[] buffer;
    private final BezierFlattener curve = new BezierFlattener();

    public DashFlattener(float phase, float[] dashes, PathSink next) {
        sink = next;
        buffer = new float[16];

        float remaining = phase;
        if (remaining < 0.0F) {
            throw new IllegalArgumentException("phase < 0 !");
        }

        dashArray = dashes;
        dashCount = dashArray.length;
        penDown = true;
        int index = 0;
        // The phase is consumed whole dashes at a time, toggling the pen each time. Phase 5 with
        // {4, 2} skips the first dash, leaving index 1, pen up and 1 unit into the gap. Index 0 is
        // read, so dashes must not be empty.
        float gap = dashArray[index];
        while (remaining >= gap) {
            remaining -= gap;
            index = (index + 1) % dashCount;
            updateDashState(index);
            gap = dashArray[index];
        }

        dashRemaining = remaining;
        startOffset = remaining;
        startOn = penDown;
        initialIndex = index;
        needsMove = true;
        pendingMove = false;
    }

    @Override
    public void moveTo(float x, float y) {
        // The sink receives nothing yet; emitSegment sends the moveTo only when a visible piece
        // follows.
        pendingMove = true;
        dashIndex = initialIndex;
        penDown = startOn;
        dashRemaining = startOffset;
        curX = x;
        lastX = x;
        curY = y;
        lastY = y;
        needsMove = true;
    }

    @Override
    public void lineTo(float x, float y) {
        float dx = x - curX;
        float dy = y - curY;
        float distance = dx * dx + dy * dy;

        // Zero-length or non-finite segments are dropped without changing the dash state or the
        // current point.
        if (distance == 0.0F || Float.isInfinite(distance) || Float.isNaN(distance)) {
            return;
        }

        float length = (float) Math.sqrt(distance);
        float nx = dx / length;
        float ny = dy / length;

        float[] ptBuf = buffer;
        float[] dashes = dashArray;
        float len = dashes[dashIndex] - dashRemaining;

        // Loops while the rest of the segment overruns the current dash, unless len is below
        // tolerance or too small to change length in float arithmetic. Example: length 10, dashes
        // {4, 2} and 1 unit used splits after 3, 2 and 4, then the last 1 is emitted and
        // dashRemaining becomes 1.
        while (!(length <= len || len < tolerance || length - len == length)) {
            // Split points are measured from curX and curY, which emitSegment moves to each split.
            // When part of the dash is used, ratio shortens the step to len.
            if (dashRemaining == 0.0F) {
                ptBuf[0] = curX + nx * dashes[dashIndex];
                ptBuf[1] = curY + ny * dashes[dashIndex];
            } else {
                float ratio = len / dashes[dashIndex];
                ptBuf[0] = curX + ratio * (nx * dashes[dashIndex]);
                ptBuf[1] = curY + ratio * (ny * dashes[dashIndex]);
            }

            emitSegment(ptBuf, 0, 4);
            length -= len;
            dashIndex = (dashIndex + 1) % dashCount;
            updateDashState(dashIndex);
            dashRemaining = 0.0F;
            len = dashes[dashIndex];
        }

        ptBuf[0] = x;
        ptBuf[1] = y;
        emitSegment(ptBuf, 0, 4);
        dashRemaining += length;

        // A segment ending exactly on a dash boundary moves on to the next dash, so the next
        // segment starts it fresh.
        if (Math.abs(length - len) < tolerance) {
            dashRemaining = 0.0F;
            dashIndex = (dashIndex + 1) % dashCount;
            updateDashState(dashIndex);
        }
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        buffer[0] = curX;
        buffer[1] = curY;
        buffer[2] = x1;
        buffer[3] = y1;
        buffer[4] = x2;
        buffer[5] = y2;
        flattenCurve(6);
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        buffer[0] = curX;
        buffer[1] = curY;
        buffer[2] = x1;
        buffer[3] = y1;
        buffer[4] = x2;
        buffer[5] = y2;
        buffer[6] = x3;
        buffer[7] = y3;
        flattenCurve(8);
    }

    @Override
    public void closePath() {
        // Draws back to the subpath start, then moveTo resets the pattern, so the next subpath
        // does not continue it.
        lineTo(lastX, lastY);
        moveTo(lastX, lastY);
    }

    @Override
    public void pathDone() {
        sink.pathDone();
    }

    // Index 0 always starts a visible dash; every further index toggles visibility.
    private void updateDashState(int index) {
        if (index == 0) {
            penDown = true;
        } else {
            penDown = !penDown;
        }
    }

    private void emitSegment(float[] points, int offset, int length) {
        // The last two floats of the piece become the current point whether or not the piece was
        // drawn.
        float endX = points[offset + length - 4];
        float endY = points[offset + length - 3];

        if (penDown) {
            if (pendingMove) {
                emitMove(curX, curY);
                pendingMove = false;
            }
            dispatchSegment(points, offset, length);
        } else {
            // A hidden piece forces a fresh moveTo before the next visible one.
            needsMove = false;
            pendingMove = true;
        }

        curX = endX;
        curY = endY;
    }

    private void flattenCurve(int count) {
        // A curve whose points all coincide is ignored, like a zero-length line.
        if (isLine(buffer, count)) {
            return;
        }

        curve.init(buffer, count);

        float splitT;
        float prevT = 0.0F;
        int offset = 0;

        while ((splitT = curve.solve(dashArray[dashIndex] - dashRemaining)) < 1.0F) {
            // A splitT of 0 means the dash ends at the curve start, so only the dash index
            // advances.
            if (splitT != 0.0F) {
                // The parameter is rescaled to the part left after the previous split: prevT 0.4
                // and splitT 0.7 give 0.3 / 0.6 = 0.5.
                MathUtil.splitCurveAt((splitT - prevT) / (1.0F - prevT),
                        buffer, offset,
                        buffer, 0,
                        buffer, count, count);
                prevT = splitT;
                // The first part is emitted from index 2, which skips its start point; later
                // splits read the rest from offset count.
                emitSegment(buffer, 2, count);
                offset = count;
            }

            dashIndex = (dashIndex + 1) % dashCount;
            updateDashState(dashIndex);
            dashRemaining = 0.0F;
        }

        emitSegment(buffer, offset + 2, count);
        // Adds the arc length used on the final part to the dash in progress.
        dashRemaining += curve.getLength();

        if (dashRemaining >= dashArray[dashIndex]) {
            dashRemaining = 0.0F;
            dashIndex = (dashIndex + 1) % dashCount;
            updateDashState(dashIndex);
        }

        curve.finish();
    }

    private static boolean isLine(float[] pts, int capacity) {
        for (int i = 2; i < capacity; i++) {
            if (pts[i] != pts[i - 2]) {
                return false;
            }
        }
        return true;
    }

    private void emitMove(float x, float y) {
        sink.moveTo(x, y);
    }

    private void dispatchSegment(float[] pts, int offset, int length) {
        // The count includes the start point, so 4 is a line, 6 a quadratic and 8 a cubic; any
        // other count emits nothing.
        switch (length) {
            case 4:
                sink.lineTo(pts[0 + offset], pts[1 + offset]);
                break;
            case 6:
                sink.quadTo(pts[0 + offset],
                        pts[1 + offset],
                        pts[2 + offset],
                        pts[3 + offset]);
                break;
            case 8:
                sink.curveTo(pts[0 + offset],
                        pts[1 + offset],
                        pts[2 + offset],
                        pts[3 + offset],
                        pts[4 + offset],
                        pts[5 + offset]);
                break;
            default:
                return;
        }
    }
}
