/*
 * Abstract Shape that forwards every bounds, containment, intersection and path-iteration query to
 * a wrapped Shape, which setShape can replace. Replacing the shape sets changed to true, and
 * nothing here resets it. dispose calls a private, empty releaseResources, so subclasses cannot
 * hook into it through that method.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.compat.ms.System.IDisposable;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class ShapeWrapper implements IDisposable, Shape
{
    private Shape shape;
    protected boolean changed;

    protected ShapeWrapper(Shape shape)
    {
        // The shape is not checked, so a null shape makes every forwarding method throw
        // NullPointerException.
        this.shape = shape;
    }

    protected Shape getShape()
    {
        return this.shape;
    }

    public void setShape(Shape shape)
    {
        this.shape = shape;
        // The flag is set even when the same shape is passed again.
        this.changed = true;
    }

    @Override
    public void dispose()
    {
        releaseResources(true);
    }

    private void releaseResources(boolean disposing)
    {
    }

    @Override
    public Rectangle getBounds()
    {
        // Each call reads the current shape, so results follow the latest setShape.
        return getShape().getBounds();
    }

    @Override
    public boolean contains(double x, double y)
    {
        return getShape().contains(x, y);
    }

    @Override
    public boolean contains(Point2D p)
    {
        return getShape().contains(p);
    }

    @Override
    public boolean contains(double x, double y, double w, double h)
    {
        return getShape().contains(x, y, w, h);
    }

    @Override
    public boolean contains(Rectangle2D r)
    {
        return getShape().contains(r);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at)
    {
        // The iterator comes from the shape held at call time; a later setShape does not affect an
        // iterator already returned.
        return getShape().getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness)
    {
        return getShape().getPathIterator(at, flatness);
    }

    @Override
    public Rectangle2D getBounds2D()
    {
        return getShape().getBounds2D();
    }

    @Override
    public boolean intersects(double x, double y, double w, double h)
    {
        return getShape().intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r)
    {
        return getShape().intersects(r);
    }
}
