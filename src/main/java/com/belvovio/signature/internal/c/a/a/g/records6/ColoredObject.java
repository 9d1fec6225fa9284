/*
 * Holds a fill color. Both the getter and the setter pass the value through copy(), so callers
 * work on a copy rather than on the stored object.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.Point2;

public class ColoredObject extends MetaObject2 {
    private Point2 fillColor = new Point2();

    /**
     * Gets the fill color.
     *
     * @return The fill color.
     */
    public Point2 getFillColor() {
        return fillColor.copy();
    }

    public void setFillColor(Point2 value) {
        fillColor = value.copy();
    }
}
