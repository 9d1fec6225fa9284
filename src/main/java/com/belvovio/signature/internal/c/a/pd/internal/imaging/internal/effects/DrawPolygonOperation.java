/*
 * Draws the outline through the stored points with the supplied pen, converting the array with
 * PointConverter.toPoints on each render before calling the context's drawOutline.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.PointConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;

/**
 * Represents action of displaying polygons.
 */
public class DrawPolygonOperation extends TransformedEffect {
    private PointF2[] points;

    public PointF2[] getPoints() {
        return points;
    }

    /**
     * Keeps the caller's array reference, so changes made to that array after this call are picked
     * up by the next renderTo.
     */
    public void setPoints(PointF2[] value) {
        points = value;
    }

    @Override
    protected void renderTo(RasterImage3 image, Bitmap2 bitmap, GraphicsContext context,
                            Pen2 brush) {
        context.drawOutline(brush, PointConverter.toPoints(points));
    }
}
