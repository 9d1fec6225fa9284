/*
 * Adapts a Pen2 to ShapeHandle by forwarding color, width and dash style to the pen;
 * GraphicsRenderer unwraps it with getShape to draw.
 */
package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.Pen2;

public class ShapeWrapper implements ShapeHandle {

    private final Pen2 shape;

    @Override
    public DrawingColor getCanvas() {
        return this.shape.getColor();
    }

    @Override
    public void setDashStyle(DashStyle dashStyle) {
        this.shape.setDashStyle(dashStyle.getValue());
    }

    @Override
    public float getStrokeWidth() {
        return this.shape.getWidth();
    }

    @Override
    public DashStyle getDashStyle() {
        // Turns the pen's dash code back into a constant by position, so that code must lie in 0
        // to 4 or an ArrayIndexOutOfBoundsException follows.
        return DashStyle.valuesCopy()[this.shape.getDashStyle()];
    }

    @Override
    public void release() {
        this.shape.release();
    }

    public Pen2 getShape() {
        return this.shape;
    }

    public ShapeWrapper(DrawingColor drawingColor, float f) {
        this.shape = new Pen2((DrawingColor) drawingColor.clone(), f);
    }

}
