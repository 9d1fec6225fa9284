/*
 * ObjectBase record pairing an integer mode with an EntryTableRecord header. The mode has only a
 * setter, while the header can be read and replaced.
 */
package com.belvovio.signature.internal.metafile.records2;

public class ModeHeaderRecord extends ObjectBase
{
    private int mode;
    private EntryTableRecord header;

    public final void setMode(int value)
    {
        this.mode = value;
    }

    public final EntryTableRecord getHeader()
    {
        return this.header;
    }

    public final void setHeader(EntryTableRecord value)
    {
        this.header = value;
    }

    public ModeHeaderRecord()
    {
    }
}
