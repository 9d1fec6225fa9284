/*
 * Record holding an array of Point2 values as colors. The setter and getter share one array
 * reference, so changes made by a caller show through.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.core.records.Point2;

public final class ColorArrayRecord extends BaseRecord2
{
    private Point2[] colors;

    public Point2[] getColors()
    {
        return colors;
    }

    public void setColors(Point2[] val)
    {
        colors = val;
    }

    public ColorArrayRecord(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
