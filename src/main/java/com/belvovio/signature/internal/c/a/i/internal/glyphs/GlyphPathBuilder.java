/*
 * Receives outline drawing commands and turns them into segments of a single PathFigure owned by a
 * StyledPath. The constructor creates the figure and passes it to the StyledPath through accept,
 * so segments added later end up in that path. lineTo and curveTo each start their segment at the
 * tracked current point and then move the current point to the segment's end, while moveTo only
 * moves the point. Every contour goes into the same figure, and closeFigure marks that one figure
 * closed.
 */
package com.belvovio.signature.internal.c.a.i.internal.glyphs;

import com.belvovio.signature.internal.c.a.i.internal.opentype.AffineMatrix;
import com.belvovio.signature.internal.c.a.i.internal.opentype.DoublePoint;
import com.belvovio.signature.internal.c.a.i.internal.opentype.MutablePoint;
import com.belvovio.signature.internal.c.a.i.internal.opentype.PathSink;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.graphics.FloatPoint;

public class GlyphPathBuilder implements PathSink {
    private final StyledPath glyph;
    private final PathFigure path;
    private FloatPoint currentPoint = new FloatPoint();

    public GlyphPathBuilder(StyledPath glyph) {
        this.glyph = glyph;
        this.path = new PathFigure();
        this.glyph.accept(this.path);
    }

    @Override
    public final void moveTo(DoublePoint point) {
        // No segment is added here, so a gap between contours is not drawn as a line.
        this.currentPoint = new FloatPoint((float) point.getX(), (float) point.getY());
    }

    @Override
    public final void lineTo(MutablePoint point) {
        FloatPoint p1 = this.currentPoint;
        FloatPoint p2 = new FloatPoint((float) point.getX(), (float) point.getY());
        PolyLineSegment polyLine = new PolyLineSegment(p1, p2);
        this.path.addSegments(polyLine);
        this.currentPoint = p2;
    }

    @Override
    public final void curveTo(AffineMatrix curve) {
        // The current point is passed as the curve's start, followed by the two control points and
        // the end point taken from x3/y3.
        FloatPoint finish = this.currentPoint;
        FloatPoint stat = new FloatPoint((float) curve.getX3(), (float) curve.getY3());
        BezierData bezier = new BezierData(finish, new FloatPoint((float) curve.getX1(), (float) curve.getY1()), new FloatPoint((float) curve.getX2(), (float) curve.getY2()), stat);
        this.path.addSegments(bezier);
        this.currentPoint = stat;
    }

    @Override
    public final void closeFigure() {
        // This only sets a flag on the shared figure, so closing again or after later segments
        // changes nothing further.
        this.path.setClosed(true);
    }
}
