/*
 * Draws a straight line between two stored points with the supplied pen, converting each point
 * through PointConverter before calling the context's drawLine.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.PointConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;

/**
 * Defines operation of displaying line.
 */
public class DrawLineOperation extends TransformedEffect {
    /**
     * Both endpoints start as new PointF2 instances and are only filled through CloneTo in the
     * setters, so each field keeps its own object; the getters return those objects, and editing
     * them changes the drawn line.
     */
    private PointF2 startPoint = new PointF2();

    private PointF2 endPoint = new PointF2();

    public PointF2 getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(PointF2 value) {
        value.CloneTo(startPoint);
    }

    public PointF2 getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(PointF2 value) {
        value.CloneTo(endPoint);
    }

    @Override
    protected void renderTo(RasterImage3 image, Bitmap2 bitmap, GraphicsContext context,
                            Pen2 brush) {
        context.drawLine(brush, PointConverter.toPoint(startPoint),
                PointConverter.toPoint(endPoint));
    }
}
