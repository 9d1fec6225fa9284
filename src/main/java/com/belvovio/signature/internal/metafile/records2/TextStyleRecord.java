/*
 * Bounded record pairing a RecordBody font with an integer index, alongside the inherited
 * PackedValue bounds.
 */
package com.belvovio.signature.internal.metafile.records2;

public final class TextStyleRecord extends BoundedRecord
{
    private RecordBody font;
    private int index;

    public final RecordBody getFont()
    {
        return this.font;
    }

    public final void setFont(RecordBody value)
    {
        this.font = value;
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
