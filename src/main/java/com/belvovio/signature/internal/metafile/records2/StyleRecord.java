/*
 * Value record holding a float line width and a dashed flag, each settable but not read back here.
 */
package com.belvovio.signature.internal.metafile.records2;

public class StyleRecord extends ValueRecordBase
{
    private float lineWidth;
    private boolean dashed;

    public final void setLineWidth(float value)
    {
        this.lineWidth = value;
    }

    public final void setDashed(boolean value)
    {
        this.dashed = value;
    }
}
