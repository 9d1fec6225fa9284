/*
 * Shape record pairing an EntryTableRecord brush with an integer count. That count is set on its
 * own and is not derived from the brush's count.
 */
package com.belvovio.signature.internal.metafile.records2;

public final class FillRecord extends ShapeRecord
{
    private EntryTableRecord brush;
    private int count;

    public final EntryTableRecord getBrush()
    {
        return this.brush;
    }

    public final void setBrush(EntryTableRecord value)
    {
        this.brush = value;
    }

    public final int getCount()
    {
        return this.count;
    }

    public final void setCount(int value)
    {
        this.count = value;
    }
}
