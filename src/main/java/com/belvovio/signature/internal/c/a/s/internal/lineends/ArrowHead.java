package com.belvovio.signature.internal.c.a.s.internal.lineends;

import com.belvovio.signature.internal.c.a.s.internal.caps.CapSink;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.Margin2;
import com.belvovio.signature.internal.drawing.shapes.PathSink;

import java.awt.geom.AffineTransform;

/**
 * Arrow-head end. The tip is where a ray from the line end toward the end point meets the stroke
 * outline. The base spans the two side offsets.
 */
public class ArrowHead extends ArrowBase {
    /**
     * Init class
     * @param lineWidth width
     * @param transform AffineTransform
     */
    public ArrowHead(float lineWidth, AffineTransform transform) {
        super(lineWidth, transform);
    }

    /**
     * draw end shape
     * @param outer PathSink
     * @param lineEndX float
     * @param lineEndY float
     * @param normalX float
     * @param normalY float
     * @param oppositeNormalX float
     * @param oppositeNormalY float
     * @param endPointX float
     * @param endPointY float
     * @param reversed boolean
     */
    @Override
    protected void drawEndShape(PathSink outer, float lineEndX, float lineEndY, float normalX, float normalY, float oppositeNormalX, float oppositeNormalY,
                                float endPointX, float endPointY, boolean reversed) {
        // The outline point is relative to the line end, so it is added to lineEnd like the
        // normals.
        PointF2 outlinePoint = findOutlinePoint(endPointX, endPointY, reversed);

        // The triangle runs from the normal side to the tip and then to the opposite side. It is
        // closed so it can be filled as one shape.
        outer.moveTo(lineEndX + normalX, lineEndY + normalY);
        outer.lineTo3(lineEndX + outlinePoint.getX(), lineEndY + outlinePoint.getY());
        outer.lineTo3(lineEndX + oppositeNormalX, lineEndY + oppositeNormalY);
        outer.closePath3();
    }

    /**
     * draw start
     * @param startShape CapSink
     * @param marginPoints Margin2
     * @param lineSide Side
     */
    public void drawStart(CapSink startShape, Margin2 marginPoints, LineSegment2.Side lineSide) {
        // The start cap uses reversed=false and first=true, so it opens a new subpath with moveTo.
        drawCapPoint(startShape,
                marginPoints.startPoint.getX(), marginPoints.startPoint.getY(),
                marginPoints.endPoint.getX(), marginPoints.endPoint.getY(),
                false, true);
    }

    /**
     * draw end
     * @param endShape CapSink
     * @param marginPoints Margin2
     * @param lineSide Side
     */
    public void drawEnd(CapSink endShape, Margin2 marginPoints, LineSegment2.Side lineSide) {
        // The end cap uses reversed=true and first=false, so it continues the current subpath.
        // Call drawStart on the same shape first.
        drawCapPoint(endShape,
                marginPoints.startPoint.getX(), marginPoints.startPoint.getY(),
                marginPoints.endPoint.getX(), marginPoints.endPoint.getY(),
                true, false);
    }

    /**
     * draw Cap point
     * @param shape CapSink
     * @param lineEndX float
     * @param lineEndY float
     * @param endPointX float
     * @param endPointY float
     * @param reversed boolean
     * @param first boolean
     */
    private void drawCapPoint(CapSink shape, float lineEndX, float lineEndY,
                              float endPointX, float endPointY, boolean reversed, boolean first) {
        PointF2 outlinePoint = findOutlinePoint(endPointX, endPointY, reversed);
        // Only the first cap point moves the pen. Every later point draws a line from the previous
        // one.
        if (first) {
            shape.moveTo(lineEndX + outlinePoint.getX(), lineEndY + outlinePoint.getY());
        } else {
            shape.lineTo(lineEndX + outlinePoint.getX(), lineEndY + outlinePoint.getY());
        }
    }
}
