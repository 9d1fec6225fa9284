/*
 * Holds five integer spacings (left, right, top, bottom and a gap) behind plain accessors with no
 * checks, so negative values are kept as given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout21;

class Margins {
    private int left;
    private int right;
    private int top;
    private int bottom;
    private int gap;

    /**
     * A new instance starts with all five values at zero.
     */
    public Margins() {
        setLeft(0);
        setRight(0);
        setTop(0);
        setBottom(0);
        setGap(0);
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int value) {
        left = value;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int value) {
        right = value;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int value) {
        top = value;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int value) {
        bottom = value;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int value) {
        gap = value;
    }
}
