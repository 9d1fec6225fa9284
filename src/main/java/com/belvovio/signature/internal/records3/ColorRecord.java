/*
 * Holds one colour as separate red, green and blue bytes plus a fourth byte kept at zero, which is
 * why byteSize reports four bytes.
 */
package com.belvovio.signature.internal.records3;

import com.belvovio.signature.internal.drawing4.DrawingColor;

public class ColorRecord extends SizedRecord
{
    public byte red;
    public byte green;
    public byte blue;
    public byte reserved = 0;

    public ColorRecord()
    {
    }

    ColorRecord(byte red, byte green, byte blue)
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Copies the three channels from the DrawingColor; reserved keeps its zero default.
     */
    public ColorRecord(DrawingColor color)
    {
        this.red = color.getRed();
        this.green = color.getGreen();
        this.blue = color.getBlue();
    }

    @Override
    public int byteSize()
    {
        return 4;
    }
}
