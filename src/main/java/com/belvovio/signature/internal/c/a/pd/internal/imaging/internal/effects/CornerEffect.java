/*
 * Holds four corner points and on render draws a quadrilateral through GraphicsContext.drawQuad
 * with the pen from TransformedEffect. Each point is set by copying into a field that is allocated
 * once, and the getters return those live instances, so changing a returned point changes what is
 * drawn.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.PointConverter;

public class CornerEffect extends TransformedEffect {
    /**
     * Each corner field starts as a default PointF2 and is only ever written through CloneTo in
     * its setter.
     */
    private PointF2 topLeft = new PointF2();

    private PointF2 topRight = new PointF2();

    private PointF2 bottomLeft = new PointF2();

    private PointF2 bottomRight = new PointF2();

    public PointF2 getTopLeft() {
        return topLeft;
    }

    public void setTopLeft(PointF2 value) {
        value.CloneTo(topLeft);
    }

    public PointF2 getTopRight() {
        return topRight;
    }

    public void setTopRight(PointF2 value) {
        value.CloneTo(topRight);
    }

    public PointF2 getBottomLeft() {
        return bottomLeft;
    }

    public void setBottomLeft(PointF2 value) {
        value.CloneTo(bottomLeft);
    }

    public PointF2 getBottomRight() {
        return bottomRight;
    }

    public void setBottomRight(PointF2 value) {
        value.CloneTo(bottomRight);
    }

    @Override
    protected void renderTo(RasterImage3 source, Bitmap2 sourceBuffer, GraphicsContext graphics, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Pen2 p) {
        // The points go in the order top-left, bottom-left, bottom-right, top-right, which differs
        // from the order the fields are declared in; keep this order when editing.
        graphics.drawQuad(p,
                PointConverter.toPoint(topLeft),
                PointConverter.toPoint(bottomLeft),
                PointConverter.toPoint(bottomRight),
                PointConverter.toPoint(topRight));
    }
}
