/*
 * Holds an ellipse's bounding rectangle and two radii. When rendered, it fills the shape through
 * the graphics context with the supplied pen, passing the rectangle converted by
 * RectangleConverter together with both radii.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.RectangleConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.core.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;

/**
 * Represents operation of displaying ellipse.
 */
public class DrawEllipseOperation extends TransformedEffect {
    /**
     * This is the same instance for the object's lifetime: setRect writes into it through CloneTo
     * and getRect hands it out, so changes made through the returned reference alter what is
     * drawn.
     */
    private final RectangleF2 rect = new RectangleF2();

    private float radiusX;
    private float radiusY;

    public RectangleF2 getRect() {
        return rect;
    }

    public void setRect(RectangleF2 value) {
        value.CloneTo(rect);
    }

    public float getRadiusX() {
        return radiusX;
    }

    public void setRadiusX(float value) {
        radiusX = value;
    }

    public float getRadiusY() {
        return radiusY;
    }

    public void setRadiusY(float value) {
        radiusY = value;
    }

    @Override
    protected void renderTo(RasterImage3 image, Bitmap2 bitmap, GraphicsContext context,
                            Pen2 brush) {
        context.fillShapeAt(brush, RectangleConverter.toRectangle(rect), radiusX, radiusY);
    }
}
