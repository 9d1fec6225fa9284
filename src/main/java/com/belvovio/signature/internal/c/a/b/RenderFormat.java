/*
 * Lists the output image formats JPEG, GIF, BMP and PNG, with fixed codes 0 to 3 returned by
 * getValue.
 */
package com.belvovio.signature.internal.c.a.b;

/**
 * Specifies format of rendered images
 */
public enum RenderFormat
{
    JPEG(0), 
    GIF(1), 
    BMP(2), 
    PNG(3);

    private final int value;

    RenderFormat(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

}
