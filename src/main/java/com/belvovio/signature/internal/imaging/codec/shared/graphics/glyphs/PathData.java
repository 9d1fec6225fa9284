/*
 * Holds a glyph outline as parallel per-point arrays (coordinates, on/off-curve flags, fixed-axis
 * flags, tags) plus the index of each contour's last point, and turns it into a path of move, line
 * and cubic curve segments. Hinting constraints shift coordinates and set the fixed flags directly
 * in these arrays. createTransformState walks contours in contourEnds order, treats bit 0 of
 * pointTypes as on-curve, and converts each run of off-curve points into cubic segments, placing
 * implied on points at the midpoints between consecutive control points. deepClone copies every
 * array, so a clone can be hinted without touching its source.
 */
package com.belvovio.signature.internal.imaging.codec.shared.graphics.glyphs;

import com.belvovio.signature.internal.core.common.impl.graphics.geometry.CurveSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.LineSegment2;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.MoveSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.TransformStateFactory;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.TransformState;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.PointSegment;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.arrays2.IDeepCloneable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ArrayHelper2;

public class PathData extends TransformStateFactory implements IDeepCloneable {
    /**
     * Index of each contour's last point, in ascending order; only the low 16 bits are read, and
     * each contour begins one past the previous end.
     */
    public int[] contourEnds;
    /**
     * Bit 0 set marks an on-curve point, clear marks an off-curve control point.
     */
    public byte[] pointTypes;
    public double[] xs;
    public double[] ys;
    /**
     * Set by a constraint once that axis of the point has been pinned.
     */
    public boolean[] fixedY;
    public boolean[] fixedX;
    public byte[] tags;

    /**
     * Number of points in use; only the first pointCount types are normalised by
     * createTransformState.
     */
    public int pointCount;
    /**
     * Array length chosen at creation.
     */
    public int capacity;

    private PathData() {
    }

    public static PathData createEmpty() {
        PathData state = new PathData();
        state.capacity = 0;
        state.contourEnds = new int[state.capacity];
        state.pointTypes = new byte[state.capacity];
        state.pointCount = 0;
        state.xs = new double[state.capacity];
        state.ys = new double[state.capacity];
        state.fixedY = new boolean[state.capacity];
        state.fixedX = new boolean[state.capacity];
        state.tags = new byte[state.capacity];
        return state;
    }

    /**
     * Every array gets capacity elements while pointCount starts at 0; callers fill the arrays and
     * raise pointCount.
     */
    public static PathData createWithCapacity(int capacity) {
        PathData state = new PathData();
        state.capacity = capacity;
        state.contourEnds = new int[state.capacity];
        state.pointTypes = new byte[state.capacity];
        state.pointCount = 0;
        state.xs = new double[state.capacity];
        state.ys = new double[state.capacity];
        state.fixedY = new boolean[state.capacity];
        state.fixedX = new boolean[state.capacity];
        state.tags = new byte[state.capacity];
        return state;
    }

    /**
     * Leaves every array null and both counts 0; callers must assign the arrays before deepClone
     * or createTransformState.
     */
    public static PathData createUninitialized() {
        PathData state = new PathData();
        return state;
    }

