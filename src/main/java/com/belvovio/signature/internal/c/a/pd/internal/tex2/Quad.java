/*
 * Immutable holder for four int edges (left, top, right, bottom), set once in the constructor and
 * read through getters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class Quad {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    Quad(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    int getLeft() {
        return left;
    }

    int getTop() {
        return top;
    }

    int getRight() {
        return right;
    }

    int getBottom() {
        return bottom;
    }
}
