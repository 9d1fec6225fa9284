/*
 * Turns a list of segment records into a GraphicsPath2 outline; each record holds a type code and
 * up to two indices into a shared list of RenderState points. buildPath reads the records in
 * order, keeping a pen position and the first control point of the last curve, and hands only the
 * coordX and coordY of each point to the path through addLine and addCurve.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class PathSegment {
    /**
     * Type code read by buildPath: 0 moves the pen, 1 and 3 add curves, 2, 5 and 6 add lines, 4
     * closes figures, and any other value throws.
     */
    public final int type;
    /**
     * Indices into the states list given to buildPath; -1 marks an index that is not set, and only
     * type 1 reads secondIndex.
     */
    public int firstIndex;
    public int secondIndex;

    public PathSegment(int type) {
        this.type = type;
        firstIndex = -1;
        secondIndex = -1;
    }

    public PathSegment(int type, int firstIndex) {
        this.type = type;
        this.firstIndex = firstIndex;
        secondIndex = -1;
    }

    public PathSegment(int type, int firstIndex, int secondIndex) {
        this.type = type;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    public static GraphicsPath2 buildPath(IGenericEnumerable<PathSegment> segments, IGenericList<RenderState> states) {
        GraphicsPath2 path = new GraphicsPath2();
        // Both locals are private copies, so later copyTo calls into them never write into
        // RenderState.Empty or the caller's states list.
        RenderState currentPoint = RenderState.Empty.duplicate();
        RenderState controlPoint1 = RenderState.Empty.duplicate();
        Iterator<PathSegment> iterator = segments.iterator();
        try {
            while (iterator.hasNext()) {
                PathSegment segment = iterator.next();
                switch (segment.type) {
                    case 0:
                        // A move draws nothing; it only copies the indexed point into the pen
                        // position.
                        states.get_Item(segment.firstIndex).copyTo(currentPoint);
                        break;

                    case 1: {
                        RenderState controlPoint2 = states.get_Item(segment.firstIndex).duplicate();
                        RenderState controlPoint3 = states.get_Item(segment.secondIndex).duplicate();
                        RenderState[] refCurrentPoint = new RenderState[]{currentPoint};
                        RenderState[] refControlPoint2 = new RenderState[]{controlPoint2};
                        RenderState[] refControlPoint3 = new RenderState[]{controlPoint3};
                        // The end point is passed as both second control and end, e.g. pen (0,0),
                        // control (4,4), end (8,0) gives the Bézier (0,0),(4,4),(8,0),(8,0).
                        addCurve(path, refCurrentPoint, refControlPoint2, refControlPoint3, refControlPoint3);

                        refCurrentPoint[0].copyTo(currentPoint);
                        refControlPoint2[0].copyTo(controlPoint2);
                        refControlPoint3[0].copyTo(controlPoint3);
                        // The pen moves to the curve end and the first control is kept so a
                        // following type 3 record can mirror it.
                        controlPoint3.copyTo(currentPoint);
                        controlPoint2.copyTo(controlPoint1);
                    }
                    break;

                    case 2:
                    case 5:
                    case 6: {
                        RenderState controlPoint = states.get_Item(segment.firstIndex).duplicate();
                        RenderState[] refCurrentPoint = new RenderState[]{currentPoint};
                        RenderState[] refControlPoint = new RenderState[]{controlPoint};
                        addLine(path, refCurrentPoint, refControlPoint);

                        refCurrentPoint[0].copyTo(currentPoint);
                        refControlPoint[0].copyTo(controlPoint);
                        controlPoint.copyTo(currentPoint);
                    }
                    break;

                    case 3: {
                        // reflect the previous control point about the current point
                        RenderState control1 = controlPoint1.duplicate();
                        // Reflection gives 2*pen - previous control, e.g. pen (10,0) and previous
                        // control (6,2) yield (14,-2); before any curve, the previous control is
                        // still the Empty copy.
                        control1.coordX += 2.0f * (currentPoint.coordX - control1.coordX);
                        control1.coordY += 2.0f * (currentPoint.coordY - control1.coordY);
                        RenderState control2 = states.get_Item(segment.firstIndex).duplicate();
                        RenderState[] refCurrentPoint = new RenderState[]{currentPoint};
                        RenderState[] refControl1 = new RenderState[]{control1};
                        RenderState[] refControl2 = new RenderState[]{control2};
                        addCurve(path, refCurrentPoint, refControl1, refControl2, refControl2);

                        refCurrentPoint[0].copyTo(currentPoint);
                        refControl1[0].copyTo(control1);
                        refControl2[0].copyTo(control2);
                        control2.copyTo(currentPoint);
                        // The reflected point becomes the remembered control, so a run of type 3
                        // records keeps mirroring each new control.
                        control1.copyTo(controlPoint1);
                    }
                    break;

                    case 4:
                        path.closeFigures();
                        break;

                    default:
                        // Unknown type codes stop the whole build with an exception instead of
                        // being skipped.
                        throw new NotImplementedException();
                }
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return path;
    }

    private static void addLine(GraphicsPath2 path, RenderState[] from, RenderState[] to) {
        path.addLine(new PointF2(from[0].coordX, from[0].coordY), new PointF2(to[0].coordX, to[0].coordY));
    }

    /**
     * The first argument is the start point and the last the end point; each becomes a PointF2
     * passed to addBezier in argument order.
     */
    private static void addCurve(
            GraphicsPath2 path, RenderState[] controlPoint1, RenderState[] controlPoint2, RenderState[] controlPoint3,
            RenderState[] controlPoint4) {
        path.addBezier(new PointF2(controlPoint1[0].coordX, controlPoint1[0].coordY), new PointF2(controlPoint2[0].coordX, controlPoint2[0].coordY),
                new PointF2(controlPoint3[0].coordX, controlPoint3[0].coordY), new PointF2(controlPoint4[0].coordX, controlPoint4[0].coordY));
    }
}
