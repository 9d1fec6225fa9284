/*
 * Parses the path text held by a ShapeGeometry3 and replays it on that same object as figure
 * starts, lines, Bezier and quadratic curves and figure closes. parse scans command letters and
 * hands number reading to readNumber, which advances a shared index. Because computeAbsolute is
 * set, parse itself turns relative coordinates into absolute ones, raises quadratic segments to
 * cubic and passes arcs to addArcSegment, which splits them into cubic pieces. The private helpers
 * share currentPoint as the pen position and the started flag, which lets only the first move of
 * each figure call startFigure until closeFigure clears it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.system.StringUtil;

class SvgPathParser {
    private ShapeGeometry3 pathSink;
    /**
     * Set by the first move of a figure and cleared by closeFigure, so later moves inside one
     * figure never call startFigure again.
     */
    private boolean started = false;
    /**
     * Pen position after the last segment; the helpers either replace it with absolute values or
     * add relative offsets to it.
     */
    private PointF2 currentPoint = PointF2.empty();

    public SvgPathParser(ShapeGeometry3 pathSink) {
        this.pathSink = pathSink;
    }

    public void parse() {
        // Null or empty text produces no calls on the sink.
        if (StringUtil.isNullOrEmpty(pathSink.getText())) {
            return;
        }
        // previousControl is the last curve control point, reflected by S and T; firstPoint is the
        // subpath start restored by Z; previous is the absolute pen position.
        float previousControlX, previousControlY,
                firstPointX, firstPointY,
                previousX, previousY;
        // Points are resolved to absolute coordinates here before they reach the sink
        boolean computeAbsolute = true;
        boolean relativeCoordinate;
        int pathStringIndex = 0;
        float x, y;
        float x1, y1, x2, y2;
        char commandChar, lastCommandChar = ' ';
        previousControlX = 0f;
        previousControlY = 0f;
        firstPointX = 0f;
        firstPointY = 0f;
        previousX = 0f;
        previousY = 0f;

        String path = pathSink.getText();
        // Commas and whitespace runs become single spaces, so readNumber skips at most one
        // separator: "M10,20  L30,40" becomes "M10 20 L30 40".
        path = path.replace(',', ' ').replaceAll("\\s+", " ").trim();

        // The first character is taken as the first command.
        commandChar = path.charAt(pathStringIndex++);

        // The Z test lets a close that ends the text run once more even though the index is
        // already at the end.
        while (pathStringIndex < path.length() || commandChar == 'Z' || commandChar == 'z') {
            // Skips the space between a command letter and its first number.
            if (pathStringIndex < path.length() && path.charAt(pathStringIndex) == ' ') {
                pathStringIndex++;
            }

            char currentCommand = Character.toUpperCase(commandChar);
            // Lowercase letters mean offsets from the pen: 'l' upper-cases to 'L', differs, and so
            // is relative.
            relativeCoordinate = (commandChar != currentCommand);
            // Single-element array so readNumber can advance the position; the result is copied
            // back into pathStringIndex.
            int[] index = {pathStringIndex};
            switch (currentCommand) {
                case 'M':
                    x = readNumber(path, index);
                    y = readNumber(path, index);
                    pathStringIndex = index[0];
                    if (computeAbsolute) {
                        // Example: pen at (10,20) and "m 5 5" moves to (15,25), which also becomes
                        // the subpath start that Z returns to.
                        if (relativeCoordinate) {
                            previousX += x;
                            previousY += y;
                        } else {
                            previousX = x;
                            previousY = y;
                        }
                        firstPointX = previousX;
                        firstPointY = previousY;
                        moveTo(previousX, previousY, true);
                        break;
                    }
                    moveTo(x, y, !relativeCoordinate);
                    break;

                case 'L':
                    x = readNumber(path, index);
                    y = readNumber(path, index);
                    pathStringIndex = index[0];
                    if (computeAbsolute) {
                        if (relativeCoordinate) {
                            previousX += x;
                            previousY += y;
                        } else {
                            previousX = x;
                            previousY = y;
                        }
                        addLine(previousX, previousY, true);
                        break;
                    }
                    addLine(x, y, !relativeCoordinate);
                    break;
                case 'H':
                    x = readNumber(path, index);
                    pathStringIndex = index[0];
                    if (computeAbsolute) {
                        // H changes only x and keeps y, then sends an ordinary line to the new
                        // point.
                        previousX = relativeCoordinate ? previousX + x : x;
                        addLine(previousX, previousY, true);
                        break;
                    }
                    addHorizontalLine(x, !relativeCoordinate);
                    break;
                case 'V':
                    y = readNumber(path, index);
                    pathStringIndex = index[0];
                    if (computeAbsolute) {
                        previousY = relativeCoordinate ? previousY + y : y;
                        addLine(previousX, previousY, true);
                        break;
                    }
                    addHorizontalLine(y, !relativeCoordinate);
                    break;
                case 'Z':
                    if (computeAbsolute) {
                        // Returning the pen to the subpath start makes relative commands after Z
                        // offset from that start.
                        previousX = firstPointX;
                        previousY = firstPointY;
                    }
                    closeFigure();
                    break;
                case 'C':
                    x1 = readNumber(path, index);
                    y1 = readNumber(path, index);
                    x2 = readNumber(path, index);
                    y2 = readNumber(path, index);
                    x = readNumber(path, index);
                    y = readNumber(path, index);
                    pathStringIndex = index[0];
                    if (computeAbsolute) {
                        // All three relative points are offset from the same starting pen
                        // position, not from each other.
                        if (relativeCoordinate) {
                            x1 += previousX;
                            y1 += previousY;
                            x2 += previousX;
                            y2 += previousY;
                            x += previousX;
                            y += previousY;
                        }
                        addCubicCurve(x1, y1, x2, y2, x, y, true);
                        // The second control point is kept so a following S can reflect it.
                        previousControlX = x2;
                        previousControlY = y2;
                        previousX = x;
                        previousY = y;
                        break;
                    }
                    addCubicCurve(x1, y1, x2, y2, x, y, !relativeCoordinate);
                    break;
                case 'A':
                    float rx = readNumber(path, index);
                    float ry = readNumber(path, index);
                    float rotation = readNumber(path, index);
                    float flags = readNumber(path, index);
                    // Flags are read as numbers and count as set only when exactly 1, so 0 or any
                    // other value clears them.
                    boolean largeArcFlag = (flags == 1.0f);
                    flags = readNumber(path, index);
                    boolean sweepFlag = (flags == 1.0f);
                    x = readNumber(path, index);
                    y = readNumber(path, index);
                    pathStringIndex = index[0];
                    // Negative radii are used by their magnitude.
                    rx = Math.abs(rx);
                    ry = Math.abs(ry);
                    if (computeAbsolute) {
                        previousX = relativeCoordinate ? previousX + x : x;
                        previousY = relativeCoordinate ? previousY + y : y;
                        addArcSegment(previousX, previousY, rx, ry, rotation, largeArcFlag, sweepFlag, true);
                        break;
                    }
                    addArcSegment(x, y, rx, ry, rotation, largeArcFlag, sweepFlag, !relativeCoordinate);
                    break;
                case 'Q':
                    x1 = readNumber(path, index);
                    y1 = readNumber(path, index);
                    x = readNumber(path, index);
                    y = readNumber(path, index);
                    pathStringIndex = index[0];
                    // Cubic controls lie two thirds of the way from each end point toward the
                    // quadratic control: pen (0,0) and Q 3 3 6 0 give (2,2) and (4,2).
                    if (computeAbsolute) {
                        if (relativeCoordinate) {
                            x1 += previousX;
                            y1 += previousY;
                            x += previousX;
                            y += previousY;
                        }
                        // The quadratic curve is raised to a cubic one
                        addCubicCurve((previousX + 2 * x1) * 0.33333334f, (previousY + 2 * y1) * 0.33333334f,
                                (x + 2 * x1) * 0.33333334f, (y + 2 * y1) * 0.33333334f,
                                x, y, true);
                        // The quadratic control, not the cubic ones, is stored so a following T
                        // reflects that point.
                        previousControlX = x1;
                        previousControlY = y1;
                        previousX = x;
                        previousY = y;
                        break;
                    }
                    addQuadCurve(x1, y1, x, y, !relativeCoordinate);
                    break;
                case 'T':
                    x = readNumber(path, index);
                    y = readNumber(path, index);
                    pathStringIndex = index[0];

                    // After anything but Q or T the control collapses onto the pen, so the
                    // reflected control equals the pen point.
                    if (lastCommandChar != 'q' && lastCommandChar != 'Q' &&
                            lastCommandChar != 't' && lastCommandChar != 'T') {
                        previousControlX = previousX;
                        previousControlY = previousY;
                    }

                    if (computeAbsolute) {
                        // Reflects the stored control through the pen: pen (6,0) and control (3,3)
                        // give (9,-3).
                        float c1x = 2 * previousX - previousControlX;
                        float c1y = 2 * previousY - previousControlY;
                        // The reflection is computed from the pen before relative offsets move the
                        // end point.
                        if (relativeCoordinate) {
                            x += previousX;
                            y += previousY;
                        }

                        addCubicCurve((previousX + 2 * c1x) * 0.33333334f, (previousY + 2 * c1y) * 0.33333334f,
                                (x + 2 * c1x) * 0.33333334f, (y + 2 * c1y) * 0.33333334f,
                                x, y, true);
                        // Storing the reflected control lets a chain of T commands keep
                        // reflecting.
                        previousControlX = c1x;
                        previousControlY = c1y;
                        previousX = x;
                        previousY = y;
                        break;
                    }
                    addQuadCurveRelative(x, y, !relativeCoordinate);
                    break;
                case 'S':
                    x2 = readNumber(path, index);
                    y2 = readNumber(path, index);
                    x = readNumber(path, index);
                    y = readNumber(path, index);
                    pathStringIndex = index[0];

                    // After anything but C or S the first control falls back to the pen point.
                    if (lastCommandChar != 'c' && lastCommandChar != 'C' &&
                            lastCommandChar != 's' && lastCommandChar != 'S') {
                        previousControlX = previousX;
                        previousControlY = previousY;
                    }

                    if (computeAbsolute) {
                        if (relativeCoordinate) {
                            x2 += previousX;
                            y2 += previousY;
                            x += previousX;
                            y += previousY;
                        }
                        // Reflect the previous curve's control point through
                        // the current point
                        addCubicCurve(2 * previousX - previousControlX,
                                2 * previousY - previousControlY,
                                x2, y2,
                                x, y, true);
                        previousControlX = x2;
                        previousControlY = y2;
                        previousX = x;
                        previousY = y;
                        break;
                    }
                    addCubicCurveRelative(x2, y2, x, y, !relativeCoordinate);
                    break;
                default:
                    break;

            }

            // Saved before the next command is chosen; the S and T fallbacks and the reset below
            // test it.
            lastCommandChar = commandChar;
            if (pathStringIndex < path.length()) {
                // This is the case where a MoveTo is followed by one or
                // more coord pairs.  Consume the coord pair as a
                // LineTo.
                if (path.charAt(pathStringIndex) == '+' || path.charAt(pathStringIndex) == '-' || (path.charAt(pathStringIndex) >= '0' && path.charAt(pathStringIndex) <= '9')) {
                    if (commandChar == 'M') {
                        commandChar = 'L';
                    } else if (commandChar == 'm') {
                        commandChar = 'l';
                    }
                } else {
                    // Any other character becomes the next command; characters not handled in the
                    // switch fall to default and draw nothing.
                    commandChar = (char) path.charAt(pathStringIndex++);
                }
            } else {
                // At the end of the text a blank command stops the loop.
                commandChar = ' ';
            }

            // After a non-curve command the control point is reset to the pen, so a later S or T
            // starts from the pen.
            if (lastCommandChar != 'C' && lastCommandChar != 'c' &&
                    lastCommandChar != 'S' && lastCommandChar != 's' &&
                    lastCommandChar != 'Q' && lastCommandChar != 'q' &&
                    lastCommandChar != 'T' && lastCommandChar != 't') {
                previousControlX = previousX;
                previousControlY = previousY;
            }

        }
    }

    /**
     * A true flag means absolute coordinates that replace currentPoint; false adds them as
     * offsets. Only a move while started is false reaches the sink, as startFigure.
     */
    private void moveTo(float x, float y, boolean moveTo) {
        if (moveTo) {
            currentPoint = new PointF2(x, y);
        } else {
            currentPoint.setX(currentPoint.getX() + x);
            currentPoint.setY(currentPoint.getY() + y);
        }

        if (this.started == false) {
            this.pathSink.startFigure(currentPoint, true, true);
            started = true;
        }
    }

    /**
     * Same absolute or relative rule as moveTo, then sends a line to the new pen position.
     */
    private void addLine(float x, float y, boolean moveTo) {
        if (moveTo) {
            currentPoint = new PointF2(x, y);
        } else {
            currentPoint.setX(currentPoint.getX() + x);
            currentPoint.setY(currentPoint.getY() + y);
        }

        this.pathSink.lineTo(currentPoint);
    }

    /**
     * Changes only the x coordinate of the pen, absolutely or by offset, then sends a line.
     */
    private void addHorizontalLine(float x, boolean moveTo) {
        if (moveTo) {
            currentPoint.setX(x);
        } else {
            currentPoint.setX(currentPoint.getX() + x);
        }

        this.pathSink.lineTo(currentPoint);
    }

    /**
     * Converts an elliptical arc from the pen to (x,y) into cubic Beziers: it finds the ellipse
     * center from the chord, the radii and the flags, measures start and span angles on the unit
     * circle, and emits one cubic per started quarter turn of span.
     */
    private void addArcSegment(float x, float y, float rx, float ry, float phiDegrees, boolean largeArcFlag, boolean sweepFlag, boolean moveTo) {
        // With an absolute flag currentPoint receives a new object, so from keeps the arc's start
        // point.
        PointF2 from = currentPoint;

        if (moveTo) {
            currentPoint = new PointF2(x, y);
        } else {
            currentPoint.setX(currentPoint.getX() + x);
            currentPoint.setY(currentPoint.getY() + y);
        }

        PointF2 to = currentPoint;

        // Zero radii
        if (rx == 0 && ry == 0) {
            addLine(rx, ry, moveTo);
            return;
        }

        // Float value of pi over 180.
        float degreesToRadians = 0.0174532924f;
        float m;
        float phi = phiDegrees * degreesToRadians; // now in radians
        float sinPhi = (float) Math.sin(phi);
        float cosPhi = (float) Math.cos(phi);

        // Apply the inverse of the rotation matrix
        float xPrime1_2 = ((from.getX() - to.getX()) / 2) * cosPhi + ((from.getY() - to.getY()) / 2) * sinPhi;
        // (xPrime1_2, yPrime1_2) is half the chord from end to start, rotated by minus phi into
        // the ellipse's axes.
        float yPrime1_2 = -((from.getX() - to.getX()) / 2) * sinPhi + ((from.getY() - to.getY()) / 2) * cosPhi;

        float radiiReductionTest = (rx * rx * ry * ry) - (rx * rx * yPrime1_2 * yPrime1_2) - (ry * ry * xPrime1_2 * xPrime1_2);
        // A negative test means the ellipse cannot reach both end points: rx = ry = 1 with a chord
        // of length 4 gives half-chord (2,0), a test of -3 and a scale of 2. Otherwise m selects
        // one of the two possible centers, negative when both flags are equal and positive when
        // they differ.
        if (radiiReductionTest < 0) {
            // The radii are not big enough, so scale them up
            float scale = (float) Math.sqrt(1.0 - radiiReductionTest / (rx * rx * ry * ry));

            // Update radii
            rx *= scale;
            ry *= scale;

            // With radii scaled to just fit, the center sits at the chord midpoint.
            m = 0;
        } else {
            // The multiplier for this linear equation
            m = ((largeArcFlag && sweepFlag) || (!largeArcFlag && !sweepFlag)) ? -1 : 1;
            // m is basically part of the radius scaling factor
            m = m * (float) Math.sqrt(
                    radiiReductionTest / ((rx * rx * yPrime1_2 * yPrime1_2) + (ry * ry * xPrime1_2 * xPrime1_2))
            );
        }

        // Center in the rotated frame
        float centerXPrime = m * rx * yPrime1_2 / ry;
        // The rotated-frame center is perpendicular to the half chord, scaled by the ratio of the
        // radii.
        float centerYPrime = -m * ry * xPrime1_2 / rx;

        // Center in the original frame
        float cxPrime = cosPhi * centerXPrime - sinPhi * centerYPrime + (from.getX() + to.getX()) / 2;
        // Rotates the center back by phi and shifts it by the chord midpoint.
        float cyPrime = sinPhi * centerXPrime + cosPhi * centerYPrime + (from.getY() + to.getY()) / 2;

        // With r = 1 the start angle is measured from the unit vector (1,0).
        float r = 1.0f;

        float startAngle = angleBetween(r,
                0,
                (xPrime1_2 - centerXPrime) / rx,
                (yPrime1_2 - centerYPrime) / ry);

        // Angle from the start vector to the end vector on the unit circle, in [0, 2pi) as
        // returned by angleBetween.
        float spanAngle = angleBetween((xPrime1_2 - centerXPrime) / rx, (yPrime1_2 - centerYPrime) / ry,
                (-xPrime1_2 - centerXPrime) / rx, (-yPrime1_2 - centerYPrime) / ry);

        // The sweep flag fixes the direction: without it a positive span becomes negative, so pi/2
        // becomes -3pi/2; with it a negative span becomes positive.
        if (!sweepFlag && spanAngle > 0) {
            spanAngle -= 2 * (float) Math.PI;
        } else if (sweepFlag && spanAngle < 0) {
            spanAngle += 2 * (float) Math.PI;
        }

        // One cubic per started quarter turn: a span of 3pi/2 gives 3 pieces, pi/4 gives 1, and a
        // zero span gives none.
        int numCurves = (int) Math.ceil(Math.abs(spanAngle / (Math.PI / 2)));

        float dAngle = spanAngle / numCurves;

        // Control arm length for a unit circle arc of dAngle; a quarter turn gives about 0.5523.
        float k = (float) (8.0f / 3.0f * Math.sin(dAngle / 4) * Math.sin(dAngle / 4) / Math.sin(dAngle / 2));

        float prevX = from.getX();
        float prevY = from.getY();

        for (int i = 0; i < numCurves; i++) {
            float cDx = (float) Math.cos(startAngle);
            float cDy = (float) Math.sin(startAngle);
            float endAngle = startAngle + dAngle;
            float cEndx = (float) Math.cos(endAngle);
            float cEndy = (float) Math.sin(endAngle);
            float endX = cosPhi * rx * cEndx - sinPhi * ry * cEndy + cxPrime;
            float endY = sinPhi * rx * cEndx + cosPhi * ry * cEndy + cyPrime;

            // Each control is the piece's end point pushed along the rotated and scaled tangent by
            // k: forward at the start, backward at the end.
            addCubicCurve(
                    prevX + k * (-rx * cosPhi * cDy - ry * sinPhi * cDx),
                    prevY + k * (-rx * sinPhi * cDy + ry * cosPhi * cDx),
                    endX + k * (rx * cosPhi * cEndy + ry * sinPhi * cEndx),
                    endY + k * (rx * sinPhi * cEndy - ry * cosPhi * cEndx),
                    endX, endY, moveTo);

            // Each piece begins where the previous one ended.
            startAngle = endAngle;
            prevX = endX;
            prevY = endY;
        }
    }

    /**
     * Counterclockwise angle from u to v in [0, 2pi): u = (1,0) and v = (0,-1) give 2pi - pi/2 =
     * 3pi/2.
     */
    private static float angleBetween(float ux, float uy, float vx, float vy) {
        // NB No need to normalize
        float aStart = (float) Math.atan2(uy, ux);
        float aEnd = (float) Math.atan2(vy, vx);

        if (aEnd >= aStart) {
            return aEnd - aStart;
        } else {
            return (2 * (float) Math.PI) - (aStart - aEnd);
        }
    }

    /**
     * Relative control points and end point are all offset from currentPoint as it was before the
     * call; the pen then moves to the end and a Bezier is sent.
     */
    private void addCubicCurve(float c1x, float c1y, float c2x, float c2y, float x, float y, boolean moveTo) {
        PointF2 control1, control2;
        if (moveTo) {
            control1 = new PointF2(c1x, c1y);
            control2 = new PointF2(c2x, c2y);
            currentPoint = new PointF2(x, y);
        } else {
            control1 = new PointF2(currentPoint.getX() + c1x, currentPoint.getY() + c1y);
            control2 = new PointF2(currentPoint.getX() + c2x, currentPoint.getY() + c2y);
            currentPoint.setX(currentPoint.getX() + x);
            currentPoint.setY(currentPoint.getY() + y);
        }
        this.pathSink.bezierTo(control1, control2, this.currentPoint);
    }

    /**
     * Uses the pen's coordinates as the first control point.
     */
    private void addCubicCurveRelative(float c2x, float c2y, float x, float y, boolean moveTo) {
        addCubicCurve(currentPoint.getX(), currentPoint.getY(), c2x, c2y, x, y, moveTo);
    }

    /**
     * Same absolute or relative rule as addCubicCurve with one control point, then sends a
     * quadratic curve.
     */
    private void addQuadCurve(float x1, float y1, float x2, float y2, boolean moveTo) {
        PointF2 controlPoint;
        if (moveTo) {
            controlPoint = new PointF2(x1, y1);
            currentPoint = new PointF2(x2, y2);
        } else {
            controlPoint = new PointF2(currentPoint.getX() + x1, currentPoint.getY() + y1);
            currentPoint.setX(currentPoint.getX() + x2);
            currentPoint.setY(currentPoint.getY() + y2);
        }
        this.pathSink.quadraticTo(controlPoint, this.currentPoint);

    }

    /**
     * Uses the pen's coordinates as the control point.
     */
    private void addQuadCurveRelative(float x, float y, boolean moveTo) {
        addQuadCurve(currentPoint.getX(), currentPoint.getY(), x, y, moveTo);
    }

    /**
     * Clearing started makes the next move send startFigure for a new figure.
     */
    private void closeFigure() {
        this.pathSink.closeFigure();
        started = false;
    }

    // Parses the number at pathIndex[0] and moves the index past it and one trailing space
    private float readNumber(String path, int[] pathIndex) {
        float fraction = 1;
        int exponent = 0;
        int number = 0;
        float fractionPart = 0;
        int sign = 1;
        int exponentSign = 1;

        // Past the end it returns 0 without moving, so missing coordinates read as zero.
        if (pathIndex[0] >= path.length()) {
            return 0;
        }

        if (path.charAt(pathIndex[0]) == '+') {
            pathIndex[0]++;
        } else if (path.charAt(pathIndex[0]) == '-') {
            pathIndex[0]++;
            sign = -1;
        }

        while ((pathIndex[0] < path.length()) &&
                ((path.charAt(pathIndex[0]) >= '0') &&
                        (path.charAt(pathIndex[0]) <= '9'))) {
            // Integer digits build up in an int before the fraction is added.
            number = (number * 10) + path.charAt(pathIndex[0]++) - '0';
        }

        if ((pathIndex[0] < path.length()) && (path.charAt(pathIndex[0]) == '.')) {
            pathIndex[0]++;
            while ((pathIndex[0] < path.length()) &&
                    ((path.charAt(pathIndex[0]) >= '0') && (path.charAt(pathIndex[0]) <= '9'))) {
                // Each fraction digit weighs a tenth of the one before: ".25" adds 0.2 and 0.05.
                fraction *= 0.1f;
                fractionPart += (path.charAt(pathIndex[0]++) - '0') * fraction;
            }
        }

        if ((pathIndex[0] < path.length()) &&
                (path.charAt(pathIndex[0]) == 'e' || path.charAt(pathIndex[0]) == 'E')) {
            pathIndex[0]++;
            if (path.charAt(pathIndex[0]) == '+') {
                pathIndex[0]++;
            } else if (path.charAt(pathIndex[0]) == '-') {
                pathIndex[0]++;
                exponentSign = -1;
            }
            exponent = 0;

            while ((pathIndex[0] < path.length()) &&
                    ((path.charAt(pathIndex[0]) >= '0') &&
                            (path.charAt(pathIndex[0]) <= '9'))) {
                exponent = (exponent * 10) + (path.charAt(pathIndex[0]) - '0');
                pathIndex[0]++;
            }
        }

        if ((pathIndex[0] < path.length()) && (path.charAt(pathIndex[0]) == ' ')) {
            pathIndex[0]++;
        }

        // Example: "-1.5e2" gives number 1, fractionPart 0.5, sign -1 and exponent 2, so (1 + 0.5)
        // * -100 = -150.
        return (number + fractionPart) * ((float) sign * (float) Math.pow(10, exponentSign * exponent));

    }
}
