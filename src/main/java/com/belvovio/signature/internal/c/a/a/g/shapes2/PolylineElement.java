/*
 * Strokes a connected line through the stored points, using the pen given to renderPath.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.lib.core.engine.draw.Graphics2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.drawing.lib.core.engine.mapping.PointHelper;

public class PolylineElement extends PathEffect {
    private PointF2[] points;

    public PointF2[] getPoints() {
        return this.points;
    }

    public void setPoints(PointF2[] value) {
        this.points = value;
    }

    @Override
    protected void renderPath(RasterImage3 image, RasterBitmap bitmap, Graphics2 graphics, Pen2 pen) {
        // The array is converted on every render. points has no default value, so rendering before
        // setPoints passes null to PointHelper.toPointFArray.
        graphics.drawPolyline(pen, PointHelper.toPointFArray(this.points));
    }
}
