package com.belvovio.signature.internal.c.a.s.internal.lineends;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Line2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.OutlineIntersector;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.Margin2;
import com.belvovio.signature.internal.c.a.s.internal.renderers.Renderer;
import com.belvovio.signature.internal.drawing.shapes.PathSink;

import java.awt.geom.AffineTransform;

/**
 * Base for arrow-style ends. Their tip is found by intersecting a ray from the line end with the
 * outline built from the line width and transform.
 */
public abstract class ArrowBase implements Renderer {
    private final OutlineIntersector geometry;

    protected ArrowBase(float lineWidth, AffineTransform transform) {
        geometry = OutlineIntersector.create(lineWidth, transform);
    }

    /**
     * Only curved ends split a compound margin into child margins. Others draw once from the whole
     * margin.
     */
    protected boolean isCurved() {
        return false;
    }

    @Override
    public void playRecords(PathSink s, Margin2 margin, LineSegment2.Side lineSide) {
        // Subclasses that return true draw one shape per child margin. An empty child list then
        // draws nothing.
        if (isCurved() && margin.isCompound()) {
            for (Margin2 childMargin : margin.getCompoundMargins()) {
                drawStartSegment(s, childMargin);
            }
        } else {
            drawStartSegment(s, margin);
        }
    }

    @Override
    public void playRecordsReversed(PathSink s, Margin2 margin, LineSegment2.Side lineSide) {
        if (isCurved() && margin.isCompound()) {
            for (Margin2 childMargin : margin.getCompoundMargins()) {
                drawEndSegment(s, childMargin);
            }
        } else {
            drawEndSegment(s, margin);
        }
    }

    /**
     * private draw Start Segment
     * @param g PathSink
     * @param margin Margin2
     */
    private void drawStartSegment(PathSink g, Margin2 margin) {
        // Both directions pass left/top as the normal and right/bottom as the opposite normal.
        // Only the reversed flag differs.
        drawEndShape(g, margin.startPoint.getX(), margin.startPoint.getY(),
                margin.bounds.left, margin.bounds.top,
                margin.bounds.right, margin.bounds.bottom,
                margin.endPoint.getX(), margin.endPoint.getY(),
                false);
    }

    /**
     * private draw End segment
     * @param g PathSink
     * @param margin Margin2
     */
    private void drawEndSegment(PathSink g, Margin2 margin) {
        drawEndShape(g, margin.startPoint.getX(), margin.startPoint.getY(),
                margin.bounds.left, margin.bounds.top,
                margin.bounds.right, margin.bounds.bottom,
                margin.endPoint.getX(), margin.endPoint.getY(),
                true);
    }

    /**
     * Draw End shape
     *
     * @param g            PathSink
     * @param lineEndX     float
     * @param lineEndY     float
     * @param normalX      float
     * @param normalY      float
     * @param oppositeNormalX float
     * @param oppositeNormalY float
     * @param endPointX    float
     * @param endPointY    float
     * @param reversed     boolean
     */
    protected abstract void drawEndShape(PathSink g, float lineEndX, float lineEndY,
                                         float normalX, float normalY,
                                         float oppositeNormalX, float oppositeNormalY,
                                         float endPointX, float endPointY,
                                         boolean reversed);

    /**
     * find the point on the outline from a direction
     * @param x float
     * @param y float
     * @param reversed boolean
     * @return PointF2
     */
    protected PointF2 findOutlinePoint(float x, float y, boolean reversed) {
        // The ray starts at the origin, so the intersections are offsets from the line end, not
        // absolute points.
        Line2 ray = new Line2(new PointF2(0, 0), new PointF2(x, y));
        PointF2[] intersections = geometry.intersect(ray);
        // intersect must return at least one point, and a second one whenever useOther is true, or
        // the index is out of range.
        PointF2 p = intersections[0];

        // Use the second intersection when the angle to the first one lies on the wrong side for this direction.
        float ang = (float) Math.toDegrees(GeometryUtil.angle(p.getX(), p.getY(), x, y));
        // At 30°, forward uses the second intersection and reversed keeps the first. At 120°, the
        // reverse holds.
        boolean useOther = reversed && (ang <= -90.0f || 90.0f <= ang) || !reversed && -90.0f < ang && ang < 90.0f;
        if (useOther) {
            p = intersections[1];
        }
        return p;
    }
}
