/*
 * Holds an integer position and a floating-point width and height as one element, passing 4 and 4
 * to the Element constructor; the constructor routes every value through its setter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.core.Element;

public class CoordSpec extends Element {
    private int x;
    private int y;
    private double width;
    private double height;

    public CoordSpec(int x, int y, double width, double height) {
        super(4, 4);
        setX(x);
        setY(y);
        setWidth(width);
        setHeight(height);
    }

    public int getX() {
        return this.x;
    }

    /**
     * No setter checks its value, so negative or zero sizes and positions are kept as given.
     */
    public void setX(int value) {
        x = value;
    }

    public int getY() {
        return this.y;
    }

    public void setY(int value) {
        this.y = value;
    }

    public double getWidth() {
        return this.width;
    }

    public void setWidth(double value) {
        this.width = value;
    }

    public double getHeight() {
        return this.height;
    }

    public void setHeight(double value) {
        this.height = value;
    }
}
