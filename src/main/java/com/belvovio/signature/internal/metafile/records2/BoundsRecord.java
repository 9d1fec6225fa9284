/*
 * Record holding flags, left, top and right edges and a reserved word, and carrying
 * BoundedRecord's PackedValue bounds.
 */
package com.belvovio.signature.internal.metafile.records2;

import com.belvovio.signature.internal.common.base.platform.system.exceptions.ArgumentOutOfRangeException2;

public class BoundsRecord extends BoundedRecord
{
    private int flags;
    private int left;
    private int top;
    private int right;
    private int reserved;

    public final void setFlags(int value)
    {
        this.flags = value;
    }

    public final int getLeft()
    {
        return this.left;
    }

    public final void setLeft(int value)
    {
        this.left = value;
    }

    public final int getTop()
    {
        return this.top;
    }

    public final void setTop(int value)
    {
        this.top = value;
    }

    public final void setRight(int value)
    {
        this.right = value;
    }

    /**
     * Only zero is accepted. Any other value throws ArgumentOutOfRangeException2 naming "value"
     * before the field is assigned, so reserved stays zero.
     */
    public final void setReserved(int value)
    {
        if (value != 0)
        {
            throw new ArgumentOutOfRangeException2("value");
        }
        this.reserved = value;
    }
}
