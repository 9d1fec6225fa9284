/*
 * Holds a glyph outline as parallel per-point arrays (coordinates and flags) plus the end index of
 * each contour, supports a full copy through deepClone, and turns the outline into path items in
 * toGlyphPath. toGlyphPath walks each contour from the point after the previous contour's end up
 * to its own end and opens the path at a chosen point. It joins consecutive on-curve points with
 * LineElements and turns each run of off-curve points into cubic AffineMatrix3 items whose
 * controls come from the quadratic points. The conversion changes pointFlags in place, so every
 * flag bit except bit 0 is lost after the first call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;

class GlyphPathData extends PathGeometry implements DeepCloneable {
    public int size;
    /**
     * Inclusive index of the last point of each contour, of which toGlyphPath reads only the low
     * 16 bits; contours ending at 5 and 9 cover points 0–5 and 6–9.
     */
    public int[] contourEnds;
    /**
     * Per-point flags, where bit 0 set marks an on-curve point; toGlyphPath clears every other bit
     * in place.
     */
    public byte[] pointFlags;
    /**
     * Number of points whose flags toGlyphPath masks, so it must not exceed pointFlags.length.
     */
    public int pointCount;
    public double[] xCoords;
    public double[] yCoords;
    public boolean[] closedFlags;
    public boolean[] hasFlags;
    public byte[] tags;

    /**
     * Private, so instances come only from createEmpty, which gives zero-length arrays, or from
     * newInstance, which leaves every array null.
     */
    private GlyphPathData() {
    }

    public static GlyphPathData createEmpty() {
        GlyphPathData result = new GlyphPathData();
        result.size = 0;
        result.contourEnds = new int[result.size];
        result.pointFlags = new byte[result.size];
        result.pointCount = 0;
        result.xCoords = new double[result.size];
        result.yCoords = new double[result.size];
        result.closedFlags = new boolean[result.size];
        result.hasFlags = new boolean[result.size];
        result.tags = new byte[result.size];
        return result;
    }

    /**
     * Every array is null here, and callers must assign them before deepClone or toGlyphPath,
     * since both read them.
     */
    public static GlyphPathData newInstance() {
        return new GlyphPathData();
    }

    @Override
    public Object deepClone() {
        // Every array except tags must be non-null, because its length is read unconditionally.
        GlyphPathData result = new GlyphPathData();
        result.contourEnds = new int[this.contourEnds.length];
        result.pointFlags = new byte[this.pointFlags.length];
        result.xCoords = new double[this.xCoords.length];
        result.yCoords = new double[this.yCoords.length];
        // A null tags array stays null in the copy rather than becoming an empty one.
        if (this.tags != null) {
            result.tags = new byte[this.tags.length];
            Array.copy(ArrayHelper.toBuffer(this.tags), 0, ArrayHelper.toBuffer(result.tags), 0, this.tags.length);
        }
        result.closedFlags = new boolean[this.closedFlags.length];
        result.hasFlags = new boolean[this.hasFlags.length];
        // Copy lengths are scaled by element width: ints by 4 and doubles by 8, while byte and
        // boolean arrays use their plain length.
        Array.copy(
                ArrayHelper.toBuffer(this.contourEnds),
                0,
                ArrayHelper.toBuffer(result.contourEnds),
                0,
                this.contourEnds.length * 4);
        Array.copy(
                ArrayHelper.toBuffer(this.pointFlags),
                0,
                ArrayHelper.toBuffer(result.pointFlags),
                0,
                this.pointFlags.length);
        Array.copy(ArrayHelper.toBuffer(this.xCoords), 0, ArrayHelper.toBuffer(result.xCoords), 0, this.xCoords.length * 8);
        Array.copy(ArrayHelper.toBuffer(this.yCoords), 0, ArrayHelper.toBuffer(result.yCoords), 0, this.yCoords.length * 8);
        Array.copy(ArrayHelper.toBuffer(this.closedFlags), 0, ArrayHelper.toBuffer(result.closedFlags), 0, this.closedFlags.length);
        Array.copy(ArrayHelper.toBuffer(this.hasFlags), 0, ArrayHelper.toBuffer(result.hasFlags), 0, this.hasFlags.length);
        // Counts are copied as stored, not recomputed from the array lengths.
        result.pointCount = this.pointCount;
        result.size = this.size;
        return result;
    }

    /**
     * Converts current geometry to glyph path.
     *
     * @return The transformed geometry object.
     */
    @Override
    public Annotation2 toGlyphPath() {
        // Items are appended after whatever the base conversion already produced.
        Annotation2 result = super.toGlyphPath();

        double x;
        double y;
        int startOfPathIndex;
        // Starts at -1 so that the first contour begins at point 0.
        int previousContourEnd = -1;
        // Keeps only the on-curve bit of each flag, changing this object's pointFlags for good.
        for (int i = 0; i < this.pointCount; i++) {
            this.pointFlags[i] &= 1;
        }

        for (int contourIndex = 0; contourIndex < this.contourEnds.length; contourIndex++) {
            double startOfPathX = 0;
            double startOfPathY = 0;
            boolean isPathStarted = false;
            for (startOfPathIndex = previousContourEnd + 1;
                 startOfPathIndex <= (this.contourEnds[contourIndex] & 0xffff);
                 startOfPathIndex++) {
                // Only the first point of each contour reaches this branch, and only once per
                // contour.
                if (startOfPathIndex == previousContourEnd + 1 && !isPathStarted) {
                    // If the first point is off-curve but the last is on-curve, the path opens at
                    // the last point, and the index is stepped back so the first point is handled
                    // again as the start of an off-curve run. Otherwise, even when both are
                    // off-curve, the first point opens the path.
                    if (((this.pointFlags[startOfPathIndex] & 0xff & 1) == 0) && ((this.pointFlags[this.contourEnds[contourIndex] & 0xffff] & 0xff & 1) != 0)) {
                        x = this.xCoords[this.contourEnds[contourIndex] & 0xffff];
                        y = this.yCoords[this.contourEnds[contourIndex] & 0xffff];
                        startOfPathX = x;
                        startOfPathY = y;
                        result.getItems().add(new LineSegment2(x, y));
                        --startOfPathIndex;
                    } else {
                        x = this.xCoords[startOfPathIndex];
                        y = this.yCoords[startOfPathIndex];
                        startOfPathX = x;
                        startOfPathY = y;
                        result.getItems().add(new LineSegment2(x, y));
                    }

                    isPathStarted = true;
                } else {
                    if ((this.pointFlags[startOfPathIndex] & 0xff & 1) == 0) {
                        // Collect the run of off-curve points up to the next on-curve point
                        // (wrapping to the contour start) and emit cubic segments for it.
                        int startIndex = startOfPathIndex - 1;
                        // The on-curve point before the run; when the run begins at the contour's
                        // first point it wraps to the contour's last point, so with points 0–5 and
                        // point 0 off-curve, startPoint is 5.
                        int startPoint = startIndex == previousContourEnd ? (int)this.contourEnds[contourIndex] & 0xffff : startIndex;
                        int cpCount = 0;
                        // Each pass counts one off-curve point, and the loop stops at the next
                        // on-curve point or, once past the contour end, wraps endPoint to the
                        // contour's first point. The outer for then steps past endPoint, so that
                        // point is not emitted twice.
                        while (true) {
                            int endPoint;
                            if (startOfPathIndex == ((int)this.contourEnds[contourIndex] & 0xffff) + 1) {
                                endPoint = previousContourEnd + 1;
                            } else {
                                if ((this.pointFlags[startOfPathIndex] & 0xff & 1) == 0) {
                                    ++startOfPathIndex;
                                    ++cpCount;
                                    continue;
                                }

                                endPoint = startOfPathIndex;
                            }

                            // cpCount is the number of off-curve points between startPoint (P0)
                            // and endPoint (P2).
                            switch (cpCount) {
                                case 0: {
                                    x = this.xCoords[endPoint];
                                    y = this.yCoords[endPoint];
                                    result.getItems().add(new LineElement(x, y));
                                    break;
                                }
                                // One control Q becomes a cubic with controls (P0+2Q)/3 and
                                // (2Q+P2)/3; for example, P0=(0,0), Q=(3,3) and P2=(6,0) give
                                // (2,2), (4,2) and end point (6,0).
                                case 1: {
                                    x = this.xCoords[endPoint];
                                    y = this.yCoords[endPoint];
                                    result.getItems().add(new AffineMatrix3((this.xCoords[startPoint] + 2.0 * this.xCoords[startIndex + 1]) / 3.0, (this.yCoords[startPoint] + 2.0 * this.yCoords[startIndex + 1]) / 3.0, (2.0 * this.xCoords[startIndex + 1] + this.xCoords[endPoint]) / 3.0, (2.0 * this.yCoords[startIndex + 1] + this.yCoords[endPoint]) / 3.0, x, y));
                                    break;
                                }
                                // Two controls become one cubic with controls (4·Q1−P0)/3 and
                                // (4·Q2−P2)/3 and no midpoint; for example, P0=(0,0), Q1=(3,3),
                                // Q2=(6,3) and P2=(9,0) give (4,4), (5,4) and end point (9,0).
                                case 2: {
                                    x = this.xCoords[endPoint];
                                    y = this.yCoords[endPoint];
                                    result.getItems().add(new AffineMatrix3((-this.xCoords[startPoint] + 4.0 * this.xCoords[startIndex + 1]) / 3.0, (-this.yCoords[startPoint] + 4.0 * this.yCoords[startIndex + 1]) / 3.0, (4.0 * this.xCoords[startIndex + 2] - this.xCoords[endPoint]) / 3.0, (4.0 * this.yCoords[startIndex + 2] - this.yCoords[endPoint]) / 3.0, this.xCoords[endPoint], this.yCoords[endPoint]));
                                    break;
                                }
                                // Three controls are split at the midpoints M12 of Q1–Q2 and M23
                                // of Q2–Q3 into three cubics. Each piece is raised from a
                                // quadratic whose ends are P0, a midpoint or P2, so (5·Q1+Q2)/6
                                // equals (M12+2·Q1)/3.
                                case 3: {
                                    result.getItems().add(new AffineMatrix3((this.xCoords[startPoint] + 2.0 * this.xCoords[startIndex + 1]) / 3.0, (this.yCoords[startPoint] + 2.0 * this.yCoords[startIndex + 1]) / 3.0, (5.0 * this.xCoords[startIndex + 1] + this.xCoords[startIndex + 2]) / 6.0, (5.0 * this.yCoords[startIndex + 1] + this.yCoords[startIndex + 2]) / 6.0, (this.xCoords[startIndex + 1] + this.xCoords[startIndex + 2]) / 2.0, (this.yCoords[startIndex + 1] + this.yCoords[startIndex + 2]) / 2.0));
                                    result.getItems().add(new AffineMatrix3((this.xCoords[startIndex + 1] + 5.0 * this.xCoords[startIndex + 2]) / 6.0, (this.yCoords[startIndex + 1] + 5.0 * this.yCoords[startIndex + 2]) / 6.0, (5.0 * this.xCoords[startIndex + 2] + this.xCoords[startIndex + 3]) / 6.0, (5.0 * this.yCoords[startIndex + 2] + this.yCoords[startIndex + 3]) / 6.0, (this.xCoords[startIndex + 3] + this.xCoords[startIndex + 2]) / 2.0, (this.yCoords[startIndex + 3] + this.yCoords[startIndex + 2]) / 2.0));
                                    x = this.xCoords[endPoint];
                                    y = this.yCoords[endPoint];
                                    result.getItems().add(new AffineMatrix3((this.xCoords[startIndex + 2] + 5.0 * this.xCoords[startIndex + 3]) / 6.0, (this.yCoords[startIndex + 2] + 5.0 * this.yCoords[startIndex + 3]) / 6.0, (2.0 * this.xCoords[startIndex + 3] + this.xCoords[endPoint]) / 3.0, (2.0 * this.yCoords[startIndex + 3] + this.yCoords[endPoint]) / 3.0, x, y));
                                    break;
                                }
                                default: {
                                    // With four or more controls the same midpoint split gives one
                                    // cubic per control: a first piece, cpCount−2 middle pieces
                                    // from the loop, and a last piece ending at endPoint, so four
                                    // controls give four items.
                                    int lastControlIndex = startIndex + cpCount;
                                    result.getItems().add(new AffineMatrix3((this.xCoords[startPoint] + 2.0 * this.xCoords[startIndex + 1]) / 3.0, (this.yCoords[startPoint] + 2.0 * this.yCoords[startIndex + 1]) / 3.0, (5.0 * this.xCoords[startIndex + 1] + this.xCoords[startIndex + 2]) / 6.0, (5.0 * this.yCoords[startIndex + 1] + this.yCoords[startIndex + 2]) / 6.0, (this.xCoords[startIndex + 1] + this.xCoords[startIndex + 2]) / 2.0, (this.yCoords[startIndex + 1] + this.yCoords[startIndex + 2]) / 2.0));

                                    for (int j = startIndex + 2; j <= lastControlIndex - 1; j++) {
                                        result.getItems().add(new AffineMatrix3((this.xCoords[j - 1] + 5.0 * this.xCoords[j]) / 6.0, (this.yCoords[j - 1] + 5.0 * this.yCoords[j]) / 6.0, (5.0 * this.xCoords[j] + this.xCoords[j + 1]) / 6.0, (5.0 * this.yCoords[j] + this.yCoords[j + 1]) / 6.0, (this.xCoords[j] + this.xCoords[j + 1]) / 2.0, (this.yCoords[j] + this.yCoords[j + 1]) / 2.0));
                                    }

                                    x = this.xCoords[endPoint];
                                    y = this.yCoords[endPoint];
                                    result.getItems().add(new AffineMatrix3((this.xCoords[lastControlIndex - 1] + 5.0 * this.xCoords[lastControlIndex]) / 6.0, (this.yCoords[lastControlIndex - 1] + 5.0 * this.yCoords[lastControlIndex]) / 6.0, (2.0 * this.xCoords[lastControlIndex] + this.xCoords[endPoint]) / 3.0, (2.0 * this.yCoords[lastControlIndex] + this.yCoords[endPoint]) / 3.0, x, y));
                                }
                            }

                            // Leaves after one run, and the outer loop resumes past endPoint.
                            break;
                        }
                    } else {
                        // An on-curve point that follows another on-curve point is joined to it by
                        // a straight LineElement.
                        x = this.xCoords[startOfPathIndex];
                        y = this.yCoords[startOfPathIndex];
                        result.getItems().add(new LineElement(x, y));
                    }
                }
            }

            // Marks where the next contour starts.
            previousContourEnd = (int)this.contourEnds[contourIndex] & 0xffff;
            // After each contour a PathPoint is appended at the coordinates that opened it.
            result.getItems().add(new PathPoint(startOfPathX, startOfPathY));
        }

        return result;
    }
}
