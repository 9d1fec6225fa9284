/*
 * Four-edge integer rectangle record with no validation, so right may lie below left; left and top
 * can be set, but only right and bottom can be read here.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

public final class Bounds extends Record {

    private int left;
    private int top;
    private int right;
    private int bottom;

    public void setLeft(int value) {
        left = value;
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

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int value) {
        bottom = value;
    }
}
