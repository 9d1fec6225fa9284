/*
 * Turns a vector path into SVG-style path data text made of move (M), line (L), cubic curve (C)
 * and close (Z) commands, each followed by a space. buildPath resets the shared builder and
 * captures the path's transform, then path.accept calls back beginFigure, the visit methods and
 * endFigure, which append to that builder. needMove marks that the next point opens a figure, and
 * lastPoint carries the previous end point across segments so lines can drop repeated points.
 * Since these fields hold per-call state, one instance should build one path at a time.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.vendor.imaging.shapes4.core.drawing.StringBuilderUtil;
import com.belvovio.signature.internal.vendor.imaging.shapes4.core.drawing.model.PointF;
import com.belvovio.signature.internal.vendor.imaging.shapes4.core.drawing.model.transform.ArcTransform;

public class PathDataWriter extends FontVisitor {
    private StringBuilder data;
    /**
     * Taken from each path in buildPath; points are mapped through it only when it is non-null and
     * the caller asked for it.
     */
    private ArcTransform transform = null;
    private boolean useTransform = false;
    private PointF lastPoint;
    private CssValueFormatter numberFormatter;
    private boolean needMove;

    public PathDataWriter(PathRenderOptions options, CssValueFormatter numberFormatter) {
        super(options);
        this.numberFormatter = numberFormatter;
    }

    public PathDataWriter(PathRenderOptions options, CssValueFormatter numberFormatter, boolean shouldReverseRtlPaths) {
        super(options, shouldReverseRtlPaths);
        this.numberFormatter = numberFormatter;
    }

    public String buildPath(VectorPath path, boolean useTransform) throws Exception {
        this.data = new StringBuilder();
        this.useTransform = useTransform;
        transform = path.getTransform();
        path.accept(this);

        return StringBuilderUtil.toText(data);
    }

    @Override
    public void beginFigure(PathSink context) {
        needMove = true;
    }

    @Override
    public void endFigure(PathSink context) {
        if (context.isClosed()) {
            data.append("Z ");
        }
    }

    @Override
    public void visitArc(ArcShape2 shape) {
        // An arc with no Bezier pieces writes nothing and leaves needMove set, so the next segment
        // opens the figure.
        BezierCurve[] curves = shape.toBezierCurves();
        if (curves.length <= 0) {
            return;
        }
        BezierCurve first = curves[0];
        if (needMove) {
            writeMove(first.getStart());
            needMove = false;
        } else {
            // Mid-figure, a line joins the previous end point to the arc start; unlike visitLine,
            // this is written even when the two points coincide.
            writeLine(first.getStart());
        }

        PointF[] args = new PointF[3];
        for (int i = 0; i < curves.length; i++) {
            BezierCurve curve = curves[i];

            args[0] = curve.getControl1();
            args[1] = curve.getControl2();
            args[2] = curve.getEnd();

            writeCurve(args);
            lastPoint = curve.getEnd();
        }
    }

    @Override
    public void visitLine(LineSegment2 shape) {
        if (shape.getPoints().size() <= 0) {
            return;
        }
        // Example with needMove set and points (0,0), (0,0), (5,0): the first point gives M, the
        // second equals lastPoint and is dropped, and the third gives L.
        int start = 0;
        if (needMove) {
            writeMove((PointF) shape.getPoints().get(start));
            lastPoint = (PointF) shape.getPoints().get(start);
            start++;
            needMove = false;
        }

        for (int i = start; i < shape.getPoints().size(); i++) {
            PointF point = (PointF) shape.getPoints().get(i);

            // skip points that repeat the previous one
            if (point.getX() != lastPoint.getX() || point.getY() != lastPoint.getY()) {
                writeLine(point);
                lastPoint = point;
            }
        }
    }

    @Override
    public void visitCurve(CubicSegment shape) {
        if (needMove) {
            writeMove(shape.getCurve().getStart());
            needMove = false;
        } else {
            writeLine(shape.getCurve().getStart());
        }

        PointF[] args = new PointF[3];
        args[0] = shape.getCurve().getControl1();
        args[1] = shape.getCurve().getControl2();
        args[2] = shape.getCurve().getEnd();

        writeCurve(args);
        // Recorded so that a following line segment can skip its first point if it repeats this
        // end.
        lastPoint = shape.getCurve().getEnd();
    }

    private void writeMove(PointF p) {
        if (transform != null && useTransform) {
            // The point is copied into a one-element array because transform.apply works on an
            // array; the mapped value is read back from that array.
            PointF[] pathPoints = new PointF[]{new PointF(p.getX(), p.getY())};
            transform.apply(pathPoints);

            data.append('M');
            data.append(numberFormatter.format(pathPoints[0]));
            data.append(' ');

        } else {
            data.append('M');
            data.append(numberFormatter.format(p));
            data.append(' ');
        }
    }

    private void writeLine(PointF p) {
        if (transform != null && useTransform) {
            PointF[] pathPoints = new PointF[]{new PointF(p.getX(), p.getY())};
            transform.apply(pathPoints);

            data.append('L');
            data.append(numberFormatter.format(pathPoints[0]));
            data.append(' ');

        } else {
            data.append('L');
            data.append(numberFormatter.format(p));
            data.append(' ');
        }
    }

    private void writeCurve(PointF[] points) {
        data.append("C");
        // All three curve points go through one apply call on copies, and the output keeps the
        // order control1, control2, end.
        if (transform != null && useTransform) {
            PointF[] pathPoints = new PointF[points.length];
            for (int i = 0; i < pathPoints.length; i++) {
                pathPoints[i] = new PointF(points[i].getX(), points[i].getY());
            }
            transform.apply(pathPoints);
            for (int i = 0; i < points.length; i++) {
                data.append(numberFormatter.format(pathPoints[i]));
                data.append(" ");
            }
        } else {
            for (int i = 0; i < points.length; i++) {
                data.append(numberFormatter.format(points[i]));
                data.append(" ");
            }
        }
    }
}
