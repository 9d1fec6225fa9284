/*
 * ObjectBase record holding a float x, y point and an integer mode. PenSourceRecord uses it as its
 * brush, and mode can only be written here.
 */
package com.belvovio.signature.internal.metafile.records2;

public final class PointModeRecord extends ObjectBase
{
    private float x;
    private float y;
    private int mode;

    public final float getX()
    {
        return this.x;
    }

    public final void setX(float value)
    {
        this.x = value;
    }

    public final float getY()
    {
        return this.y;
    }

    public final void setY(float value)
    {
        this.y = value;
    }

    public final void setMode(int value)
    {
        this.mode = value;
    }
}
