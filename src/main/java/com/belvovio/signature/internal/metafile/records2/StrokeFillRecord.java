/*
 * ObjectBase record combining an IndexedHeaderRecord outline and a ModeHeaderRecord fill, each of
 * which points to its own EntryTableRecord header. Both fields start null.
 */
package com.belvovio.signature.internal.metafile.records2;

public class StrokeFillRecord extends ObjectBase
{
    private IndexedHeaderRecord outline;
    private ModeHeaderRecord fill;

    public final IndexedHeaderRecord getOutline()
    {
        return this.outline;
    }

    public final void setOutline(IndexedHeaderRecord value)
    {
        this.outline = value;
    }

    public final ModeHeaderRecord getFill()
    {
        return this.fill;
    }

    public final void setFill(ModeHeaderRecord value)
    {
        this.fill = value;
    }

    public StrokeFillRecord()
    {
    }
}
