/*
 * Strokes one straight segment from a start point to an end point, using the pen that renderPath
 * receives.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.lib.core.engine.draw.Graphics2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.drawing.lib.core.engine.mapping.PointHelper;

public class LineElement extends PathEffect {
    /**
     * Both points start as fresh PointF2 instances, and no shown code reassigns them. The getters
     * return these same objects, and the copy methods pass them to the argument's copyTo.
     */
    private PointF2 startPoint = new PointF2();
    private PointF2 endPoint = new PointF2();

    public PointF2 getStartPoint() {
        return this.startPoint;
    }

    public void copyStartPointTo(PointF2 value) {
        value.copyTo(this.startPoint);
    }

    public PointF2 getEndPoint() {
        return this.endPoint;
    }

    public void copyEndPointTo(PointF2 value) {
        value.copyTo(this.endPoint);
    }

    @Override
    protected void renderPath(RasterImage3 image, RasterBitmap bitmap, Graphics2 graphics, Pen2 pen) {
        // Each endpoint is converted to the engine's point type at render time, so no converted
        // point is kept between renders.
        graphics.drawLine(pen, PointHelper.toPointF(this.startPoint), PointHelper.toPointF(this.endPoint));
    }
}
