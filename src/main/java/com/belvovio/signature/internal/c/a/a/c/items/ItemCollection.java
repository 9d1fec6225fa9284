/*
 * Exposes EntryCollection's groups 0, 1 and 2 as start, middle and end tag sets, plus a byte-order
 * flag that only setBigEndian writes.
 */
package com.belvovio.signature.internal.c.a.a.c.items;

import com.belvovio.signature.internal.tiff.TiffTag;

public class ItemCollection extends EntryCollection {
    private boolean bigEndian;

    public void setBigEndian(boolean value)
    {
        bigEndian = value;
    }

    public TiffTag[] getStartItems()
    {
        return getItems(0);
    }
    /**
     * Adds tags to group 0, or moves same-id tags into it, without removing tags already there;
     * the middle and end setters behave the same.
     */
    public void setStartItems(TiffTag[] value)
    {
        setItems(0, value);
    }

    public TiffTag[] getMiddleItems()
    {
        return getItems(1);
    }
    public void setMiddleItems(TiffTag[] value)
    {
        setItems(1, value);
    }

    public TiffTag[] getEndItems()
    {
        return getItems(2);
    }
    public void setEndItems(TiffTag[] value)
    {
        setItems(2, value);
    }

    public ItemCollection() {
    }
}
