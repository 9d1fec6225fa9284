/*
 * Plain holder for an origin, a width and height, an ImageRecord and a RectangleF2 bounds, with
 * one getter and setter per field and no validation.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

import com.belvovio.signature.internal.drawing.text.RectangleF2;

public final class DrawPathRecord extends Primitive {
    private int originX;
    private int originY;
    private ImageRecord image;
    private RectangleF2 bounds = new RectangleF2();
    private int width;
    private int height;


    public int getOriginX() {
        return this.originX;
    }

    public void setOriginX(int value) {
        this.originX = value;
    }

    public int getOriginY() {
        return this.originY;
    }

    public void setOriginY(int value) {
        this.originY = value;
    }

    public ImageRecord getImage() {
        return this.image;
    }

    public void setImage(ImageRecord value) {
        this.image = value;
    }

    public RectangleF2 getBounds() {
        return this.bounds;
    }

    /**
     * Passes the instance created with the object to value.copyTo instead of storing value, so
     * getBounds always returns that same object; a null value throws NullPointerException.
     */
    public void setBounds(RectangleF2 value) {
        value.copyTo(this.bounds);
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public DrawPathRecord() {
    }
}
