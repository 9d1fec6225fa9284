/*
 * Describes a fill as an on/off value, a colour and a mode, sized as 8 bytes plus the colour's 4.
 */
package com.belvovio.signature.internal.records3;

import com.belvovio.signature.internal.drawing4.DrawingColor;

public class FillRecord extends SizedRecord
{
    public long enabled = 0;
    public ColorRecord color = new ColorRecord();
    public long mode = 6;

    public FillRecord()
    {
    }

    /**
     * Maps the boolean to 1 or 0 and builds the colour from color.copy(); mode stays 6.
     */
    public FillRecord(DrawingColor color, boolean enabled)
    {
        this.enabled = 0;
        if (enabled)
        {
            this.enabled = 1;
        }

        this.color = new ColorRecord(color.copy());
        this.mode = 6;
    }

    @Override
    public int byteSize()
    {
        return 8 + this.color.byteSize();
    }
}
