/*
 * Record pairing an int value with a FileHeader stored as brush, built only from an existing
 * record. The header is kept by reference.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.c.a.a.g.records6.FileHeader;

public final class StyleRecordC extends AbstractRecord2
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

    private FileHeader brush;

    public FileHeader getBrush()
    {
        return brush;
    }

    public void setBrush(FileHeader val)
    {
        brush = val;
    }

    public StyleRecordC(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
