/*
 * Turns the paths of a shape into move, straight-edge and curve records on a ShapeWriter by
 * walking the shape through the DiagramWalker callbacks. onEnter resets per-path state. Each
 * onVisit either writes edges directly or, when the path's pen has a nonzero dash style, samples
 * the segment into the shared points list. onLeave closes the figure and turns the sampled points
 * into dash pieces. Coordinates go through GeometryConverter.toUnits, and edges are written
 * relative to the drawer's cursor.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramWalker;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PointTriple;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Polyline;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Transform2D;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CurvePathBuilder extends DiagramWalker {
    /**
     * Sampled points for dashed segments, filled by addBezier and consumed by onLeave.
     */
    private List<PointF2> points = new List<PointF2>();
    /**
     * Pen width of the latest dashed segment; onLeave multiplies the dash array by it.
     */
    private double scale;
    private float[] dashPattern;
    /**
     * First point of the current figure, which closeFigure draws back to.
     */
    private PointF2 currentPoint = PointF2.Empty.getPoint();
    private final ShapeWriter drawer;
    /**
     * True until the first segment of a path has written its moveTo.
     */
    private boolean firstSegment;
    /**
     * Closed flag of the current path; a closed polyline is drawn solid even when its pen has a
     * dash style.
     */
    private boolean closed;

    public CurvePathBuilder(ExportContext context) {
        this(new ShapeWriter(context));
    }

    public CurvePathBuilder(ShapeWriter drawer) {
        this.drawer = drawer;
    }

    public final void visitShape(GlyphPath shape) {
        walk((DiagramNode) shape);
    }

    @Override
    public void onEnter(GraphicsPath2 path) {
        firstSegment = true;
        closed = path.isClosed();
    }

    @Override
    public void onLeave(GraphicsPath2 path) {
        if (path.isClosed())
            closeFigure();
        if (points.size() > 0) {
            // Dash lengths scale with the pen width, so a width of 2 and a dash array of {2, 1}
            // give {4, 2}.
            float[] normalizedPattern = new float[dashPattern.length];
            for (int i = 0; i < dashPattern.length; i++)
                normalizedPattern[i] = dashPattern[i] * (float) scale;

            // Drop the points that lie closer than the current dash length
            for (int i = 0; i < points.size() - 1; i++) {
                // Distances are compared squared, which avoids a square root. Trace with points at
                // x = 0..10 and pattern {4, 2}: point 0 removes 1, 2 and 3; point 4 uses 2 and
                // removes 5; point 6 uses 4 and removes 7, 8 and 9, which leaves 0, 4, 6 and 10.
                double lineLength = normalizedPattern[i % normalizedPattern.length];
                for (int j = i + 1; j < points.size() && MathUtil.pow((points.get_Item(j).getX() - points.get_Item(i).getX()), 2.0) + MathUtil.pow(points.get_Item(j).getY() - points.get_Item(i).getY(), 2.0) < lineLength * lineLength; j++) {
                    // j-- keeps j on the same index after a removal, because the following points
                    // shift down by one.
                    points.removeAt(j--);
                }
            }
            // Every even point starts a dash that ends at the next point
            for (int i = 0; i < points.size() - 1; i++) {
                if (i % 2 == 0) {
                    // The inner i++ consumes the dash end, so the loop visits 0, 2, 4 and so on,
                    // drawing 0 to 4 and 6 to 10 in the trace above. With an odd point count, the
                    // last point is left out.
                    moveTo(points.get_Item(i++).getPoint());
                    lineTo(points.get_Item(i).getPoint());
                }
            }
        }
    }

    @Override
    public void onVisit(Polyline element) {
        if (element.getPoints().size() <= 0) {
            return;
        }
        // The pen is read from the grandparent, which must be a GlyphPath or the cast throws.
        GlyphPath path = (GlyphPath) element.getParent().getParent();
        int dashStyle = path.getPen() == null ? 0 : path.getPen().getDashStyle();
        if ((dashStyle != 0) && !closed) {
            scale = ((GlyphPath) element.getParent().getParent()).getPen().getWidth();
            dashPattern = ((GlyphPath) element.getParent().getParent()).getPen().getDashArray();
            for (int i = 0; i < element.getPoints().size() - 1; i++) {
                // Each straight segment is passed as a cubic with doubled end points, so every
                // sample stays on the line; at t = 0.5 the weights 0.125 + 0.375 on each end give
                // exactly the midpoint.
                addBezier(new PointF2[]{(PointF2) element.getPoints().get_Item(i), (PointF2) element.getPoints().get_Item(i), (PointF2) element.getPoints().get_Item(i + 1), (PointF2) element.getPoints().get_Item(i + 1)});
            }
        } else {
            if (firstSegment) {
                // currentPoint takes the first point so that closeFigure can later return to it.
                currentPoint.copyFrom((PointF2) element.getPoints().get_Item(0));
                moveTo(currentPoint.getPoint());
                firstSegment = false;
            }
            // Starting at index 0 also joins a later polyline to the cursor; right after a moveTo
            // that first edge has zero length, and lineTo skips it.
            for (int i = 0; i < element.getPoints().size(); i++) {
                lineTo(((PointF2) element.getPoints().get_Item(i)).getPoint().getPoint());
            }
        }
    }

    @Override
    public void onVisit(Transform2D element) {
        GlyphPath path = (GlyphPath) element.getParent().getParent();
        int dashStyle = path.getPen() == null ? 0 : path.getPen().getDashStyle();
        // Unlike polylines, dashed curves are sampled even when the path is closed.
        if (dashStyle != 0) {
            scale = ((GlyphPath) element.getParent().getParent()).getPen().getWidth();
            dashPattern = ((GlyphPath) element.getParent().getParent()).getPen().getDashArray();
            addBezier(new PointF2[]{element.getSegment().getStart(), element.getSegment().getControl1(), element.getSegment().getControl2(), element.getSegment().getEnd()});
        } else {
            if (firstSegment) {
                currentPoint.copyFrom(element.getSegment().getStart());
                moveTo(currentPoint.getPoint());
                firstSegment = false;
            } else {
                lineTo(element.getSegment().getStart().getPoint());
            }
            // Each triple contributes its second point as the control and its third as the anchor;
            // the first point of a triple is not read here.
            for (PointTriple p : element.getSegment().getTriples()) {
                curveTo(p.getSecond().getPoint(), p.getThird().getPoint());
            }
        }
    }

    // Samples the cubic bezier into points, their count depending on the approximate curve length
    private void addBezier(PointF2[] pointsBezier) {
        double straightLength = 0;
        List<PointF2> bezierPoints = new List<PointF2>();
        // A fixed 40-step pass of 41 points, with t from 0 to 1, measures the curve as the sum of
        // its chord lengths.
        int step = 40;
        float inc = 1f / step;
        float t = 0f;
        for (int i = 0; i <= step; i++) {
            bezierPoints.addItem(bezierPoint(pointsBezier, t).getPoint());
            t += inc;
        }

        for (int i = 0; i < bezierPoints.size() - 1; i++) {
            straightLength += MathUtil.sqrt(MathUtil.pow(bezierPoints.get_Item(i + 1).getX() - bezierPoints.get_Item(i).getX(), 2) + MathUtil.pow((bezierPoints.get_Item(i + 1).getY() - bezierPoints.get_Item(i).getY()), 2));
        }

        // The measured length plus 1 goes through TypeHelper.roundForCount and is tripled, giving
        // the number of intervals for the second sampling pass.
        int roundedLength = TypeHelper.roundForCount(Double.valueOf(straightLength + 1), 14) * 3;
        float paintExSegmLength = 1f / roundedLength;
        float paintExT = 0f;
        bezierPoints.clear();
        for (int i = 0; i <= roundedLength; i++) {
            PointF2 pt = bezierPoint(pointsBezier, paintExT);
            bezierPoints.addItem(pt.getPoint());
            paintExT += paintExSegmLength;
        }
        // Samples are appended, so the points of every dashed segment in a path accumulate in one
        // list that onLeave processes together.
        points.addRange(SystemArray.toEnumerable(bezierPoints.toArray(new PointF2[0])));
    }

    /**
     * Evaluates the cubic Bernstein form, with ax to dx as the weights shared by x and y. At t = 0
     * the result is b[0], at t = 1 it is b[3], and at t = 0.5 the weights are 0.125, 0.375, 0.375
     * and 0.125.
     */
    private PointF2 bezierPoint(PointF2[] b, float t) {
        float ax = (1 - t) * (1 - t) * (1 - t);
        float bx = (1 - t) * (1 - t) * 3 * t;
        float cx = (1 - t) * t * 3 * t;
        float dx = t * t * t;
        float x = ax * b[0].getX() + bx * b[1].getX() + cx * b[2].getX() + dx * b[3].getX();
        float y = ax * b[0].getY() + bx * b[1].getY() + cx * b[2].getY() + dx * b[3].getY();
        return new PointF2(x, y);
    }

    private void moveTo(PointF2 point) {
        drawer.writeMoveTo(GeometryConverter.toUnits(point.getX()), GeometryConverter.toUnits(point.getY()));
    }

    /**
     * Edges are relative: the target in units minus the drawer's cursor. A zero delta writes
     * nothing.
     */
    private void lineTo(PointF2 point) {
        int dx = GeometryConverter.toUnits(point.getX()) - drawer.getCursorX();
        int dy = GeometryConverter.toUnits(point.getY()) - drawer.getCursorY();
        if (dx == 0 && dy == 0)
            return;
        drawer.writeStraightEdge(dx, dy);
    }

    /**
     * The control delta is taken from the cursor and the anchor delta from the control; with the
     * cursor at (100, 100), the control at (110, 100) and the point at (120, 110) in units, this
     * writes 10, 0, 10, 10.
     */
    private void curveTo(PointF2 control, PointF2 point) {
        int cx = GeometryConverter.toUnits(control.getX()) - drawer.getCursorX();
        int cy = GeometryConverter.toUnits(control.getY()) - drawer.getCursorY();
        int ax = GeometryConverter.toUnits(point.getX()) - GeometryConverter.toUnits(control.getX());
        int ay = GeometryConverter.toUnits(point.getY()) - GeometryConverter.toUnits(control.getY());
        drawer.writeCurvedEdge(cx, cy, ax, ay);
    }

    /**
     * Draws a straight edge back to the figure's first point; unlike lineTo, it writes even a
     * zero-length edge.
     */
    private void closeFigure() {
        drawer.writeStraightEdge(GeometryConverter.toUnits(currentPoint.getX()) - drawer.getCursorX(),
                GeometryConverter.toUnits(currentPoint.getY()) - drawer.getCursorY());
    }
}
