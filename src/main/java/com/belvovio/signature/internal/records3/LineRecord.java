/*
 * Describes a pen as style bits, width, colour and a trailing list of values, sized as 24 fixed
 * bytes plus four per value.
 */
package com.belvovio.signature.internal.records3;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing3.DashStyle;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class LineRecord extends LineStyleBase
{
    public long style = 0;
    public long width = 0;
    public long reserved = 0;
    public ColorRecord color = new ColorRecord();
    public long version = 6;
    public long offset = 0;
    public long[] values = new long[0];

    public LineRecord()
    {
    }

    /**
     * The colour-only form uses style 0x2200 and width 1, with no dash code and without the
     * 0x10000 bit.
     */
    public LineRecord(DrawingColor color)
    {
        this.style = 0x2200;
        this.width = 1;
        this.color = new ColorRecord(color.copy());
    }

    /**
     * ORs the dash code (0 to 4) with 0x10000, 0x200 and 0x2000, which together are 0x12200; for
     * DOT the style becomes 0x12202. Width passes through TypeHelper.convertTo.
     */
    public LineRecord(DrawingColor color, int width, DashStyle dashStyle)
    {
        this.style = this.dashStyleCode(dashStyle) | 0x10000 | 0x200 | 0x2000;
        this.width = TypeHelper.convertTo(width, 9);
        this.color = new ColorRecord(color.copy());
    }

    @Override
    public int byteSize()
    {
        return SIZE + this.values.length * 4;
    }

    private static final int SIZE = 24;
}
