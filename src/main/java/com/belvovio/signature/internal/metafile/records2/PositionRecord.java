/*
 * Value record holding integer x and y origins, each of which can only be written, through its
 * setter.
 */
package com.belvovio.signature.internal.metafile.records2;

public class PositionRecord extends ValueRecordBase
{
    private int originX;
    private int originY;

    public final void setOriginX(int value)
    {
        this.originX = value;
    }

    public final void setOriginY(int value)
    {
        this.originY = value;
    }
}
