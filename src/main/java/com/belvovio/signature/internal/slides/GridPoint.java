/*
 * Holds an immutable integer grid coordinate; only y can be read back.
 */
package com.belvovio.signature.internal.slides;

class GridPoint {
    private final int x;

    private final int y;

    public final int getY() {
        return y;
    }

    public GridPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
