/*
 * Computes the axis-aligned box that a metafile's drawing calls would cover, by widening four
 * running extremes instead of rendering anything. Each drawing callback reduces its shape to a few
 * points: rectangle corners, polyline vertices, arc end points plus the ellipse extremes the arc
 * passes, or text box corners. Those points go through the canvas graphics' full transform in
 * addPoint or addPoints, and includePoint then grows the box by half the current pen width. The
 * transform, pen and text metrics are read from the canvas at the moment of each call, so every
 * callback uses whatever graphics state is current then. getBounds returns the box accumulated so
 * far.
 */
package com.belvovio.signature.internal.metafile3;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.core.engine.base.graphics.draw.PointF;
import com.belvovio.signature.internal.core.engine.base.graphics.drawing.Brush;
import com.belvovio.signature.internal.core.engine.base.graphics.drawing.Color;
import com.belvovio.signature.internal.core.engine.base.graphics.drawing.Matrix;
import com.belvovio.signature.internal.core.engine.base.graphics.drawing.Pen;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.engine.base.graphics.exceptions.InvalidOperationException;

/// <summary>
/// Computes image boundaries
/// </summary>
class BoundsCalculator extends MetafileHandler {
    /**
     * Clipping is not recorded, so the bounds include shapes whatever clip is in force.
     */
    @Override
    public void setClipOn(boolean clipOn) {
    }

    /**
     * The extremes start inverted, minimums at +MAX and maximums at -MAX, so the first included
     * point sets all four; calling getBounds before any point gives a rectangle whose left exceeds
     * its right.
     */
    private float minX = Float.MAX_VALUE;
    private float minY = Float.MAX_VALUE;
    private float maxX = -Float.MAX_VALUE;
    private float maxY = -Float.MAX_VALUE;
    /**
     * Supplies the current point and the graphics context (transform, pen, text metrics) that
     * every callback reads.
     */
    private MetafileRenderer canvas;

    BoundsCalculator(MetafileRenderer canvas) {
        this.canvas = canvas;
    }

    @Override
    void drawText(PointF location, String text) {
        drawTextAt(location, text);
    }

    @Override
    void markPoint(PointF location, Color color) {
        // A copy is passed because addPoint writes the transformed coordinates back into its
        // argument, which would otherwise change the caller's location.
        PointF point = location.copy();
        addPoint(point, getHalfLineWidth());
    }

    @Override
    void drawSegment(PointF toPoint) {
        float d = getHalfLineWidth();
        // The segment runs from the canvas's current point to toPoint, and both ends get the same
        // pen padding.
        addPoints(new PointF[]{canvas.getCurrentPointRef(), toPoint}, d);
    }


    @Override
    void drawGlyph(RegionRecord region, Pen pen, Brush brush) {
        // Only the region's bounds count; the pen and brush arguments are ignored, and the padding
        // comes from the graphics context's pen instead.
        FloatRectangle rect = region.getBounds();
        addRectangle(rect);
    }

    @Override
    void drawPolyline(PointF[] points) {
        float d = getHalfLineWidth();
        addPoints(points, d);
    }

    @Override
    void drawPolygon(PointF[] points) {
        float d = getHalfLineWidth();
        addPoints(points, d);
    }

    @Override
    void drawPolylines(PointF[][] points) {
        float d = getHalfLineWidth();
        addPolylines(points, d);
    }

    @Override
    void drawEllipseArc(FloatRectangle rect, PointF begin, PointF end) {
        addArcQuadrant(rect.copy(), begin.copy(), end.copy());
    }

    @Override
    void drawPieArc(FloatRectangle rect, PointF begin, PointF end) {
        addArcQuadrant(rect.copy(), begin.copy(), end.copy());
    }

    @Override
    void drawCircleArc(FloatRectangle rect, PointF begin, PointF end) {
        addArcQuadrant(rect.copy(), begin.copy(), end.copy());
    }

