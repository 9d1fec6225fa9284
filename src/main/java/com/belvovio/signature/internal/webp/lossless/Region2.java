/*
 * Holds the four edges of a rectangle (left, top, right and bottom) plus a level, all as plain
 * mutable ints with getters and setters. Nothing ties the edges together, so right may be less
 * than left, and callers must keep any ordering they need.
 */
package com.belvovio.signature.internal.webp.lossless;

public class Region2 {
    private int left;

    public int getLeft() {
        return left;
    }

    public void setLeft(int value) {
        left = value;
    }

    private int top;

    public int getTop() {
        return top;
    }

    public void setTop(int value) {
        top = value;
    }

    private int right;

    public int getRight() {
        return right;
    }

    public void setRight(int value) {
        right = value;
    }

    private int bottom;

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int value) {
        bottom = value;
    }

    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int value) {
        level = value;
    }
}
