/*
 * Keeps an array of points and an angle, and on render converts the points and passes them with
 * the angle and the pen to GraphicsContext.drawCurve.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.PointConverter;

public class ColorRampEffect extends TransformedEffect {
    private PointF2 layers[];
    private float gradientAngle;

    public PointF2[] getGradientStops() {
        return layers;
    }

    /**
     * The array is stored by reference with no copy or null check, so whatever is set here,
     * including later edits to it, reaches PointConverter.toPoints only at render time.
     */
    public void setGradientStops(PointF2[] value) {
        layers = value;
    }

    public float getGradientAngle() {
        return gradientAngle;
    }

    public void setGradientAngle(float value) {
        gradientAngle = value;
    }

    @Override
    protected void renderTo(RasterImage3 source, Bitmap2 sourceBuffer, GraphicsContext graphics, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Pen2 p) {
        graphics.drawCurve(p, PointConverter.toPoints(layers), gradientAngle);
    }
}