    @Override
    void fillRect(FloatRectangle rect) {
        addRectangle(rect.copy());
    }

    @Override
    void onFillRect(FloatRectangle rect) {
        addRectangle(rect.copy());
    }

    @Override
    void onDrawRect(FloatRectangle rect) {
        addRectangle(rect.copy());
    }

    @Override
    void onFillPath(FloatRectangle bounds) {
        addRectangle(bounds.copy());
    }

    @Override
    void drawRoundRect(FloatRectangle rectangle, FloatSize size) {
        addRectangle(rectangle.copy());
    }

    @Override
    void drawBitmap(final FloatRectangle bitmapBounds, FloatRectangle rectangle, byte[] data) {
        // Only the destination rectangle is measured; the source bounds and pixel data do not
        // affect the result.
        addRectangle(rectangle.copy());
    }

    // Includes the transformed corners of the text box; the text origin is updated in place.
    private void drawTextAt(PointF point, String text) {
        DeviceContext context = canvas.getGraphics();
        FloatSize sz = context.measureText(text);
        // Per-character extra spacing is added once per character: a measured width of 50 with an
        // extra of 2 and 5 characters gives 60.
        FloatSize expandedSize = new FloatSize(sz.getWidth() + context.getTextCharExtra() * text.length(), sz.getHeight());
        // A one-element array lets computeDrawTransform move the origin in place for alignment;
        // copying it back into point changes the caller's location, because drawText passes it
        // through uncopied.
        PointF[] diagonal = (PointF[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeUtils.toType(PointF.class), 1));
        point.copyTo(diagonal[0]);
        Matrix transformation = context.computeDrawTransform(diagonal, expandedSize.copy(), context.getTextAlignment());
        diagonal[0].copyTo(point);
        Point2[] points = new Point2[4];
        points[0] = new Point2(point.getX(), point.getY());
        points[1] = new Point2(point.getX() + expandedSize.getWidth(), point.getY());
        // The sign of the origin's y chooses whether the box extends down or up from the origin.
        points[2] = new Point2(point.getX(), point.getY() + MathHelper.sign(point.getY()) * expandedSize.getHeight());
        points[3] = new Point2(point.getX() + expandedSize.getWidth(), point.getY() + MathHelper.sign(point.getY()) * expandedSize.getHeight());
        // The corners use the matrix returned for the text, not the full transform, and are
        // included without pen padding because includePoints skips addPoints.
        transformation.transformPoints(points);
        includePoints(Point2.toPointFArray(points), 0);
    }

    /**
     * Only the top-left and bottom-right corners are transformed and included: under an identity
     * transform a 10x4 rectangle at (0,0) with a pen 2 wide covers (-1,-1) to (11,5).
     */
    private void addRectangle(FloatRectangle rect) {
        float d = getHalfLineWidth();
        addPoints(new PointF[]{new PointF(rect.getX(), rect.getY()), new PointF(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight())}, d);
    }

