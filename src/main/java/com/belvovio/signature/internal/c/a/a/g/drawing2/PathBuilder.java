/*
 * Collects drawing output into a GlyphLayout. moveTo, lineTo and addCurves append segments to the
 * current SegmentPath, shifting x values by the layout's MaxX or MaxY fields that setOffset
 * writes. flushPath and strokePath append that path to the layout's getKerning() list. The shape
 * methods wrap rectangles, circles, curves and points in segments that reference the current path
 * and add them to getGlyphs().getTransform(). strokePath leaves no current path, so flushPath must
 * run before the next moveTo, lineTo or addCurves.
 */
package com.belvovio.signature.internal.c.a.a.g.drawing2;

import com.belvovio.signature.internal.c.a.a.g.gh.CircleShape;
import com.belvovio.signature.internal.core.shared.lib.engine.shapes.CurveShape;
import com.belvovio.signature.internal.c.a.a.g.gh.MoveToSegment;
import com.belvovio.signature.internal.c.a.a.g.gh.RectangleShape2;
import com.belvovio.signature.internal.core.common.impl.graphics.paths.ReservedD;
import com.belvovio.signature.internal.core.common.impl.graphics.segments.SegmentPath;
import com.belvovio.signature.internal.core.shared.lib.engine.segments.CircleSegment;
import com.belvovio.signature.internal.core.shared.lib.engine.segments.CurveSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.MovableSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.PointSegment;
import com.belvovio.signature.internal.core.shared.lib.engine.segments.RectangleSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.TransformState;
import com.belvovio.signature.internal.c.a.a.g.pathdata.LineSegment2;
import com.belvovio.signature.internal.c.a.a.g.pathdata.MoveSegment;
import com.belvovio.signature.internal.c.a.a.g.pathdata.PolyPathData;
import com.belvovio.signature.internal.rendering.GlyphLayout;

public class PathBuilder {
    private SegmentPath segments = new SegmentPath();
    private ReservedD builder = new ReservedD();
    private GlyphLayout graphics;

    public PathBuilder(GlyphLayout graphics) {
        this.graphics = graphics;
        graphics.setFlags(1000);
    }

    public final GlyphLayout getGraphics() {
        return graphics;
    }

    /**
     * Writes x into the layout's MaxX and y into MaxY; lineTo, moveTo and addCurves later read
     * these as x shifts.
     */
    public final void setOffset(double x, double y) {
        getGraphics().setMaxX(x);
        getGraphics().setMaxY(y);
    }

    /**
     * Overwrites the layout's MinX and MinY with the given values rather than adding to them.
     */
    public final void addOffset(double x, double y) {
        getGraphics().setMinX(x);
        getGraphics().setMinY(y);
    }

    public final void strokePath() {
        if (segments != null) getGraphics().getKerning().add(this.segments);
        segments = null;
    }

    /**
     * Only even positions of each row are shifted, taken as the x of x,y pairs, and the change is
     * made in place, so the caller's arrays change too: with MaxY 10, a from row {1, 2, 3, 4}
     * becomes {11, 2, 13, 4}, while to rows use MaxX. PolyPathData then turns from rows into moves
     * and to rows into lines.
     */
    public final void addCurves(double[][] from, double[][] to) {
        for (int i = 0; i < from.length; i++) {
            for (int j = 0; j < from[i].length; j++) {
                if ((j % 2) == 0) {
                    from[i][j] = from[i][j] + getGraphics().getMaxY();
                }
            }
        }

        for (int i = 0; i < to.length; i++) {
            for (int j = 0; j < to[i].length; j++) {
                if ((j % 2) == 0) {
                    to[i][j] = to[i][j] + getGraphics().getMaxX();
                }
            }
        }

        PolyPathData poly = new PolyPathData(from, to);
        segments.addSegment(poly);
    }

    /**
     * x is shifted by the layout's MaxY value and y is kept as given, the same shift addCurves
     * applies to from rows.
     */
    public final void moveTo(double x, double y) {
        segments.addSegment(new MoveSegment(x + getGraphics().getMaxY(), y));
    }

    public final void lineTo(double x, double y) {
        segments.addSegment(new LineSegment2(x + getGraphics().getMaxX(), y));
    }

    /**
     * Unlike strokePath, this starts a fresh empty path for later segments; two calls in a row
     * therefore add an empty path to the list.
     */
    public final void flushPath() {
        if (segments != null) getGraphics().getKerning().add(this.segments);
        segments = new SegmentPath();
    }

    /**
     * The segment is tied to whichever SegmentPath is current at this moment, which is null right
     * after strokePath.
     */
    public final void addRectangle(RectangleShape2 shape) {
        RectangleSegment obj = new RectangleSegment(shape.getX(), shape.getY());
        obj.setPath(this.segments);
        getGraphics().getGlyphs().getTransform().add(obj);
    }

    public final void addCircle(CircleShape shape) {
        CircleSegment obj = new CircleSegment(shape.getX(), shape.getY());
        obj.setPath(this.segments);
        getGraphics().getGlyphs().getTransform().add(obj);
    }

    public final void addCurve(CurveShape shape) {
        CurveSegment segment = new CurveSegment(shape.getX1(), shape.getY1(), shape.getX2(), shape.getY2(), shape.getX3(), shape.getY3());

        segment.setPath(this.segments);
        getGraphics().getGlyphs().getTransform().add(segment);
    }

    public final void addPoint(MoveToSegment shape) {
        PointSegment segment = new PointSegment(shape.getX(), shape.getY());
        segment.setPath(this.segments);
        getGraphics().getGlyphs().getTransform().add(segment);
    }

    /**
     * The same segment objects are added, so the source TransformState and the layout share them.
     */
    public final void addShapes(TransformState shapes) {
        for (MovableSegment shape : shapes.getTransform()) {
            getGraphics().getGlyphs().getTransform().add(shape);
        }
    }

    /**
     * What is added is the segment returned by copySegment, offset by (x, y), not the segment
     * taken from shapes.
     */
    public final void addShapesOffset(TransformState shapes, double x, double y) {
        for (MovableSegment shape : shapes.getTransform()) {
            MovableSegment shapeNew = shape.copySegment();
            shapeNew.offset(x, y);
            getGraphics().getGlyphs().getTransform().add(shapeNew);
        }
    }
}
