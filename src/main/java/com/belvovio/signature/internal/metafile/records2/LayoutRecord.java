/*
 * Bounded record tying a SubRecord layout to an integer index, alongside the PackedValue bounds
 * inherited from BoundedRecord.
 */
package com.belvovio.signature.internal.metafile.records2;

public final class LayoutRecord extends BoundedRecord
{
    private SubRecord layout;
    private int index;

    public final SubRecord getLayout()
    {
        return this.layout;
    }

    public final void setLayout(SubRecord value)
    {
        this.layout = value;
    }

    public final int getIndex()
    {
        return this.index;
    }

    public final void setIndex(int value)
    {
        this.index = value;
    }
}
