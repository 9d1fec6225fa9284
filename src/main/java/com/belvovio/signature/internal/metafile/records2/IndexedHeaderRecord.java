/*
 * ObjectBase record linking an EntryTableRecord header with an integer index. The index has a
 * setter but no getter in this class.
 */
package com.belvovio.signature.internal.metafile.records2;

public class IndexedHeaderRecord extends ObjectBase
{
    private int index;
    private EntryTableRecord header;

    public final EntryTableRecord getHeader()
    {
        return this.header;
    }

    public final void setHeader(EntryTableRecord value)
    {
        this.header = value;
    }

    public final void setIndex(int value)
    {
        this.index = value;
    }
}
