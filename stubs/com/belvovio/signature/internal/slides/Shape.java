// Stand-in for the embedded presentation engine's Shape (internal.slides), the base of the shapes on a
// slide, over Apache POI's XSLFShape.
package com.belvovio.signature.internal.slides;

import org.apache.poi.sl.usermodel.PlaceableShape;
import org.apache.poi.xslf.usermodel.XSLFShape;

import java.awt.geom.Rectangle2D;

/** A shape on a slide (group shapes, graphic frames and the other kinds without their own class). */
public class Shape implements IShape {
    private final Slide slide;
    private XSLFShape shape;

    Shape(Slide slide, XSLFShape shape) {
        this.slide = slide;
        this.shape = shape;
    }

    Slide getSlide() {
        return slide;
    }

    XSLFShape getXslfShape() {
        return shape;
    }

    /**
     * Points the wrapper at the POI shape that now stands for the same element (POI makes new
     * shape objects when the slide's shape tree is reordered).
     */
    void rebind(XSLFShape value) {
        shape = value;
    }

    private Rectangle2D anchor() {
        Rectangle2D anchor = shape.getAnchor();
        return anchor != null ? anchor : new Rectangle2D.Double();
    }

    private void setAnchor(double x, double y, double width, double height) {
        if (!(shape instanceof PlaceableShape)) {
            throw new com.belvovio.signature.internal.c.a.ms.System.NotSupportedException("The shape cannot be moved.");
        }
        ((PlaceableShape<?, ?>) shape).setAnchor(new Rectangle2D.Double(x, y, width, height));
    }

    @Override
    public float getX() {
        return (float) anchor().getX();
    }

    @Override
    public void setX(float value) {
        Rectangle2D a = anchor();
        setAnchor(value, a.getY(), a.getWidth(), a.getHeight());
    }

    @Override
    public float getY() {
        return (float) anchor().getY();
    }

    @Override
    public void setY(float value) {
        Rectangle2D a = anchor();
        setAnchor(a.getX(), value, a.getWidth(), a.getHeight());
    }

    @Override
    public float getWidth() {
        return (float) anchor().getWidth();
    }

    @Override
    public void setWidth(float value) {
        Rectangle2D a = anchor();
        setAnchor(a.getX(), a.getY(), value, a.getHeight());
    }

    @Override
    public float getHeight() {
        return (float) anchor().getHeight();
    }

    @Override
    public void setHeight(float value) {
        Rectangle2D a = anchor();
        setAnchor(a.getX(), a.getY(), a.getWidth(), value);
    }

    @Override
    public float getRotation() {
        return shape instanceof PlaceableShape ? (float) ((PlaceableShape<?, ?>) shape).getRotation() : 0f;
    }

    @Override
    public void setRotation(float value) {
        if (!(shape instanceof PlaceableShape)) {
            throw new com.belvovio.signature.internal.c.a.ms.System.NotSupportedException("The shape cannot be rotated.");
        }
        ((PlaceableShape<?, ?>) shape).setRotation(value);
    }

    @Override
    public String getName() {
        return shape.getShapeName();
    }

    @Override
    public ShapeFrame getFrame() {
        Rectangle2D a = anchor();
        return new ShapeFrame((float) a.getX(), (float) a.getY(), (float) a.getWidth(), (float) a.getHeight());
    }
}
