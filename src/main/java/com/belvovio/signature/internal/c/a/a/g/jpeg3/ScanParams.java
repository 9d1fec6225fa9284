/*
 * A plain holder of scan offsets, steps and a length, with no logic of its own; ComponentLayout
 * carries one, and TileWorker passes it to createEncoder when encoding a component.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

/// <summary>
/// Class for storing information about storage
/// and decoding of the meta-structure about channels
/// </summary>
public class ScanParams
{
    private int offsetX;

    public int getOffsetX()
    {
        return this.offsetX;
    }

    public void setOffsetX(int value)
    {
        this.offsetX = value;
    }

    private int offsetY;

    public int getOffsetY()
    {
        return this.offsetY;
    }

    public void setOffsetY(int value)
    {
        this.offsetY = value;
    }

    private int stepX;

    public int getStepX()
    {
        return this.stepX;
    }

    public void setStepX(int value)
    {
        this.stepX = value;
    }

    private int stepY;

    public int getStepY()
    {
        return this.stepY;
    }

    public void setStepY(int value)
    {
        this.stepY = value;
    }

    private int length;

    public int getLength()
    {
        return this.length;
    }

    public void setLength(int value)
    {
        this.length = value;
    }
}
