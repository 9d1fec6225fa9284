/*
 * Holds three int edges, a height, a depth and two Point2 corners. The corners go through copy()
 * on every get and set, while the ints are stored and returned as plain values with no checks.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.Point2;

public class BoundsRecord extends MetaObject2 {
    private int left;
    private int top;
    private int right;
    private Point2 lowerPoint;
    private int height;
    private int depth;
    private Point2 upperPoint;
    private ByteBuffers extra;

    /**
     * Both points start as new Point2 instances, so the getters have an object to copy even before
     * any setter runs.
     */
    public BoundsRecord() {
        lowerPoint = new Point2();
        upperPoint = new Point2();
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int value) {
        left = value;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int value) {
        top = value;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int value) {
        right = value;
    }

    /**
     * Calls copy() instead of returning the field, and setLowerPoint does the same with its
     * argument, so a null argument to the setter throws NullPointerException.
     */
    public Point2 getLowerPoint() {
        return lowerPoint.copy();
    }

    public void setLowerPoint(Point2 value) {
        lowerPoint = value.copy();
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int value) {
        depth = value;
    }

    public Point2 getUpperPoint() {
        return upperPoint.copy();
    }

    public void setUpperPoint(Point2 value) {
        upperPoint = value.copy();
    }

    public ByteBuffers getExtra() {
        return extra;
    }
}
