/*
 * Immutable integer rectangle of left, top, width and height, fixed at construction with no range
 * checks, so negative sizes are kept as given.
 */
package com.belvovio.signature.internal.slides;

class BoundingBox
{
    private final int left;
    private final int top;
    private final int width;
    private final int height;

    public BoundingBox(int left, int top, int width, int height)
    {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getLeft()
    {
        return left;
    }

    public int getTop()
    {
        return top;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Widens the four ints to doubles in left, top, width, height order; each int converts to a
     * double exactly.
     */
    public double[] toArray() {
        return new double[] {
                getLeft(),
                getTop(),
                getWidth(),
                getHeight()
        };
    }
}
