/*
 * Record pairing an int value with a Position2 stored as font; the no-argument form passes 0x26 to
 * AbstractRecord2. The Position2 is kept by reference.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.core.records.Position2;

public final class StyleRecordH extends AbstractRecord2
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

    private Position2 font;

    public Position2 getFont()
    {
        return font;
    }

    public void setFont(Position2 val)
    {
        font = val;
    }

    public StyleRecordH()
    {
        super(0x26);
    }

    public StyleRecordH(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
