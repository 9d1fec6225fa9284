/*
 * Extends GraphicsState2 with width, height and depth ints, kept as plain values with no checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

public final class SizeInfo extends GraphicsState2 {

    public SizeInfo()
    {
    }

    private int width;
    public int getWidth() { return this.width; }
    public void setWidth(int value) { this.width = value; }

    private int height;
    public int getHeight() { return this.height; }
    public void setHeight(int value) { this.height = value; }

    private int depth;
    public int getDepth() { return this.depth; }
    public void setDepth(int value) { this.depth = value; }

}
