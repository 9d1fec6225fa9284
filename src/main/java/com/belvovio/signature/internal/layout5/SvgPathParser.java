/*
 * Parses SVG path data into figures and appends them to the ClipPathRef given to the constructor.
 * parse splits the string into command-letter and argument groups with a regex, then trims and
 * validates each argument list. It then dispatches to a helper that converts relative coordinates,
 * appends line or curve segments to the figure being built, and advances the current point. Points
 * are two floats packed into a long via FloatBits, with x read from the low 32 bits. The current
 * point, subpath start, last cubic and quadratic controls and the open figure are instance state
 * shared across commands.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.internal.ArcPoints;
import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.CubicCurve;
import com.belvovio.signature.internal.document.layout.internal.FieldNodeList;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.RectConverter;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.layout5.ref.RefDouble;

final class SvgPathParser {
    /**
     * Output container; commitFigure adds finished figures to its figure list.
     */
    private ClipPathRef figures;
    /**
     * Each match is one command letter (group 1) plus the text up to the next command letter
     * (group 2), which holds that command's arguments, e.g. "M10 20L5 5" yields "M" with "10 20"
     * and "L" with "5 5".
     */
    private static PatternMatcher commandPattern = new PatternMatcher("(M|m|Z|z|L|l|H|h|V|v|C|c|S|s|Q|q|T|t|A|a)([^MmZzLlHhVvCcSsQqTtAa]+)?");
    /**
     * Packed (x, y) where the previous command ended; relative coordinates and the start of each
     * new segment are taken from here.
     */
    private long currentPoint = 0;
    /**
     * Second control point of the last cubic, mirrored by s; resetControlPoints keeps it only
     * across consecutive c and s commands.
     */
    private long lastCubicControl = 0;
    /**
     * Control point of the last quadratic, mirrored by t; kept only across consecutive q and t
     * commands.
     */
    private long lastQuadControl = 0;
    /**
     * Point set by the latest move; z returns the current point here.
     */
    private long subpathStart = 0;
    /**
     * Figure receiving segments; null after z until the next command creates a fresh one.
     */
    private GraphicsPath2 currentFigure;

    SvgPathParser(ClipPathRef figures) {
        this.figures = figures;
    }

    /**
     * Each command is parsed, trimmed and validated on its own; an invalid one is reported as a
     * warning and skipped without stopping the loop, and the figure still open at the end is
     * committed.
     */
    final void parse(String data, HtmlRenderContext context) throws Exception {
        if (!StringUtil2.hasText(data)) {
            return;
        }

        // Tells moveTo whether the previous accepted command was also a move, so it can drop a
        // segment holding only a start point.
        boolean prevCommandIsMove = false;

        for (Match2 match : (Iterable<Match2>) commandPattern.matches(data)) {
            char command = match.getGroups().get(1).getValue().charAt(0);
            char normalizedCommand = StringUtil2.toLower(command);
            // upper-case commands use absolute coordinates
            boolean isAbsoluteCommand = (normalizedCommand != command);

            // Created lazily so the first command, and any command after z, has a figure to write
            // into.
            if (currentFigure == null) {
                currentFigure = new GraphicsPath2();
            }

            String args = match.getGroups().get(2).getValue();
            // Arc arguments go through a separate parser from the other commands.
            float[] argValues = normalizedCommand == 'a'
                    ? TableUtil.parseArcFloats(args)
                    : TableUtil.parseFloats(args, true);

            // Runs before validation, so even a rejected command clears the control points that a
            // later s or t would mirror.
            resetControlPoints(normalizedCommand);
            if (argValues != null) {
                argValues = normalizeArgs(normalizedCommand, argValues);
            }

            // A rejected command leaves the current point and figure unchanged and does not update
            // prevCommandIsMove.
            if (!hasValidArgCount(normalizedCommand, argValues)) {
                context.reportWarning(16777216, StringUtil.format("Path command '{0}' has incorrect number of parameters and has been ignored.", command));
                continue;
            }

            switch (normalizedCommand) {
                case 'm':
                    moveTo(isAbsoluteCommand, argValues, prevCommandIsMove);
                    break;
                case 'z':
                    // Closing moves the current point back to the subpath start so a following
                    // relative command is measured from there, then the closed figure is committed
                    // and cleared.
                    currentPoint = subpathStart;
                    currentFigure.setClosed(true);
                    commitFigure(currentFigure);
                    currentFigure = null;
                    break;
                case 'l':
                    lineTo(argValues, isAbsoluteCommand);
                    break;
                case 'h':
                    // h and v are rewritten as coordinate pairs so lineTo can draw them.
                    argValues = expandHorizontalVertical(argValues, isAbsoluteCommand, false);
                    lineTo(argValues, isAbsoluteCommand);
                    break;
                case 'v':
                    argValues = expandHorizontalVertical(argValues, isAbsoluteCommand, true);
                    lineTo(argValues, isAbsoluteCommand);
                    break;
                case 'c':
                    cubicTo(argValues, isAbsoluteCommand);
                    break;
                case 's':
                    smoothCubicTo(argValues, isAbsoluteCommand);
                    break;
                case 'q':
                    quadTo(argValues, isAbsoluteCommand);
                    break;
                case 't':
                    smoothQuadTo(argValues, isAbsoluteCommand);
                    break;
                case 'a':
                    arcTo(argValues, isAbsoluteCommand);
                    break;
                default:
                    context.reportWarning(16777216, StringUtil.format("Path command '{0}' is unsupported and has been ignored.", command));
                    break;
            }

            prevCommandIsMove = (normalizedCommand == 'm');
        }

        // Commits the last unclosed figure; commitFigure ignores null when the path ended with z.
        commitFigure(currentFigure);
    }

    /**
     * Trims each list to whole argument groups so trailing extras are dropped, e.g. 'l' with 5
     * numbers keeps 4 and 'a' with 15 keeps 14; a move with fewer than two values becomes null so
     * validation rejects it.
     */
    private static float[] normalizeArgs(char command, float[] args) {
        switch (command) {
            case 'm':
                return (args.length >= 2) ? trimToMultiple(args, 2) : null;
            case 'l':
            case 't':
                return trimToMultiple(args, 2);
            case 'h':
            case 'v':
                return (args.length > 0) ? args : null;
            case 'c':
                return trimToMultiple(args, 6);
            case 's':
            case 'q':
                return trimToMultiple(args, 4);
            case 'a':
                return trimToMultiple(args, 7);
            default:
                return args;
        }
    }

    /**
     * Returns args unchanged when it is already a non-empty multiple of step or no longer than one
     * group, leaving hasValidArgCount to reject the short case; otherwise copies the largest
     * whole-group prefix, e.g. 13 values with step 6 become 12.
     */
    private static float[] trimToMultiple(float[] args, int step) {
        if (args.length > 0 && args.length % step == 0) {
            return args;
        }
        if (args.length > step) {
            float[] trimmed = new float[(args.length / step) * step];
            System.arraycopy(args, 0, trimmed, 0, trimmed.length);
            return trimmed;
        }
        return args;
    }

    /**
     * Expected counts: m at least one pair, l and t whole pairs, h and v at least one value, c
     * groups of 6, s and q groups of 4, a groups of 7; null lists fail.
     */
    private static boolean hasValidArgCount(char command, float[] args) {
        if (args == null) {
            return false;
        }
        switch (command) {
            case 'm':
                return args.length >= 2;
            case 'l':
            case 't':
                return args.length > 0 && args.length % 2 == 0;
            case 'h':
            case 'v':
                return args.length > 0;
            case 'c':
                return args.length > 0 && args.length % 6 == 0;
            case 's':
            case 'q':
                return args.length > 0 && args.length % 4 == 0;
            case 'a':
                return args.length > 0 && args.length % 7 == 0;
            default:
                return true;
        }
    }

    /**
     * The first pair starts a new figure and any further pairs become an implicit line-to in the
     * same absolute or relative mode, e.g. "m 10 10 5 0" from (0,0) moves to (10,10) and then
     * draws to (15,10).
     */
    private void moveTo(boolean isAbsoluteCommand, float[] argValues, boolean prevCommandIsMove) throws Exception {
        clearLoneMoveSegment(prevCommandIsMove);
        float[] p = new float[]{argValues[0], argValues[1]};
        beginFigure(p, isAbsoluteCommand);

        // Set after beginFigure so z returns to the moved-to point, not the point before the move.
        subpathStart = currentPoint;
        if (argValues.length - 2 > 0) {
            float[] nextArgs = new float[argValues.length - 2];
            ArrayUtil2.copy(argValues, 2, nextArgs, 0, nextArgs.length);
            lineTo(nextArgs, isAbsoluteCommand);
        }
    }

    // A move right after another move leaves a segment holding only its start point; drop it.
    private void clearLoneMoveSegment(boolean prevCommandIsMove) {
        FieldNodeList lineSegment;
        // currentFigure is non-null here because parse creates it before dispatch; segments are
        // cleared only when the first one is a FieldNodeList with at most one point, and this
        // happens before beginFigure decides whether to commit the figure.
        if (prevCommandIsMove
            && currentFigure.getCount() > 0
            && (lineSegment = ObjectUtil.safeCast(
                    currentFigure.getSegments().get(0),
                    FieldNodeList.class
            )) != null
            && lineSegment.getPoints().getCount() <= 1) {
            currentFigure.getSegments().clear();
        }
    }

    /**
     * c and s keep the cubic control for a following s, q and t keep the quadratic control for a
     * following t, and every other command clears both, so an s right after an L has no stored
     * control and uses the current point.
     */
    private void resetControlPoints(char normalizedCommand) {
        switch (normalizedCommand) {
            case 'c':
            case 's':
                lastQuadControl = 0;
                break;
            case 'q':
            case 't':
                lastCubicControl = 0;
                break;
            default:
                lastCubicControl = 0;
                lastQuadControl = 0;
                break;
        }
    }

    /**
     * A non-empty figure is committed before being replaced; a relative move is measured from the
     * current point, e.g. m 5 5 at (10,20) lands on (15,25).
     */
    private void beginFigure(float[] args, boolean isAbsolute) throws Exception {
        if (currentFigure.getCount() > 0) {
            commitFigure(currentFigure);
        }
        currentFigure = new GraphicsPath2();

        if (!isAbsolute) {
            args = toAbsolute(args, currentPoint, 2);
        }
        currentPoint = FloatBits.pack(args[0], args[1]);
    }

    /**
     * Relative pairs are chained, each measured from the one before, so "l 10 0 10 0" from (0,0)
     * reaches (10,0) and then (20,0); the current point ends at the last pair.
     */
    private void lineTo(float[] argValues, boolean isAbsolute) {
        float[] points = argValues;
        if (!isAbsolute) {
            points = toAbsolute(points, currentPoint, 2);
        }

        FieldNodeList segment = new FieldNodeList();
        // The current point opens the segment only when the figure is empty or its end differs
        // from it, so adjoining segments do not repeat the shared joint.
        if (currentFigure.getCount() == 0 || !ObjectUtil.areEqual(currentFigure.getEndCoordinate(), currentPoint)) {
            segment.getPoints().add(currentPoint);
        }
        addPoints(segment, points);

        ListUtil.add(currentFigure.getSegments(), segment);
        currentPoint = FloatBits.pack(
                points[points.length - 2],
                points[points.length - 1]
        );
    }

    private static void addPoints(FieldNodeList segment, float[] points) {
        // Packs each consecutive (x, y) pair as one point, keeping their order.
        for (int i = 0; i < points.length / 2; i++) {
            segment.getPoints().add( FloatBits.pack(
                points[i << 1],
                points[(i << 1) + 1]
            ));
        }
    }

    /**
     * Each group of 4 is (x2, y2, x, y); the first control point is the previous second control
     * mirrored about the current point, or the current point itself when no control is kept.
     */
    private void smoothCubicTo(float[] argValues, boolean isAbsolute) {
        float[] points = argValues;
        if (!isAbsolute) {
            points = toAbsolute(points, currentPoint, 4);
        }

        // addCubicSegment updates lastCubicControl and currentPoint, so each group in one s
        // command mirrors the group before it.
        for (int i = 0; i < points.length; i += 4) {
            long control = reflectControl(lastCubicControl, currentPoint);
            addCubicSegment(
                currentPoint,
                control,
                FloatBits.pack(points[i], points[i + 1]),
                FloatBits.pack(points[i + 2], points[i + 3])
            );
        }
    }

    /**
     * Each group of 6 holds two control points and an end point; with relative input all three are
     * offset from the same start, e.g. "c 1 1 2 2 3 3" from (10,10) gives (11,11), (12,12) and
     * (13,13).
     */
    private void cubicTo(float[] argValues, boolean isAbsolute) {
        float[] points = argValues;
        if (!isAbsolute) {
            points = toAbsolute(points, currentPoint, 6);
        }

        for (int i = 0; i < points.length; i += 6) {
            addCubicSegment(
                currentPoint,
                FloatBits.pack(points[i], points[i + 1]),
                FloatBits.pack(points[i + 2], points[i + 3]),
                FloatBits.pack(points[i + 4], points[i + 5])
            );
        }
    }

    /**
     * Recording p2 lets a following s mirror it.
     */
    private void addCubicSegment(long p0, long p1, long p2, long p3) {
        CubicCurve seg = new CubicCurve(p0, p1, p2, p3);
        ListUtil.add(currentFigure.getSegments(), seg);
        currentPoint = p3;
        lastCubicControl = p2;
    }

    /**
     * Each pair is an end point; the control is the previous quadratic control mirrored about the
     * current point, and relative pairs are chained like line-to pairs.
     */
    private void smoothQuadTo(float[] argValues, boolean isAbsolute) {
        float[] points = argValues;
        if (!isAbsolute) {
            points = toAbsolute(points, currentPoint, 2);
        }

        for (int i = 0; i < points.length; i += 2) {
            long control = reflectControl(lastQuadControl, currentPoint);
            addQuadSegment(
                currentPoint,
                control,
                FloatBits.pack(points[i], points[i + 1])
            );
        }
    }

    /**
     * Each group of 4 is a control point and an end point, both offset from the same start when
     * relative.
     */
    private void quadTo(float[] argValues, boolean isAbsolute) {
        float[] points = argValues;
        if (!isAbsolute) {
            points = toAbsolute(points, currentPoint, 4);
        }

        for (int i = 0; i < points.length; i += 4) {
            addQuadSegment(
                currentPoint,
                FloatBits.pack(points[i], points[i + 1]),
                FloatBits.pack(points[i + 2], points[i + 3])
            );
        }
    }

    private void addQuadSegment(long start, long control, long end) {
        // The quadratic is stored as a CubicCurve built from three points, and its control is kept
        // so a following t can mirror it.
        ListUtil.add(currentFigure.getSegments(), new CubicCurve(start, control, end));
        currentPoint = end;
        lastQuadControl = control;
    }

    /**
     * Mirrors control through point as 2 * point - control, e.g. control (6,8) about (10,10) gives
     * (14,12); when no control is stored the point itself is returned.
     */
    private static long reflectControl(long control, long point) {
        if (FloatBits.isEmpty(control)) {
            return point;
        }

        return FloatBits.pack(
            (2 * Float.intBitsToFloat((int) point) - Float.intBitsToFloat((int) control)),
            (2 * FloatBits.getY(point) - FloatBits.getY(control))
        );
    }

    /**
     * Each group of 7 is rx, ry, rotation in degrees, large-arc flag, sweep flag, x, y; a flag
     * counts as set only when it equals 1. Radii and end coordinates go through pixelToPoint, a
     * relative end is added to the current point, and each flattened arc is appended with one
     * absolute lineTo that moves the current point for the next group.
     */
    private void arcTo(float[] argValues, boolean isAbsolute) {
        for (int i = 0; i < argValues.length; i += 7) {
            double startX = Float.intBitsToFloat((int) this.currentPoint);
            double startY = FloatBits.getY(this.currentPoint);
            double sourceRadiusX = ConvertUtil.pixelToPoint(argValues[i]);
            double sourceRadiusY = ConvertUtil.pixelToPoint(argValues[i + 1]);
            double xAxisRotation = argValues[i + 2];
            boolean largeArc = MathUtils.areEqual(argValues[i + 3], 1.0F);
            boolean sweep = MathUtils.areEqual(argValues[i + 4], 1.0F);
            double endX = ConvertUtil.pixelToPoint(argValues[i + 5]);
            double endY = ConvertUtil.pixelToPoint(argValues[i + 6]);

            endX = isAbsolute ? endX : (startX + endX);
            endY = isAbsolute ? endY : (startY + endY);
            // A zero radius draws a straight line to the end point, and later arc groups continue
            // from there.
            if (MathUtils.isZero(sourceRadiusX) || MathUtils.isZero(sourceRadiusY)) {
                lineTo(new float[]{(float) endX, (float) endY}, true);
                continue;
            }

            RefDouble centerX = new RefDouble(0D);
            RefDouble centerY = new RefDouble(0D);
            RefDouble startAngle = new RefDouble(0D);
            RefDouble deltaAngle = new RefDouble(0D);
            RefDouble radiusX = new RefDouble(0D);
            RefDouble radiusY = new RefDouble(0D);
            computeArcParameters(startX, endX, startY, endY, sourceRadiusX, sourceRadiusY, xAxisRotation,
                        largeArc, sweep, centerX, centerY, startAngle, deltaAngle, radiusX, radiusY);
            double correctedCenterX = centerX.get();
            double correctedCenterY = centerY.get();

            ArcPoints converted = flattenArc(xAxisRotation, sweep, startAngle.get(), deltaAngle.get(),
                        radiusX.get(), radiusY.get(), correctedCenterX, correctedCenterY);

            lineTo(converted.toArray(), true);
        }
    }

    /**
     * Endpoint-to-center conversion: finds the ellipse center, start angle and signed angular span
     * in degrees that join the start and end points with the given radii and flags, writing them
     * through the RefDouble outputs.
     */
    private static void computeArcParameters(
            double startX,
            double endX,
            double startY,
            double endY,
            double sourceRadiusX,
            double sourceRadiusY,
            double xAxisRotation,
            boolean largeArc,
            boolean sweep,
            RefDouble centerX,
            RefDouble centerY,
            RefDouble startAngle,
            RefDouble deltaAngle,
            RefDouble radiusX,
            RefDouble radiusY) {
        double phi = MathUtils.toRadians(xAxisRotation);

        //step 1: compute (x1', y1')
        double x1 = Math.cos(phi) * (startX - endX) / 2 + Math.sin(phi) * (startY - endY) / 2;
        double y1 = -Math.sin(phi) * (startX - endX) / 2 + Math.cos(phi) * (startY - endY) / 2;

        //ensure radii are large enough
        radiusX.set(Math.abs(sourceRadiusX));
        radiusY.set(Math.abs(sourceRadiusY));
        double radiusXSquared = radiusX.get() * radiusX.get();
        double radiusYSquared = radiusY.get() * radiusY.get();
        double x1Squared = x1 * x1;
        double y1Squared = y1 * y1;

        double lambda = x1Squared / radiusXSquared + y1Squared / radiusYSquared;
        // Radii too small to span the two points are scaled by sqrt(lambda); e.g. start (0,0), end
        // (10,0), radii 2 and no rotation give x1 -5, y1 0 and lambda 6.25, so both radii become
        // 5.
        if (lambda > 1) {
            radiusX.set(radiusX.get() * Math.sqrt(lambda));
            radiusY.set(radiusY.get() * Math.sqrt(lambda));
            radiusXSquared = radiusX.get() * radiusX.get();
            radiusYSquared = radiusY.get() * radiusY.get();
        }

        //step 2: compute (cx', cy')
        double sign = (largeArc != sweep) ? 1 : -1;
        double corRadiusX = radiusX.get();
        double corRadiusY = radiusY.get();
        double coef = (radiusXSquared * radiusYSquared -
                       radiusXSquared * y1Squared -
                       radiusYSquared * x1Squared)
                / (radiusXSquared * y1Squared + radiusYSquared * x1Squared);

        // Rounding after scaling can make the radicand slightly negative, and coincident endpoints
        // make the denominator zero; both are clamped to 0, which puts the center at the midpoint.
        // In the example above the numerator is exactly 0, so the center is (5,0).
        if (coef < 0 || Double.isNaN(coef) || Double.isInfinite(coef)) {
            coef = 0;
        }

        coef = sign * Math.sqrt(coef);

        double centerPrimeX = coef * (corRadiusX * y1 / corRadiusY);
        double centerPrimeY = coef * (-(corRadiusY * x1 / corRadiusX));

        //step 3: compute (cx, cy) from (cx', cy')
        double _CenterX = (startX + endX) / 2 + (Math.cos(phi) * centerPrimeX - Math.sin(phi) * centerPrimeY);
        double _CenterY = (startY + endY) / 2 + (Math.sin(phi) * centerPrimeX + Math.cos(phi) * centerPrimeY);

        //step 4: compute θ1 and ∆θ
        double A = (x1 - centerPrimeX) / corRadiusX; //(x1 - cx_sep) / rx
        double B = (y1 - centerPrimeY) / corRadiusY; //(y1 - cy_sep) / ry
        double C = (-x1 - centerPrimeX) / corRadiusX;//(-x1 - cx_sep) / rx
        double D = (-y1 - centerPrimeY) / corRadiusY;//(-y1 - cy_sep) / ry
        double n = Math.sqrt(A * A + B * B); //the initial angle between the positive x-axis and the vector (A, B)
        double startInit = n > 0D // θ1 value
                      ? ((B < 0) ? -1D : 1D) * Math.acos(A / n)
                      : 0D;

        double startAngleCoef = startInit;
        //convert to degrees
        startAngleCoef = MathUtils.toDegrees(startAngleCoef);
        startAngle.set(startAngleCoef);

        // The sign of A * D - B * C gives the turning direction from the start vector to the end
        // vector; in the example A -1, B 0, C 1, D 0 give a start angle of 180 and a span of 180.
        double n2 = Math.sqrt((A * A + B * B) * (C * C + D * D));
        double deltaAngleCoef = n2 > 0D
                            ? ((A * D - B * C) < 0 ? -1D : 1D)
                              * Math.acos((A * C + B * D) / n2)
                            : 0D;

        //convert to degrees
        deltaAngleCoef = MathUtils.toDegrees(deltaAngleCoef);
        deltaAngle.set(deltaAngleCoef);

        // The sweep flag fixes the span's sign: 180 with sweep off becomes -180, and -90 with
        // sweep on becomes 270.
        if (!sweep && deltaAngle.get() > 0) {
            deltaAngle.set(deltaAngle.get() - 360);
        } else if (sweep && deltaAngle.get() < 0) {
            deltaAngle.set(deltaAngle.get() + 360);
        }

        //make sure angles are in the range -360 to 360
        deltaAngle.set(deltaAngle.get() % 360);
        startAngle.set(startAngle.get() % 360);

        centerX.set(_CenterX);
        centerY.set(_CenterY);
    }

    /**
     * Returns the points on the ellipse corresponding to the angle interval
     */
    private static ArcPoints flattenArc(
            double xAxisRotation,
            boolean sweep,
            double startAngle,
            double deltaAngle,
            double radiusX,
            double radiusY,
            double centerX,
            double centerY) {
        // The rotation is negated so that appendArcPoint's formula turns each point by the
        // positive rotation around the center.
        double phi = MathUtils.toRadians(-xAxisRotation);
        double cosPhi = Math.cos(phi);
        double sinPhi = Math.sin(phi);

        ArcPoints result = new ArcPoints();
        //Flatten the only needed angle interval of the circle
        double u1 = sweep ? startAngle : startAngle + deltaAngle;
        double u2 = sweep ? startAngle + deltaAngle : startAngle;
        double theta = u1;
        // Samples every 1 degree and then adds the exact upper angle, so a 180 degree span yields
        // 181 points.
        while (theta < u2) {
            appendArcPoint(sweep, radiusX, radiusY, centerX, centerY, theta, cosPhi, sinPhi, result);
            theta = theta + 1;
        }

        //Also consider the end point of the arc
        appendArcPoint(sweep, radiusX, radiusY, centerX, centerY, u2, cosPhi, sinPhi, result);
        return result;
    }

    private static void appendArcPoint(
            boolean sweep,
            double radiusX,
            double radiusY,
            double centerX,
            double centerY,
            double theta,
            double cosPhi,
            double sinPhi,
            ArcPoints result) {
        theta = MathUtils.toRadians(theta);
        double sourcePointX = radiusX * Math.cos(theta);
        double sourcePointY = radiusY * Math.sin(theta);
        double x = cosPhi * sourcePointX + sinPhi * sourcePointY + centerX;
        double y = -sinPhi * sourcePointX + cosPhi * sourcePointY + centerY;
        // Prepending y and then x at index 0 keeps each pair in x, y order while reversing the
        // pair sequence, so for start 180 and span -180 the result begins at angle 180 and ends at
        // 0.
        if(sweep)
        {
            result.add((float)x);
            result.add((float)y);
        }
        else
        {
            result.insert(0, (float)y);
            result.insert(0, (float)x);
        }
    }

    /**
     * The base point is refreshed from the last computed (x, y) at the start of each group of
     * commandStep values, so values within a group share one origin and each group starts from the
     * previous group's end.
     */
    private static float[] toAbsolute(float[] points, long control, int commandStep) {
        float[] result = new float[points.length];

        float x = Float.intBitsToFloat((int) control);
        float y = FloatBits.getY(control);

        for (int i = 0; i < result.length; i++) {
            if (i % commandStep == 0) {
                control = FloatBits.pack(x, y);
            }

            if (i % 2 == 0) {
                x = points[i] + Float.intBitsToFloat((int) control);
                result[i] = x;
            } else {
                y = points[i] + FloatBits.getY(control);
                result[i] = y;
            }
        }

        return result;
    }

    /**
     * Builds (x, y) pairs from h or v values: the fixed axis takes the current point's coordinate
     * when absolute, or 0 when relative so toAbsolute leaves it unchanged; e.g. "H 5 8" at (1,2)
     * becomes 5,2,8,2, while "h 5 8" becomes 5,0,8,0 and then (6,2) and (14,2).
     */
    private float[] expandHorizontalVertical(float[] coords, boolean isAbsolute, boolean isVertical) {
        float[] points = new float[coords.length << 1];
        for (int i = 0; i < points.length; i++) {
            float current;
            if (isVertical) {
                current = isAbsolute ? Float.intBitsToFloat((int) currentPoint) : 0;
                points[i] = (i % 2 == 0) ? current : coords[i / 2];
                continue;
            }

            current = isAbsolute ? FloatBits.getY(currentPoint) : 0;
            points[i] = (i % 2 == 0) ? coords[i / 2] : current;
        }
        return points;
    }

    /**
     * The first figure is always added; later ones are added only when BitConverter2.isEmpty
     * reports their bounds size as non-empty, and are otherwise dropped.
     */
    private void commitFigure(GraphicsPath2 figure) throws Exception {
        if (figure == null) {
            return;
        }

        if (figures.getCount() == 0) {
            ListUtil.add(figures.getFigureList(), figure);
            return;
        } else {
            RectF bounds = RectConverter.getBounds(figure);
            if (!BitConverter2.isEmpty(bounds.getSize())) {
                ListUtil.add(figures.getFigureList(), figure);
                return;
            }
        }
    }
}
