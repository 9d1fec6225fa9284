/*
 * Implements java.awt.Shape by forwarding every Shape query to an inner shape. Subclasses can swap
 * the geometry with setShape, and all later bounds, containment, intersection and path queries
 * then follow the new shape.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class ShapeWrapper implements Disposable, Shape {
    private Shape shape;

    /**
     * No null check is made, so a null shape makes each forwarding method throw
     * NullPointerException.
     */
    protected ShapeWrapper(Shape shape) {
        this.shape = shape;
    }

    /**
     * Read on every query rather than cached, so a setShape call takes effect immediately for all
     * methods.
     */
    protected Shape getShape() {
        return shape;
    }

    protected void setShape(Shape value) {
        shape = value;
    }

    @Override
    public void dispose() {
        setDisposed(true);
    }

    private void setDisposed(boolean disposed) {
    }

    @Override
    public Rectangle getBounds() {
        return getShape().getBounds();
    }

    @Override
    public boolean contains(double x, double y) {
        return getShape().contains(x, y);
    }

    @Override
    public boolean contains(Point2D p) {
        return getShape().contains(p);
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return getShape().contains(x, y, w, h);
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return getShape().contains(r);
    }

    /**
     * The inner shape's iterator applies the transform; under the Shape contract, null means
     * untransformed coordinates.
     */
    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return getShape().getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return getShape().getPathIterator(at, flatness);
    }

    @Override
    public Rectangle2D getBounds2D() {
        return getShape().getBounds2D();
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return getShape().intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return getShape().intersects(r);
    }
}
