/*
 * Holds a box origin as two ints and four short sizes, all set once by the constructor and exposed
 * through getters only, so a Bounds never changes after it is built.
 */
package com.belvovio.signature.internal.c.a.s.internal.header;

public class Bounds {

    private int minX;
    private int minY;
    private short width;
    private short height;
    private short depth;
    private short extra;

    /**
     * Stores each argument as given, with no range or sign checks.
     */
    public Bounds(int x, int y, short w, short h, short depth, short extra) {

        this.minX = x;
        this.minY = y;
        this.width = w;
        this.height = h;
        this.depth = depth;
        this.extra = extra;
    }

    public int getMinX() {
        return minX;
    }

    public int getMinY() {
        return minY;
    }

    public short getWidth() {
        return width;
    }

    public short getHeight() {
        return height;
    }

    public short getDepth() {
        return depth;
    }
}
