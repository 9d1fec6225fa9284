/*
 * Turns a walked path tree into PDF path construction operators: the DiagramWalker calls onEnter
 * for each subpath, onVisit for each polyline or curve segment, and onLeave when the subpath ends.
 * The needsMoveTo flag is shared across these callbacks. It makes the first point of each subpath
 * an m operator, every later point continues the subpath with l or c, and a closed subpath ends
 * with h only if it drew something.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics3;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramWalker;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Polyline;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Transform2D;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfStream;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfWriter2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class PathSegmentWriter extends DiagramWalker {
    private final PdfStream stream;
    /**
     * True from onEnter until the first point of the current subpath has been written.
     */
    private boolean needsMoveTo;

    public PathSegmentWriter(PdfStream stream) {
        this.stream = stream;
    }

    @Override
    public void onEnter(GraphicsPath2 path) {
        this.needsMoveTo = true;
    }

    @Override
    public void onLeave(GraphicsPath2 path) {
        // A subpath that wrote no points gets no h, even when it is marked closed.
        if (!this.needsMoveTo && path.isClosed()) {
            this.stream.writeOperator("h");
        }

    }

    @Override
    public void onVisit(Polyline polyline) {
        if (polyline.getPoints().size() <= 0) {
            return;
        }

        for (int index = 0; index < polyline.getPoints().size(); ++index) {
            // At the start of a subpath, index 0 moves to the first point and later indexes draw
            // lines; when the polyline continues an earlier segment, every point, the first
            // included, becomes a line. Example: three points that start a subpath give one m and
            // two l.
            if (this.needsMoveTo) {
                this.moveTo(polyline.getPoints().get_Item(0).toPoint());
                this.needsMoveTo = false;
            } else {
                this.lineTo(polyline.getPoints().get_Item(index).toPoint());
            }
        }

    }

    @Override
    public void onVisit(Transform2D transform) {
        // The curve's start point either opens the subpath or is joined to the current point by a
        // straight line before the curve is written.
        if (this.needsMoveTo) {
            this.moveTo(transform.getMatrix().getStart().toPoint());
            this.needsMoveTo = false;
        } else {
            this.lineTo(transform.getMatrix().getStart().toPoint());
        }

        PointF2[] controlPoints = (PointF2[]) com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.createInstance(com.belvovio.signature.internal.util2.TypeHelper.typeOf(PointF2.class), 3));
        transform.getMatrix().getControl1().copyTo(controlPoints[0]);
        transform.getMatrix().getControl2().copyTo(controlPoints[1]);
        transform.getMatrix().getEnd().copyTo(controlPoints[2]);
        // Writes control1, control2 and end followed by c, the cubic Bézier operator that starts
        // from the current point.
        this.curveTo(controlPoints);
    }

    private void moveTo(PointF2 point) {
        // Writes the point followed by m, which starts a new subpath at that point.
        this.stream.writePoint(point.toPoint());

        this.stream.writeRaw(" m ");
    }

    private void lineTo(PointF2 point) {
        int index = 1;
        int scale = 1;
        // Writes the point as two PDF numbers followed by the l operator, which draws a straight
        // line from the current point.
        String x = PdfWriter2.toPdfNumber(point.getX() / (float) scale);
        String y = PdfWriter2.toPdfNumber(point.getY() / (float) scale);
        this.stream.writeOperator(x);
        this.stream.writeOperator(y);
        this.stream.writeRaw("l ");

        for (; scale > 32767.0F; scale = TypeHelper.toInt(scale / 32767.0F, 13) + 1) {
            ;
        }

        for (index = 1; index < scale; ++index) {
            this.stream.writeOperator(x);
            this.stream.writeOperator(y);
            this.stream.writeRaw("l ");
        }

    }

    private void curveTo(PointF2[] points) {
        for (int index = 0; index < points.length; ++index) {
            this.stream.writePoint(points[index].toPoint());
            if (index < points.length - 1) {
                this.stream.writeRaw(" ");
            }
        }

        this.stream.writeRaw(" c ");
    }
}
