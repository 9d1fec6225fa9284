/*
 * Holds a TrueType-style outline as parallel point arrays plus contour end indices, can deep-copy
 * itself, and turns its contours into path commands. Points are quadratic and are flagged on or
 * off the curve in the low bit of flags. toPathList emits, for each contour, a start point,
 * straight segments to on-curve points, cubic curves built from runs of off-curve points, and a
 * final PointD2 carrying the start point.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.ArrayUtils;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.DeepCloneable;

class GlyphOutline extends PathData implements DeepCloneable {
    public int pointCount;
    /**
     * Index of the last point of each contour, read as unsigned 16-bit; contour k runs from the
     * point after contour k-1's end (or point 0) through endPoints[k].
     */
    public int[] endPoints;
    /**
     * Per-point flags; bit 0 set means the point lies on the curve.
     */
    public byte[] flags;
    public int contourCount;
    /**
     * xCoords and yCoords run parallel to flags and are indexed by point number.
     */
    public double[] xCoords;
    public double[] yCoords;
    public boolean[] isSmooth;
    public boolean[] isClosed;
    /**
     * The only array that deepClone accepts as null.
     */
    public byte[] extraData;

    private GlyphOutline() {
    }

    /**
     * Every array has length zero, so deepClone and toPathList work on the result and toPathList
     * adds nothing to the inherited path list.
     */
    public static GlyphOutline createEmpty() {
        GlyphOutline out = new GlyphOutline();
        out.pointCount = 0;
        out.endPoints = new int[out.pointCount];
        out.flags = new byte[out.pointCount];
        out.contourCount = 0;
        out.xCoords = new double[out.pointCount];
        out.yCoords = new double[out.pointCount];
        out.isSmooth = new boolean[out.pointCount];
        out.isClosed = new boolean[out.pointCount];
        out.extraData = new byte[out.pointCount];
        return out;
    }

    /**
     * Leaves every array null, so the fields must be filled before deepClone or toPathList, which
     * dereference them.
     */
    public static GlyphOutline createBlank() {
        return new GlyphOutline();
    }

    @Override
    public Object deepClone() {
        // Allocates new arrays of the same lengths and copies their contents, so the clone shares
        // no array with this outline. Every array except extraData must be non-null.
        GlyphOutline clone = new GlyphOutline();
        // (-1 + n) + 1 is simply n, the source array's length.
        clone.endPoints = new int[(-1 + this.endPoints.length) + 1];
        clone.flags = new byte[(-1 + this.flags.length) + 1];
        clone.xCoords = new double[(-1 + this.xCoords.length) + 1];
        clone.yCoords = new double[(-1 + this.yCoords.length) + 1];
        if (this.extraData != null) {
            clone.extraData = new byte[(-1 + this.extraData.length) + 1];
            ArrayUtils.copy(BaseArray.wrapArray(this.extraData), 0, BaseArray.wrapArray(clone.extraData), 0, (-1 + this.extraData.length) + 1);
        }
        clone.isSmooth = new boolean[(-1 + this.isSmooth.length) + 1];
        clone.isClosed = new boolean[(-1 + this.isClosed.length) + 1];
        // Copy counts scale with element width: length * 4 for int arrays and length * 8 for
        // double arrays, while byte and boolean arrays pass their plain length.
        ArrayUtils.copy(BaseArray.wrapArray(this.endPoints), 0, BaseArray.wrapArray(clone.endPoints), 0, this.endPoints.length * 4);
        ArrayUtils.copy(BaseArray.wrapArray(this.flags), 0, BaseArray.wrapArray(clone.flags), 0, (-1 + this.flags.length) + 1);
        ArrayUtils.copy(BaseArray.wrapArray(this.xCoords), 0, BaseArray.wrapArray(clone.xCoords), 0, this.xCoords.length * 8);
        ArrayUtils.copy(BaseArray.wrapArray(this.yCoords), 0, BaseArray.wrapArray(clone.yCoords), 0, this.yCoords.length * 8);
        ArrayUtils.copy(BaseArray.wrapArray(this.isSmooth), 0, BaseArray.wrapArray(clone.isSmooth), 0, (-1 + this.isSmooth.length) + 1);
        ArrayUtils.copy(BaseArray.wrapArray(this.isClosed), 0, BaseArray.wrapArray(clone.isClosed), 0, (-1 + this.isClosed.length) + 1);
        clone.contourCount = this.contourCount;
        clone.pointCount = this.pointCount;
        return clone;
    }

    @Override
    public CffGlyphPathList toPathList() {
        CffGlyphPathList results = super.toPathList();
        double lastOnCurveX = 0.0;
        double lastOnCurveY = 0.0;
        // Holds the last point index of the previous contour, -1 before the first, so each
        // contour's first point is onCurveIndex + 1.
        int onCurveIndex = -1;
        double curveXCoord;
        double curveYCoord;
        // Reduces each of the first contourCount flag bytes to its on-curve bit, changing this
        // outline's flags in place.
        for (int endPoint = 0; endPoint <= this.contourCount - 1; endPoint++) {
            this.flags[endPoint] = (byte) ((int) (this.flags[endPoint] & 0xFF & 1 & 0xFF));
        }
        for (int endPoint = 0; endPoint <= -1 + this.endPoints.length; endPoint++) {
            double startX = 0.0;
            double startY = 0.0;
            boolean moveToMarked = false;
            pointLoop:
            for (int point = onCurveIndex + 1; point <= (this.endPoints[endPoint] & 0xFFFF); point++) {
                // The first point emits the start command. When it is off-curve but the contour's
                // last point is on-curve, the contour starts at the last point instead, and
                // point-- makes the loop revisit the first point as the start of an off-curve run.
                if (point == onCurveIndex + 1 && !moveToMarked) {
                    if ((int) (this.flags[point] & 0xFF & 1) == 0 && (int) (this.flags[this.endPoints[endPoint] & 0xFFFF] & 0xFF & 1) != 0) {
                        startX = this.xCoords[this.endPoints[endPoint] & 0xFFFF];
                        startY = this.yCoords[this.endPoints[endPoint] & 0xFFFF];
                        results.getCommands().add(new DoublePoint(startX, startY));
                        point--;
                    } else {
                        startX = this.xCoords[point];
                        startY = this.yCoords[point];
                        results.getCommands().add(new DoublePoint(startX, startY));
                    }
                    moveToMarked = true;
                } else if ((int) (this.flags[point] & 0xFF & 1) == 0) {
                    // segmentStart is the on-curve point before the run, wrapping to the contour's
                    // last point when the run begins at the contour's first point.
                    int previousPoint = point - 1;
                    int segmentStart = previousPoint == onCurveIndex ? this.endPoints[endPoint] & 0xFFFF : previousPoint;
                    int offCurveCount = 0;
                    // Collect the run of off-curve points, then emit cubic segments up to the next on-curve point
                    while (true) {
                        int segmentEnd;
                        // Running past the contour's end closes the run at the contour's first
                        // point, so a run that ends the contour curves back to its start.
                        if (point == (this.endPoints[endPoint] & 0xFFFF) + 1) {
                            segmentEnd = onCurveIndex + 1;
                        } else if ((int) (this.flags[point] & 0xFF & 1) == 0) {
                            point++;
                            offCurveCount++;
                            continue;
                        } else {
                            segmentEnd = point;
                        }
                        switch (offCurveCount) {
                            // With no off-curve points the segment is a straight line to
                            // segmentEnd.
                            case 0:
                                curveXCoord = this.xCoords[segmentEnd];
                                curveYCoord = this.yCoords[segmentEnd];
                                results.getCommands().add(new MutablePoint(curveXCoord, curveYCoord));
                                continue pointLoop;
                            // One control P1 between P0 and P2 is raised to a cubic with controls
                            // (P0 + 2P1)/3 and (2P1 + P2)/3, which traces the same curve; for P0
                            // (0,0), P1 (3,3), P2 (6,0) the controls are (2,2) and (4,2), ending
                            // at (6,0).
                            case 1:
                                curveXCoord = this.xCoords[segmentEnd];
                                curveYCoord = this.yCoords[segmentEnd];
                                results.getCommands().add(new AffineMatrix((this.xCoords[segmentStart] + 2.0 * this.xCoords[1 + previousPoint]) / 3.0, (this.yCoords[segmentStart] + 2.0 * this.yCoords[1 + previousPoint]) / 3.0, (2.0 * this.xCoords[1 + previousPoint] + this.xCoords[segmentEnd]) / 3.0, (2.0 * this.yCoords[1 + previousPoint] + this.yCoords[segmentEnd]) / 3.0, curveXCoord, curveYCoord));
                                continue pointLoop;
                            // Two off-curve points P1, P2 between P0 and P3 become one cubic with
                            // controls (4P1 - P0)/3 and (4P2 - P3)/3; for P0 (0,0), P1 (3,3), P2
                            // (6,3), P3 (9,0) these are (4,4) and (5,4), ending at (9,0).
                            case 2:
                                curveXCoord = this.xCoords[segmentEnd];
                                curveYCoord = this.yCoords[segmentEnd];
                                results.getCommands().add(new AffineMatrix((-this.xCoords[segmentStart] + 4.0 * this.xCoords[1 + previousPoint]) / 3.0, (-this.yCoords[segmentStart] + 4.0 * this.yCoords[1 + previousPoint]) / 3.0, (4.0 * this.xCoords[2 + previousPoint] - this.xCoords[segmentEnd]) / 3.0, (4.0 * this.yCoords[2 + previousPoint] - this.yCoords[segmentEnd]) / 3.0, this.xCoords[segmentEnd], this.yCoords[segmentEnd]));
                                continue pointLoop;
                            // Three off-curve points give three cubics joined at the midpoints of
                            // consecutive off-curve points, the on-curve points TrueType implies
                            // between them; inner controls lie 5:1 toward the nearer off-curve
                            // point, and the outer controls use the one-third rule of case 1.
                            case 3:
                                results.getCommands().add(new AffineMatrix((this.xCoords[segmentStart] + 2.0 * this.xCoords[1 + previousPoint]) / 3.0, (this.yCoords[segmentStart] + 2.0 * this.yCoords[1 + previousPoint]) / 3.0, (5.0 * this.xCoords[1 + previousPoint] + this.xCoords[2 + previousPoint]) / 6.0, (5.0 * this.yCoords[1 + previousPoint] + this.yCoords[2 + previousPoint]) / 6.0, (this.xCoords[1 + previousPoint] + this.xCoords[2 + previousPoint]) / 2.0, (this.yCoords[1 + previousPoint] + this.yCoords[2 + previousPoint]) / 2.0));
                                results.getCommands().add(new AffineMatrix((this.xCoords[1 + previousPoint] + 5.0 * this.xCoords[2 + previousPoint]) / 6.0, (this.yCoords[1 + previousPoint] + 5.0 * this.yCoords[2 + previousPoint]) / 6.0, (5.0 * this.xCoords[2 + previousPoint] + this.xCoords[3 + previousPoint]) / 6.0, (5.0 * this.yCoords[2 + previousPoint] + this.yCoords[3 + previousPoint]) / 6.0, (this.xCoords[3 + previousPoint] + this.xCoords[2 + previousPoint]) / 2.0, (this.yCoords[3 + previousPoint] + this.yCoords[2 + previousPoint]) / 2.0));
                                curveXCoord = this.xCoords[segmentEnd];
                                curveYCoord = this.yCoords[segmentEnd];
                                results.getCommands().add(new AffineMatrix((this.xCoords[2 + previousPoint] + 5.0 * this.xCoords[3 + previousPoint]) / 6.0, (this.yCoords[2 + previousPoint] + 5.0 * this.yCoords[3 + previousPoint]) / 6.0, (2.0 * this.xCoords[3 + previousPoint] + this.xCoords[segmentEnd]) / 3.0, (2.0 * this.yCoords[3 + previousPoint] + this.yCoords[segmentEnd]) / 3.0, curveXCoord, curveYCoord));
                                continue pointLoop;
                            default:
                                // segmentStart2 is the run's last off-curve point. Four or more
                                // points extend the case 3 scheme: a first cubic to the first
                                // midpoint, one cubic per middle off-curve point, and a last cubic
                                // to segmentEnd, so five off-curve points yield five cubics.
                                int segmentStart2 = previousPoint + offCurveCount;
                                results.getCommands().add(new AffineMatrix((this.xCoords[segmentStart] + 2.0 * this.xCoords[1 + previousPoint]) / 3.0, (this.yCoords[segmentStart] + 2.0 * this.yCoords[1 + previousPoint]) / 3.0, (5.0 * this.xCoords[1 + previousPoint] + this.xCoords[2 + previousPoint]) / 6.0, (5.0 * this.yCoords[1 + previousPoint] + this.yCoords[2 + previousPoint]) / 6.0, (this.xCoords[1 + previousPoint] + this.xCoords[2 + previousPoint]) / 2.0, (this.yCoords[1 + previousPoint] + this.yCoords[2 + previousPoint]) / 2.0));
                                for (int offCurve = previousPoint + 2; offCurve <= segmentStart2 - 1; offCurve++) {
                                    results.getCommands().add(new AffineMatrix((this.xCoords[-1 + offCurve] + 5.0 * this.xCoords[offCurve]) / 6.0, (this.yCoords[-1 + offCurve] + 5.0 * this.yCoords[offCurve]) / 6.0, (5.0 * this.xCoords[offCurve] + this.xCoords[1 + offCurve]) / 6.0, (5.0 * this.yCoords[offCurve] + this.yCoords[1 + offCurve]) / 6.0, (this.xCoords[offCurve] + this.xCoords[1 + offCurve]) / 2.0, (this.yCoords[offCurve] + this.yCoords[1 + offCurve]) / 2.0));
                                }
                                curveXCoord = this.xCoords[segmentEnd];
                                curveYCoord = this.yCoords[segmentEnd];
                                results.getCommands().add(new AffineMatrix((this.xCoords[-1 + segmentStart2] + 5.0 * this.xCoords[segmentStart2]) / 6.0, (this.yCoords[-1 + segmentStart2] + 5.0 * this.yCoords[segmentStart2]) / 6.0, (2.0 * this.xCoords[segmentStart2] + this.xCoords[segmentEnd]) / 3.0, (2.0 * this.yCoords[segmentStart2] + this.yCoords[segmentEnd]) / 3.0, curveXCoord, curveYCoord));
                                continue pointLoop;
                        }
                    }
                } else {
                    // An on-curve point that does not start the contour adds a straight segment to
                    // it.
                    results.getCommands().add(new MutablePoint(this.xCoords[point], this.yCoords[point]));
                }
            }
            // Records this contour's end so the next contour starts after it, then closes the
            // contour with a PointD2 at the start point.
            onCurveIndex = this.endPoints[endPoint] & 0xFFFF;
            results.getCommands().add(new PointD2(startX, startY));
        }
        return results;
    }
}
