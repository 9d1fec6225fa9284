/*
 * An abstract java.awt.Shape that forwards every Shape method unchanged to a wrapped shape.
 * Subclasses can replace the wrapped shape through setShape. dispose releases nothing here, and
 * the wrapped shape stays in place.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class ShapeWrapper implements Disposable, Shape {
    /**
     * Every forwarding method dereferences this field, so a null from the constructor or setShape
     * makes them throw NullPointerException.
     */
    private Shape shape;

    protected ShapeWrapper(Shape shape) {
        this.shape = shape;
    }

    protected Shape getShape() {
        return this.shape;
    }

    protected void setShape(Shape shape) {
        this.shape = shape;
    }

    @Override
    public void dispose() {
        this.markDisposed(true);
    }

    private void markDisposed(boolean disposing) {
    }

    @Override
    public Rectangle getBounds() {
        return this.getShape().getBounds();
    }

    @Override
    public boolean contains(double x, double y) {
        return this.getShape().contains(x, y);
    }

    @Override
    public boolean contains(Point2D point) {
        return this.getShape().contains(point);
    }

    @Override
    public boolean contains(double x, double y, double width, double height) {
        return this.getShape().contains(x, y, width, height);
    }

    @Override
    public boolean contains(Rectangle2D rectangle) {
        return this.getShape().contains(rectangle);
    }

    /**
     * The transform is passed through unchanged; under the Shape contract, null means the path
     * coordinates are returned untransformed.
     */
    @Override
    public PathIterator getPathIterator(AffineTransform transform) {
        return this.getShape().getPathIterator(transform);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform transform, double flatness) {
        return this.getShape().getPathIterator(transform, flatness);
    }

    @Override
    public Rectangle2D getBounds2D() {
        return this.getShape().getBounds2D();
    }

    @Override
    public boolean intersects(double x, double y, double width, double height) {
        return this.getShape().intersects(x, y, width, height);
    }

    @Override
    public boolean intersects(Rectangle2D rectangle) {
        return this.getShape().intersects(rectangle);
    }
}
