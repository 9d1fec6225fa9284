/*
 * Records a stroke's color, width and dash style with no backing pen, starting from a solid dash,
 * and has nothing to free on release. CoordinateTracker hands these out as its shape handles.
 */
package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.drawing4.DrawingColor;

public class StrokeShape implements ShapeHandle {

    private DashStyle dashStyle;
    /**
     * Created at declaration, so the constructor always has a non-null target for copyTo.
     */
    private DrawingColor canvas = new DrawingColor();
    private float strokeWidth;

    @Override
    public DrawingColor getCanvas() {
        return this.canvas;
    }

    @Override
    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    @Override
    public DashStyle getDashStyle() {
        return this.dashStyle;
    }

    @Override
    public void setDashStyle(DashStyle dashStyle) {
        this.dashStyle = dashStyle;
    }

    @Override
    public void release() {
    }

    public StrokeShape(DrawingColor drawingColor, float f) {
        drawingColor.copyTo(this.canvas);
        this.strokeWidth = f;
        setDashStyle(DashStyle.SOLID);
    }


}