    @Override
    public final Object deepClone() {
        PathData retval = new PathData();

        // Each clone array matches its source's length so no storage is shared; the copy calls
        // below pass lengths scaled by 4 for the int array and 8 for the double arrays, matching
        // each element's size in bytes, and unscaled for the byte and boolean arrays.
        retval.contourEnds = new int[this.contourEnds.length];
        retval.pointTypes = new byte[this.pointTypes.length];
        retval.xs = new double[this.xs.length];
        retval.ys = new double[this.ys.length];
        retval.tags = new byte[this.tags.length];
        retval.fixedY = new boolean[this.fixedY.length];
        retval.fixedX = new boolean[this.fixedX.length];

        /* contourEnds */ArrayHelper2.copy(SystemArray.wrap(this.contourEnds), 0, SystemArray.wrap(retval.contourEnds), 0, this.contourEnds.length * 4);
        /* pointTypes */ArrayHelper2.copy(SystemArray.wrap(this.pointTypes), 0, SystemArray.wrap(retval.pointTypes), 0, this.pointTypes.length);
        /* xs */ArrayHelper2.copy(SystemArray.wrap(this.xs), 0, SystemArray.wrap(retval.xs), 0, this.xs.length * 8);
        /* ys */ArrayHelper2.copy(SystemArray.wrap(this.ys), 0, SystemArray.wrap(retval.ys), 0, this.ys.length * 8);
        /* tags */ArrayHelper2.copy(SystemArray.wrap(this.tags), 0, SystemArray.wrap(retval.tags), 0, this.tags.length);
        /* fixedY */ArrayHelper2.copy(SystemArray.wrap(this.fixedY), 0, SystemArray.wrap(retval.fixedY), 0, this.fixedY.length);
        /* fixedX */ArrayHelper2.copy(SystemArray.wrap(this.fixedX), 0, SystemArray.wrap(retval.fixedX), 0, this.fixedX.length);

        retval.pointCount = this.pointCount;
        retval.capacity = this.capacity;

        return retval;
    }