    // Includes the arc end points and every axis extreme of the ellipse the arc passes through.
    private void addArcQuadrant(FloatRectangle r, PointF begin, PointF end) {
        float d = getHalfLineWidth();
        // The end points are always included first; the switch below only adds the ellipse
        // extremes between them.
        addPoints(new PointF[]{begin, end}, d);
        PointF point1 = new PointF(r.getX(), r.getY());
        PointF point2 = new PointF(r.getX() + r.getWidth(), r.getY() + r.getHeight());
        // The extremes used below are (point2.x, cy), (cx, point2.y), (point1.x, cy) and (cx,
        // point1.y), the midpoints of the bounding rectangle's sides.
        PointF center = new PointF((point1.getX() + point2.getX()) / 2, (point1.getY() + point2.getY()) / 2);
        PointF beginDirection = new PointF(begin.getX() - center.getX(), begin.getY() - center.getY());
        PointF endDirection = new PointF(end.getX() - center.getX(), end.getY() - center.getY());
        // Each quadrant is taken from the direction from the centre to the end point, not from any
        // angle stored with the arc.
        int startQuad = quadrant(beginDirection);
        int endQuad = quadrant(endDirection);
        // Each start/end quadrant pair adds a fixed set of those four extremes; when both ends
        // share a quadrant, the coordinate comparison picks between adding none and adding all
        // four.
        switch (startQuad) {
            case 1:
                switch (endQuad) {
                    case 1:
                        if ((endDirection.getX() < beginDirection.getX())
                                && (endDirection.getY() < beginDirection.getY())) {
                            break;
                        }
                        addPoint(new PointF(point2.getX(), center.getY()), d);
                        addPoint(new PointF(center.getX(), point2.getY()), d);
                        addPoint(new PointF(point1.getX(), center.getY()), d);
                        addPoint(new PointF(center.getX(), point1.getY()), d);
                        break;
                    case 2:
                        addPoint(new PointF(center.getX(), point1.getY()), d);
                        break;
                    case 3:
                        addPoint(new PointF(point1.getX(), center.getY()), d);
                        addPoint(new PointF(center.getX(), point1.getY()), d);
                        break;
                    case 4:
                        addPoint(new PointF(center.getX(), point2.getY()), d);
                        addPoint(new PointF(point1.getX(), center.getY()), d);
                        addPoint(new PointF(center.getX(), point1.getY()), d);
                        break;
                    default:
                        throw new InvalidOperationException("Unknown quarter.");
                }
                break;
            case 2:
                switch (endQuad) {
                    case 1:
                        addPoint(new PointF(point2.getX(), center.getY()), d);
                        addPoint(new PointF(center.getX(), point2.getY()), d);
                        addPoint(new PointF(point1.getX(), center.getY()), d);
                        break;
                    case 2:
                        if ((endDirection.getX() < beginDirection.getX())
                                && (endDirection.getY() > beginDirection.getY())) {
                            break;
                        }
                        addPoint(new PointF(center.getX(), point1.getY()), d);
                        addPoint(new PointF(point2.getX(), center.getY()), d);
                        addPoint(new PointF(center.getX(), point2.getY()), d);
                        addPoint(new PointF(point1.getX(), center.getY()), d);
                        break;
                    case 3:
                        addPoint(new PointF(point1.getX(), center.getY()), d);
                        break;
                    case 4:
                        addPoint(new PointF(center.getX(), point2.getY()), d);
                        addPoint(new PointF(point1.getX(), center.getY()), d);
                        break;
                    default:
                        throw new InvalidOperationException("Unknown quarter.");
                }
                break;
            case 3:
                switch (endQuad) {
                    case 1:
                        addPoint(new PointF(point2.getX(), center.getY()), d);
                        addPoint(new PointF(center.getX(), point2.getY()), d);
                        break;
                    case 2:
                        addPoint(new PointF(center.getX(), point1.getY()), d);
                        addPoint(new PointF(point2.getX(), center.getY()), d);
                        addPoint(new PointF(center.getX(), point2.getY()), d);
                        break;
                    case 3:
                        if (!((endDirection.getX() > beginDirection.getX())
                                && (endDirection.getY() > beginDirection.getY())))
                        {
                            addPoint(new PointF(point1.getX(), center.getY()), d);
                            addPoint(new PointF(center.getX(), point1.getY()), d);
                            addPoint(new PointF(point2.getX(), center.getY()), d);
                            addPoint(new PointF(center.getX(), point2.getY()), d);
                        }
                        break;
                    case 4:
                        addPoint(new PointF(center.getX(), point2.getY()), d);
                        break;
                    default:
                        throw new InvalidOperationException("Unknown quarter.");
                }
                break;
            case 4:
                switch (endQuad) {
                    case 1:
                        addPoint(new PointF(point2.getX(), center.getY()), d);
                        break;
                    case 2:
                        addPoint(new PointF(center.getX(), point1.getY()), d);
                        addPoint(new PointF(point2.getX(), center.getY()), d);
                        break;
                    case 3:
                        addPoint(new PointF(point1.getX(), center.getY()), d);
                        addPoint(new PointF(center.getX(), point1.getY()), d);
                        addPoint(new PointF(point2.getX(), center.getY()), d);
                        break;
                    case 4:
                        if (!((endDirection.getX() > beginDirection.getX())
                                && (endDirection.getY() < beginDirection.getY())))
                        {
                            addPoint(new PointF(center.getX(), point2.getY()), d);
                            addPoint(new PointF(point1.getX(), center.getY()), d);
                            addPoint(new PointF(center.getX(), point1.getY()), d);
                            addPoint(new PointF(point2.getX(), center.getY()), d);
                        }
                        break;
                    default:
                        throw new InvalidOperationException("Unknown quarter.");
                }
                break;
            default:
                throw new InvalidOperationException("Unknown quarter.");
        }
    }

