package com.belvovio.signature.internal.c.a.s.internal.lineends;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing.shapes.PathSink;

import java.awt.geom.AffineTransform;

/**
 * Box end: a rectangle from the line end out to the outline point. Its width comes from the two
 * side offsets.
 */
public class BoxEnd extends ArrowBase {
    /**
     * Init class
     * @param lineWidth width
     * @param transform affine
     */
    public BoxEnd(float lineWidth, AffineTransform transform) {
        super(lineWidth, transform);
    }

    /**
     * is Curved
     * @return boolean
     */
    @Override
    protected boolean isCurved() {
        // Returning true makes compound margins draw one box per child margin.
        return true;
    }

    /**
     * draw end shape
     * @param g PathSink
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
    protected void drawEndShape(PathSink g, float lineEndX, float lineEndY, float normalX, float normalY, float oppositeNormalX, float oppositeNormalY, float endPointX, float endPointY, boolean reversed) {
        PointF2 outlinePoint = findOutlinePoint(endPointX, endPointY, reversed);
        float endX = lineEndX + outlinePoint.getX();
        float endY = lineEndY + outlinePoint.getY();

        // Corners go near-normal, far-normal, far-opposite, near-opposite, so the edges never
        // cross.
        g.moveTo(lineEndX + normalX, lineEndY + normalY);
        g.lineTo3(endX + normalX, endY + normalY);
        g.lineTo3(endX + oppositeNormalX, endY + oppositeNormalY);
        g.lineTo3(lineEndX + oppositeNormalX, lineEndY + oppositeNormalY);
        g.closePath3();
    }
}
