/*
 * Implements java.awt.Shape by forwarding every geometry query to a held Shape that subclasses
 * supply through the constructor and may replace with setShape. Each query calls getShape afresh,
 * so a replacement takes effect on the next call. Two static helpers work on any Shape. One mixes
 * the shape's hash code with its integer bounds, and the other decides equality by comparing
 * bounds first and then every path segment.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.core.shared.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.shared.imaging.internal.numerics.ColorMath;
import com.belvovio.signature.internal.core.shared.imaging.system.IDisposable;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Wrapper for all shapes
 */
public abstract class ShapeWrapper implements IDisposable, Shape {
    private Shape shape;

    protected ShapeWrapper(Shape nativeShape) {
        this.shape = nativeShape;
    }

    protected Shape getShape() {
        return shape;
    }

    protected void setShape(Shape value) {
        shape = value;
    }

    @Override
    public void dispose() {
        releaseShape(true);
    }

    private void releaseShape(boolean disposing) {
    }

    @Override
    public Rectangle getBounds() {
        // Throws NullPointerException if no shape is held; the same holds for every forwarding
        // method below.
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
    public boolean contains(Rectangle2D p) {
        return getShape().contains(p);
    }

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
    public boolean intersects(Rectangle2D p) {
        return getShape().intersects(p);
    }

    /**
     * Starts at 17 and, for a non-null shape, adds 17 times its hash code and then the bounds x,
     * y, width and height. With hash 1 and bounds (2, 3, 4, 5) this gives 17 + 17 = 34, then 48; a
     * null shape gives 17.
     */
    public static int shapeHashCode(Shape shape) {
        int result = 17;
        if (shape != null) {
            result += result * shape.hashCode();
            Rectangle rect = shape.getBounds();
            result = (int) (result + rect.getX());
            result = (int) (result + rect.getY());
            result = (int) (result + rect.getWidth());
            result = (int) (result + rect.getHeight());
        }
        return result;
    }

    public static boolean shapeEquals(Shape shape, Object obj) {
        // Only the first argument must be non-null; a null obj just returns false below.
        if (shape == null)
            throw new ArgumentException("The parameter 'nativeShape' can not be null");
        if (shape == obj)
            return true;
        else if (obj == null)
            return false;
        else if (!(obj instanceof Shape)) {
            return false;
        }

        Shape objShape = (Shape) obj;
        Rectangle shapeBounds = shape.getBounds();
        Rectangle objShapeBounds = objShape.getBounds();

        // Bounds are compared first, so shapes with different integer bounding boxes are rejected
        // without walking their paths.
        if (ColorMath.compare(shapeBounds.getX(), objShapeBounds.getX()) != 0 || ColorMath.compare(shapeBounds.getY(), objShapeBounds.getY()) != 0
                || ColorMath.compare(shapeBounds.getWidth(), objShapeBounds.getWidth()) != 0 || ColorMath.compare(shapeBounds.getHeight(), objShapeBounds.getHeight()) != 0) {
            return false;
        }

        // Both iterators walk the paths of the shapes themselves, so shapes with identical bounds
        // still differ when their outlines differ.
        PathIterator thisIt = shape.getPathIterator(null);
        PathIterator objIt = objShape.getPathIterator(null);

        while (!thisIt.isDone()) {
            if (objIt.isDone()) {
                return false;
            } else {
                // Both arrays start as zeros on each step, so slots that a segment type leaves
                // unwritten compare equal instead of keeping values from earlier segments.
                double[] thisCoords = {0, 0, 0, 0, 0, 0};
                double[] objCoords = {0, 0, 0, 0, 0, 0};

                // Segment types must match before coordinates are checked; a line against a curve
                // ending at the same point fails here.
                if (thisIt.currentSegment(thisCoords) != objIt.currentSegment(objCoords)) {
                    return false;
                }

                for (int i = 0; i < 6; i++) {
                    if (ColorMath.compare(thisCoords[i], objCoords[i]) != 0) {
                        return false;
                    }
                }

                thisIt.next();
                objIt.next();
            }
        }

        // The loop ends when this path is done; the result is true only if the other path ends at
        // the same step, so a longer other path is unequal.
        return objIt.isDone();
    }
}
