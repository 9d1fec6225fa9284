/*
 * Mutable holder for the shape, style, transform and closed flag that OutlineBuilder and
 * PathStroker read.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class StrokeContext {
    private Shape shape;
    private boolean closed;
    private StrokeStyle style;
    private AffineTransform transform;

    public StrokeContext() {
    }

    /**
     * Copies references only, so both contexts share the same shape, style and transform objects;
     * changes inside those objects show in both, while setters on either context do not.
     */
    public StrokeContext(StrokeContext other) {
        shape = other.shape;
        style = other.style;
        transform = other.transform;
        closed = other.closed;
    }

    public Shape getShape() {
        return shape;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public StrokeStyle getStyle() {
        return style;
    }

    public void setStyle(StrokeStyle style) {
        this.style = style;
    }

    public AffineTransform getTransform() {
        return transform;
    }

    public void setTransform(AffineTransform transform) {
        this.transform = transform;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