    @Override
    public TransformState createTransformState() {
        // Segments are appended to the transform of the state the superclass creates.
        TransformState retval = super.createTransformState();
        // End index of the previous contour, -1 before the first, so each contour starts at
        // lastPoint + 1.
        int lastPoint = -1;

        double firstOnX = 0.0;
        double firstOnY = 0.0;
        double currentX;
        double currentY;

        for (int i = 0; i < this.pointCount; i++) {
            // Clears every bit except bit 0 in the stored array itself, so the change persists
            // after the call.
            this.pointTypes[i] = (byte) ((this.pointTypes[i] & 0xFF) & 1);
        }

        // Build the outline of each contour
        for (int n = 0; n < this.contourEnds.length; n++) {
            // Initialise the start point of this contour
            firstOnX = 0.0;
            firstOnY = 0.0;
            // Guards the start branch so it runs once per contour, because the p-- below brings
            // the loop back to the first index.
            boolean processedFirst = false;

            for (int p = 1 + lastPoint; p <= (this.contourEnds[n] & 0xFFFF); p++) {
                // Initialise the starting point if this is the first point in the contour
                if (p == 1 + lastPoint && !processedFirst) {
                    // If the first point is off-curve and the last is on-curve, the path starts at
                    // the last point and p-- makes the loop revisit the first point as a control
                    // point; otherwise it starts at the first point. A contour 0..3 typed 0,1,1,1
                    // moves to point 3, then curves through control 0 to point 1.
                    if ((((this.pointTypes[p] & 0xFF) & 1) == 0)
                            && (((this.pointTypes[this.contourEnds[n] & 0xFFFF] & 0xFF) & 1) != 0)) {

                        firstOnX = currentX = this.xs[this.contourEnds[n] & 0xFFFF];
                        firstOnY = currentY = this.ys[this.contourEnds[n] & 0xFFFF];

                        retval.getTransform().add(new MoveSegment(currentX, currentY));
                        p--;
                    } else {
                        firstOnX = currentX = this.xs[p];
                        firstOnY = currentY = this.ys[p];

                        retval.getTransform().add(new MoveSegment(currentX, currentY));
                    }

                    processedFirst = true;
                } else {
                    /*When we meet a control point, skip the sequence of control
                    points and emit the curve that ends at the next on point.*/
                    if ((((this.pointTypes[p] & 0xFF) & 1) == 0)) {
                        // p - 1 is the index just before the run, so the run's k-th control point
                        // is lastControlPoint + k.
                        int lastControlPoint = p - 1;
                        // The on point that precedes the control points; wraps to the contour end
                        int previousOnPoint = lastControlPoint;
                        // When the run begins at the contour's first point, the preceding on point
                        // is taken from the contour end.
                        if (lastControlPoint == lastPoint) {
                            previousOnPoint = (this.contourEnds[n] & 0xFFFF);
                        }

                        int controlPointCount = 0;

                        // Get the number of control points before the next on point
                        while (p < (1 + (this.contourEnds[n] & 0xFFFF))
                                && ((((this.pointTypes[p] & 0xFF) & 1) == 0))){
                            p++;
                            controlPointCount++;
                        }

                        int nextOnPoint = p;

                        // A run that reaches the contour end closes onto the contour's first
                        // point.
                        if (p == 1 + (this.contourEnds[n] & 0xFFFF)) {
                            nextOnPoint = lastPoint + 1;
                        }

                        switch (controlPointCount) {
                            // add a line segment from the last point to the next point
                            case 0:
                                currentX = this.xs[nextOnPoint];
                                currentY = this.ys[nextOnPoint];

                                retval.getTransform().add(new LineSegment2(currentX, currentY));
                                break;
                            // add a quadratic splice segment from the last on point to the next on point,
                            case 1:
                                // Elevates the quadratic (previous on point, control, next on
                                // point) to a cubic with control points two thirds of the way
                                // toward the control: previous (0,0), control (3,3), next (6,0)
                                // give (2,2) and (4,2).
                                currentX = this.xs[nextOnPoint];
                                currentY = this.ys[nextOnPoint];

                                retval.getTransform().add(new CurveSegment(
                                        (this.xs[previousOnPoint] + (2 * this.xs[lastControlPoint + 1])) / 3,
                                        (this.ys[previousOnPoint] + (2 * this.ys[lastControlPoint + 1])) / 3,
                                        ((2 * this.xs[lastControlPoint + 1]) + currentX) / 3,
                                        ((2 * this.ys[lastControlPoint + 1]) + currentY) / 3,
                                        currentX,
                                        currentY));
                                break;
                            // add a cubic splice from the last on point to the next on point,
                            case 2:
                                // Previous (0,0), controls (3,3) and (6,3), next (9,0) give cubic
                                // controls (4,4) and (5,4) ending at (9,0).
                                currentX = this.xs[nextOnPoint];
                                currentY = this.ys[nextOnPoint];

                                retval.getTransform().add(new CurveSegment(
                                        ((-this.xs[previousOnPoint]) + (4 * this.xs[lastControlPoint + 1])) / 3,
                                        ((-this.ys[previousOnPoint]) + (4 * this.ys[lastControlPoint + 1])) / 3,
                                        ((4 * this.xs[lastControlPoint + 2]) - this.xs[nextOnPoint]) / 3,
                                        ((4 * this.ys[lastControlPoint + 2]) - this.ys[nextOnPoint]) / 3,
                                        this.xs[nextOnPoint],
                                        this.ys[nextOnPoint]));
                                break;
                            // For figures with three successive control points, the curve is rendered by creating
                            // an on point halfway between each successive pair of control points.
                            case 3:
                                // Each of the three segments is an elevated quadratic: (5*C1 +
                                // C2)/6 equals (2*C1 + M)/3 with M the midpoint of C1 and C2, so
                                // the curves run previous on point to M with control C1, M to the
                                // C2/C3 midpoint with control C2, then on to the next on point
                                // with control C3.
                                retval.getTransform().add(new CurveSegment(
                                        (this.xs[previousOnPoint] + (2 * this.xs[lastControlPoint + 1])) / 3,
                                        (this.ys[previousOnPoint] + (2 * this.ys[lastControlPoint + 1])) / 3,
                                        ((5 * this.xs[lastControlPoint + 1]) + this.xs[lastControlPoint + 2]) / 6,
                                        ((5 * this.ys[lastControlPoint + 1]) + this.ys[lastControlPoint + 2]) / 6,
                                        (this.xs[lastControlPoint + 1] + this.xs[lastControlPoint + 2]) / 2,
                                        (this.ys[lastControlPoint + 1] + this.ys[lastControlPoint + 2]) / 2));

                                retval.getTransform().add(new CurveSegment(
                                        (this.xs[lastControlPoint + 1] + (5 * this.xs[lastControlPoint + 2])) / 6,
                                        (this.ys[lastControlPoint + 1] + (5 * this.ys[lastControlPoint + 2])) / 6,
                                        ((5 * this.xs[lastControlPoint + 2]) + this.xs[lastControlPoint + 3]) / 6,
                                        ((5 * this.ys[lastControlPoint + 2]) + this.ys[lastControlPoint + 3]) / 6,
                                        (this.xs[lastControlPoint + 3] + this.xs[lastControlPoint + 2]) / 2,
                                        (this.ys[lastControlPoint + 3] + this.ys[lastControlPoint + 2]) / 2));

                                currentX = this.xs[nextOnPoint];
                                currentY = this.ys[nextOnPoint];

                                retval.getTransform().add(new CurveSegment(
                                        (this.xs[lastControlPoint + 2] + (5 * this.xs[lastControlPoint + 3])) / 6,
                                        (this.ys[lastControlPoint + 2] + (5 * this.ys[lastControlPoint + 3])) / 6,
                                        ((2 * this.xs[lastControlPoint + 3]) + currentX) / 3,
                                        ((2 * this.ys[lastControlPoint + 3]) + currentY) / 3,
                                        currentX,
                                        currentY));

                                break;
                            // For figures with more than three successive control points, a curve is emitted
                            // for each on point implied halfway between successive pairs of control points.
                            default:
                                // ep is the run's last control point; with four controls after
                                // index L, ep = L + 4, the loop covers L+2 and L+3, and the run
                                // yields four segments, one per control point.
                                int ep = (lastControlPoint + controlPointCount);

                                retval.getTransform().add(new CurveSegment(
                                        (this.xs[previousOnPoint] + (2 * this.xs[lastControlPoint + 1])) / 3,
                                        (this.ys[previousOnPoint] + (2 * this.ys[lastControlPoint + 1])) / 3,
                                        ((5 * this.xs[lastControlPoint + 1]) + this.xs[lastControlPoint + 2]) / 6,
                                        ((5 * this.ys[lastControlPoint + 1]) + this.ys[lastControlPoint + 2]) / 6,
                                        (this.xs[lastControlPoint + 1] + this.xs[lastControlPoint + 2]) / 2,
                                        (this.ys[lastControlPoint + 1] + this.ys[lastControlPoint + 2]) / 2));

                                for (int v = lastControlPoint + 2; v <= (ep - 1); v++) {
                                    // Quadratic with control v from the midpoint of v-1 and v to
                                    // the midpoint of v and v+1, elevated to a cubic as in the
                                    // three-point case.
                                    retval.getTransform().add(new CurveSegment(
                                            (this.xs[v - 1] + (5 * this.xs[v])) / 6,
                                            (this.ys[v - 1] + (5 * this.ys[v])) / 6,
                                            ((5 * this.xs[v]) + this.xs[v + 1]) / 6,
                                            ((5 * this.ys[v]) + this.ys[v + 1]) / 6,
                                            (this.xs[v] + this.xs[v + 1]) / 2,
                                            (this.ys[v] + this.ys[v + 1]) / 2));
                                }

                                currentX = this.xs[nextOnPoint];
                                currentY = this.ys[nextOnPoint];

                                // Closes the run with control ep from the midpoint of ep-1 and ep
                                // to the next on point.
                                retval.getTransform().add(new CurveSegment(
                                        (this.xs[ep - 1] + (5 * this.xs[ep])) / 6,
                                        (this.ys[ep - 1] + (5 * this.ys[ep])) / 6,
                                        ((2 * this.xs[ep]) + currentX) / 3,
                                        ((2 * this.ys[ep]) + currentY) / 3,
                                        currentX,
                                        currentY));

                                break;
                        }
                    } else {
                        // An on point reached directly after another on point gives a straight
                        // line.
                        currentX = this.xs[p];
                        currentY = this.ys[p];

                        retval.getTransform().add(new LineSegment2(currentX, currentY));
                    }}
            }

            // Recorded before the closing segment so the next contour starts one past this end.
            lastPoint = this.contourEnds[n] & 0xFFFF;

            // Always move back to the starting point.
            retval.getTransform().add(new PointSegment(firstOnX, firstOnY));
        }

        return retval;
    }
}
