/*
 * A compact pen description: flag bits, a point whose horizontal part carries the width, and a
 * colour, giving 4 + 8 + 4 = 16 bytes.
 */
package com.belvovio.signature.internal.records3;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing3.DashStyle;

public class LineStyleRecord extends LineStyleBase
{
    public long flags = 65536;
    public IntPointRecord position = new IntPointRecord();
    public ColorRecord color = new ColorRecord();

    public LineStyleRecord()
    {
    }

    /**
     * Builds the same flag bits as LineRecord's three-argument constructor, but stores width
     * unconverted as the horizontal value with vertical 0.
     */
    public LineStyleRecord(DrawingColor color, int width, DashStyle dashStyle)
    {
        this.flags = this.dashStyleCode(dashStyle) | 0x10000 | 0x200 | 0x2000;
        this.position = new IntPointRecord(width, 0);
        this.color = new ColorRecord(color.copy());
    }

    @Override
    public int byteSize()
    {
        return 4 + this.position.byteSize() + this.color.byteSize();
    }
}
