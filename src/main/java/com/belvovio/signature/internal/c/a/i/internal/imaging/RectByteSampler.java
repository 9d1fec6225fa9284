/*
 * Returns the byte at a position inside a rectangle, placed in the top 8 bits of an int. Outside
 * the rectangle it returns a fixed background taken from the record's blend-mode byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

/**
 * Base class for rect-bounded samplers.
 */
class RectByteSampler extends OneBppIndexedSource
{
    private final int originX, width;
    private final int originY, height;
    private final int background;

    RectByteSampler(byte[] source, LayerRecord bounds)
    {
        this.source = source;
        this.originX = bounds.getLeft();
        this.width = bounds.getRight() - this.originX;
        this.originY = bounds.getTop();
        this.height = bounds.getBottom() - this.originY;
        this.background = (0xFF & bounds.getBlendMode()) << 24; //alpha-like channel
    }

    @Override
    public int sampleColor(int x, int y, int channel)
    {
        int rX = x - this.originX;
        int rY = y - this.originY;

        // check bounds
        if (rX < 0 || rY < 0 || rX >= this.width || rY >= this.height)
        {
            return this.background;
        }

        // There is no length check here, so source must hold at least width*height bytes. For
        // example, width 4 and offset (1,2) read index 2*4+1 = 9.
        return (0xFF & source[rY * this.width + rX]) << 24;
    }
}
