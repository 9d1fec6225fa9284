/*
 * Mutable holder for a rectangle given by x, y, width and height, plus four FactorElement borders
 * and start and end CopyableElement markers. All members are plain get/set pairs, and the right
 * and bottom edges are derived on read rather than stored.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FactorElement;

class BoundsBox {
    /**
     * NaN marks each coordinate as not yet set. The border and marker references start as null.
     */
    public BoundsBox() {
        x = Float.NaN;
        y = Float.NaN;
        width = Float.NaN;
        height = Float.NaN;
    }

    private float x;

    public float getX() {
        return this.x;
    }

    public void setX(float x) {
        this.x = x;
    }

    private float y;

    public float getY() {
        return this.y;
    }

    public void setY(float y) {
        this.y = y;
    }

    private float width;

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    private float height;

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Computed on each call, so it follows later changes to x or width. With x = 10 and width = 5
     * it returns 15, and if either is still NaN the result is NaN.
     */
    public float getRight() {
        return this.x + this.width;
    }

    /**
     * Same rule as getRight: y = 2 and height = 8 give 10, and an unset y or height yields NaN.
     */
    public float getBottom() {
        return this.y + this.height;
    }

    private FactorElement leftBorder;

    public FactorElement getLeftBorder() {
        return leftBorder;
    }

    public void setLeftBorder(FactorElement value) {
        leftBorder = value;
    }

    private FactorElement topBorder;

    public FactorElement getTopBorder() {
        return topBorder;
    }

    public void setTopBorder(FactorElement value) {
        topBorder = value;
    }

    private FactorElement rightBorder;

    public FactorElement getRightBorder() {
        return rightBorder;
    }

    public void setRightBorder(FactorElement value) {
        rightBorder = value;
    }

    private FactorElement bottomBorder;

    public FactorElement getBottomBorder() {
        return bottomBorder;
    }

    public void setBottomBorder(FactorElement value) {
        bottomBorder = value;
    }

    private CopyableElement startMarker;

    public CopyableElement getStartMarker() {
        return startMarker;
    }

    public void setStartMarker(CopyableElement value) {
        startMarker = value;
    }

    private CopyableElement endMarker;

    public CopyableElement getEndMarker() {
        return endMarker;
    }

    public void setEndMarker(CopyableElement value) {
        endMarker = value;
    }

}
