/*
 * Holds the mutable drawing settings for one shape render: the outline shape, its line style, the
 * transform, the anti-aliasing flag and whether the figure is treated as closed. ShapeRenderer
 * reads these settings in its constructor while building the fill, stroke and marker outlines, so
 * they must be set before that renderer is created.
 */
package com.belvovio.signature.internal.drawing.shapes;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class GraphicsState {
    private Shape shape;
    private LineStyle style;
    private AffineTransform transform;
    private boolean antiAliasing;

    private boolean closed;

    public GraphicsState() {
    }

    /**
     * Copies field values only, so the shape, style and transform objects are shared with other,
     * and changing a shared AffineTransform affects both states.
     */
    public GraphicsState(GraphicsState other) {
        shape = other.shape;
        style = other.style;
        transform = other.transform;
        antiAliasing = other.antiAliasing;
        closed = other.closed;
    }

    public Shape getShape() {
        return shape;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public LineStyle getStyle() {
        return style;
    }

    public void setStyle(LineStyle style) {
        this.style = style;
    }

    public AffineTransform getTransform() {
        return transform;
    }

    public void setTransform(AffineTransform transform) {
        this.transform = transform;
    }

    public boolean isAntiAliasing() {
        return antiAliasing;
    }

    public void setAntiAliasing(boolean antiAliasing) {
        this.antiAliasing = antiAliasing;
    }

    /**
     * Reads the compound flag of the style's stroke; a style must be set first, because a null
     * style makes this throw NullPointerException.
     */
    public boolean isDashed() {
        return style.getStroke().isCompound();
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
