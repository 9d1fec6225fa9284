/*
 * ExtendedBaseRecord subtype holding one ByteBuffer2 target, read and replaced through its
 * accessors.
 */
package com.belvovio.signature.internal.metafile.records2;

public final class TargetRecord extends ExtendedBaseRecord
{
    private ByteBuffer2 target;

    public final ByteBuffer2 getTarget()
    {
        return this.target;
    }

    public final void setTarget(ByteBuffer2 value)
    {
        this.target = value;
    }
}
