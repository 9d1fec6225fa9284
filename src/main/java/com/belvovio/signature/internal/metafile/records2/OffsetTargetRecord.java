/*
 * SubRecord subtype holding x and y offsets and a ByteBuffer2 target. Only the target can be read
 * back; the offsets can only be written through their setters.
 */
package com.belvovio.signature.internal.metafile.records2;

public class OffsetTargetRecord extends SubRecord
{
    private int offsetX;
    private int offsetY;
    private ByteBuffer2 target;

    public final void setOffsetX(int value)
    {
        this.offsetX = value;
    }

    public final void setOffsetY(int value)
    {
        this.offsetY = value;
    }

    public final ByteBuffer2 getTarget()
    {
        return this.target;
    }

    public final void setTarget(ByteBuffer2 value)
    {
        this.target = value;
    }

    public OffsetTargetRecord()
    {
    }
}