    /**
     * Boundary directions are assigned one way each: positive x-axis to 1, positive y-axis to 2,
     * negative x-axis to 3, and negative y-axis and the zero vector to 4.
     */
    private static int quadrant(PointF point) {
        if ((point.getX() > 0) && (point.getY() >= 0)) {
            return 1;
        }

        if ((point.getX() <= 0) && (point.getY() > 0)) {
            return 2;
        }

        if ((point.getX() < 0) && (point.getY() <= 0)) {
            return 3;
        }

        return 4;
    }

    /**
     * The pen comes from the context's getBrushPaint; with no pen the padding is 0, and a pen 3
     * wide gives 1.5.
     */
    private float getHalfLineWidth() {
        Pen pen = canvas.getGraphics().getBrushPaint();
        return (pen != null) ? pen.getWidth() / 2 : 0;
    }

    /**
     * The transformed result is written back into the argument before a copy is included, so
     * callers that need their point unchanged must pass a copy.
     */
    void addPoint(PointF point, float d) {
        Point2[] pa = new Point2[1];
        pa[0] = Point2.fromPointF(point);
        canvas.getGraphics().getFullTransform().transformPoints(pa);
        pa[0].toFloatPoint().copyTo(point);
        includePoint(point.copy(), d);
    }

    /**
     * Unlike addPoint, the caller's array is left untransformed; only the transformed copies are
     * included.
     */
    void addPoints(PointF[] points, float d) {
        Point2[] pa = Point2.fromPointFArray(points);
        canvas.getGraphics().getFullTransform().transformPoints(pa);
        for (int i = 0; i < points.length; i++) {
            includePoint(pa[i].toFloatPoint().copy(), d);
        }
    }

    /**
     * Each polyline is transformed and padded separately; an empty outer array adds nothing.
     */
    void addPolylines(PointF[][] array, float d) {
        for (int i = 0; i < array.length; i++) {
            addPoints(array[i], d);
        }
    }

    /**
     * Points are included exactly as given, with no transform, so callers must pass device
     * coordinates already.
     */
    void includePoints(PointF[] points, float d) {
        for (int i = 0; i < points.length; i++) {
            includePoint(points[i], d);
        }
    }

    /**
     * The point is grown by d on every side: (5,5) with d = 1 spans 4 to 6 on both axes.
     */
    private void includePoint(PointF point, float d) {
        minX = MathHelper.min(minX, point.getX() - d);
        minY = MathHelper.min(minY, point.getY() - d);
        maxX = MathHelper.max(maxX, point.getX() + d);
        maxY = MathHelper.max(maxY, point.getY() + d);
    }

    /**
     * The minimums become left and top, and the maximums become right and bottom.
     */
    FloatRectangle getBounds() {
        return FloatRectangle.fromLTRB(minX, minY, maxX, maxY);
    }
}
