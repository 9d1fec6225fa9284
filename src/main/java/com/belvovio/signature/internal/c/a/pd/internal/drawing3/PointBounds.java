/*
 * Turns two opposite corner points into an axis-aligned rectangle whose width and height are never
 * negative.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;

public class PointBounds extends AppearanceEntry
{
    private Rectangle2 bounds = new Rectangle2();

    public PointBounds(FloatPoint p0, FloatPoint p1)
    {
        super(4, 11);
        double left = p0.getX();
        double bottom = p0.getY();
        double right = p1.getX();
        double top = p1.getY();
        // The swaps put the smaller coordinate first, so the corners may come in any order. For
        // example, p0 (5, 8) and p1 (2, 3) give left 2, bottom 3, width 3 and height 5.
        if(left > right)
        {
            double temp = left;
            left = right;
            right = temp;
        }
        if(bottom > top)
        {
            double temp = bottom;
            bottom = top;
            top = temp;
        }
        // Values are computed in double and narrowed to float only here.
        bounds = new Rectangle2((float)left, (float)bottom, (float)(right - left), (float)(top - bottom));
    }

    public Rectangle2 getBounds()
    {
        return bounds;
    }
}
