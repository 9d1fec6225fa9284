/*
 * ObjectBase record holding an integer width and height, each read and written through plain
 * accessors with no range check.
 */
package com.belvovio.signature.internal.metafile.records2;

public class SizeRecord extends ObjectBase
{
    private int width;
    private int height;

    public final int getWidth()
    {
        return this.width;
    }

    public final void setWidth(int value)
    {
        this.width = value;
    }

    public final int getHeight()
    {
        return this.height;
    }

    public final void setHeight(int value)
    {
        this.height = value;
    }
}
