package com.belvovio.signature.internal.metafile.core;

/**
 * Immutable after construction. left and top are ints, but right, bottom, stride and flags are
 * shorts, so callers must narrow those four to 16 bits, e.g. 40000 becomes -25536.
 */
public class ShapeBounds
{
    private int left;
    private int top;
    private short right;
    private short bottom;
    private short stride;
    private short flags;

    public ShapeBounds(int left, int top, short right, short bottom, short stride, short flags)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.stride = stride;
        this.flags = flags;
    }

    /**
     * Returns the left.
     * @return int
     */
    public int getLeft()
    {
        return this.left;
    }

    /**
     * Returns the top.
     * @return int
     */
    public int getTop()
    {
        return this.top;
    }

    /**
     * Returns the right.
     * @return short
     */
    public short getRight()
    {
        return this.right;
    }

    /**
     * Returns the bottom.
     * @return short
     */
    public short getBottom()
    {
        return this.bottom;
    }

    /**
     * Returns the stride.
     * @return short
     */
    public short getStride()
    {
        return this.stride;
    }

    /**
     * Returns the flags.
     * @return short
     */
    public short getFlags()
    {
        return this.flags;
    }
}
