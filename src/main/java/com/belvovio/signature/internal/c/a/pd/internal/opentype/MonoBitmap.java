/*
 * Holds a one-bit-per-pixel bitmap sized from a point size and a resolution. Each byte packs eight
 * horizontal pixels, and the second array index is the y coordinate. Callers set a cursor origin,
 * then pass absolute coordinates to setBit. setBit subtracts the cursor, drops pixels left of or
 * above it or outside the grid, and ORs the bit into place.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

class MonoBitmap
{
    private byte[][] bits;

    private int rows;
    private int columns;
    private double dpi;
    private int sizePoints;
    private double sizePixels;
    private int cursorX;
    private int cursorY;
    private int lineHeight;

    public MonoBitmap(int points, double dpi)
    {
        this.dpi = dpi;
        sizePoints = points;

        // Size in pixels.
        sizePixels = (dpi * points / 72);
        // The first dimension counts groups of eight x pixels, so it is rounded up from a division
        // by 8.
        rows = (int) MathHelper.ceiling(sizePixels / 8);
        columns = (int)MathHelper.ceiling(sizePixels);

        bits = new byte[rows][columns];

        cursorX = 0;
        cursorY = 0;
    }

    public byte[][] getBits()
    {
        return bits;
    }

    public double getDpi()
    {
        return dpi;
    }

    public double getSizePixels()
    {
        return sizePixels;
    }

    public int getSizePoints()
    {
        return sizePoints;
    }

    public int getCursorX()
    {
        return cursorX;
    }

    public void setCursorX(int value)
    {
        cursorX = value;
    }

    public int getCursorY()
    {
        return cursorY;
    }

    public void setCursorY(int value)
    {
        cursorY = value;
    }

    public int getLineHeight()
    {
        return lineHeight;
    }

    public void setLineHeight(int value)
    {
        lineHeight = value;
    }

    /**
     * Sets the bit.
     *
     * @param x The x.
     * @param y The y.
     */
    public void setBit(int x, int y)
    {
        // The cursor acts as the bitmap origin, so coordinates become relative to it before any
        // range check.
        x -= getCursorX();
        y -= getCursorY();

        // Ignore out of range pixels.
        if (x < 0 || y < 0)
        {
            return;
        }

        // Repeated subtraction yields r = x / 8 and leaves x = x % 8; x = 19 gives byte group 2
        // and bit 3.
        int r = 0;
        while (x >= 8)
        {
            x -= 8;
            r++;
        }
        // Render.
        try
        {
            // Pixels beyond the grid are skipped rather than growing the array, so the catch below
            // is only a backstop.
            if (r < rows && y < columns)
            {
                getBits()[r][y] |= (byte) (1 << x);
            }
        }
        catch (IndexOutOfBoundsException d)
        {
            // Continue.
        }
    }
}
