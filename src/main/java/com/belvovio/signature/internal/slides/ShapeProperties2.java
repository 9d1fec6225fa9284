/*
 * Holds a shape's visibility and lock flags, edge and size values, corner points and bounds. The
 * constructor sets only the two corners and the bounds from a rectangle. The left, top, width,
 * height and right fields stay 0 until their setters are called.
 */
package com.belvovio.signature.internal.slides;

class ShapeProperties2 {
    private boolean visible;
    private boolean locked;
    private double left;
    private double top;
    private double width;
    private double height;
    private double right;
    /**
     * Replaced by the constructor; these initializers only matter for an instance whose
     * constructor did not assign the corners.
     */
    private PointD2 topLeft = new PointD2();
    private PointD2 bottomRight = new PointD2();
    private RectangleD bounds = new RectangleD();

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean value) {
        locked = value;
    }

    public double getLeft() {
        return left;
    }

    public void setLeft(double value) {
        left = value;
    }

    public double getTop() {
        return top;
    }

    public void setTop(double value) {
        top = value;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double value) {
        width = value;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double value) {
        height = value;
    }

    public double getRight() {
        return right;
    }

    public void setRight(double value) {
        right = value;
    }

    public PointD2 getTopLeft() {
        return topLeft;
    }

    public PointD2 getBottomRight() {
        return bottomRight;
    }

    public RectangleD getBounds() {
        return bounds;
    }

    /**
     * A rectangle with left 10, top 20, right 110 and bottom 70 gives topLeft (10,20) and
     * bottomRight (110,70). bounds is built from copy() of each corner rather than from the corner
     * objects themselves. Width, height and the other scalars stay 0.
     */
    public ShapeProperties2(RectangleD imported) {
        topLeft = new PointD2(imported.getLeftField(), imported.getTopField());
        bottomRight = new PointD2(imported.getRightField(), imported.getBottomField());
        bounds = new RectangleD(topLeft.copy(), bottomRight.copy());
    }
}
