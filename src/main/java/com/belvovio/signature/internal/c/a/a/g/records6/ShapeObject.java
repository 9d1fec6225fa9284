package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.Point2;

public class ShapeObject extends RegionHolder {
    private Point2 fillColor = new Point2();
    private Point2 strokeColor = new Point2();

    /**
     * Gets the color of the fill.
     *
     * @return The color of the fill.
     */
    public Point2 getFillColor() {
        return fillColor.copy();
    }

    public void setFillColor(Point2 value) {
        fillColor = value.copy();
    }

    /**
     * Gets the color of the stroke.
     *
     * @return The color of the stroke.
     */
    public Point2 getStrokeColor() {
        return strokeColor.copy();
    }

    public void setStrokeColor(Point2 value) {
        strokeColor = value.copy();
    }
}
