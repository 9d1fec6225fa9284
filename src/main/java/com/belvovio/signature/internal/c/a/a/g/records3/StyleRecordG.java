/*
 * Record pairing an int value with a Palette stored as path, built only from an existing record.
 * The Palette is kept by reference.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.core.records.Palette;

public final class StyleRecordG extends AbstractRecord2
{
    private int value;

    public int getValue()
    {
        return value;
    }

    public void setValue(int val)
    {
        value = val;
    }

    private Palette path;

    public Palette getPath()
    {
        return path;
    }

    public void setPath(Palette val)
    {
        path = val;
    }

    public StyleRecordG(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
