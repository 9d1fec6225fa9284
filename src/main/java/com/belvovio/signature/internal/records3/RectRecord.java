/*
 * Stores a rectangle as left, top, right and bottom ints, sixteen bytes in all.
 */
package com.belvovio.signature.internal.records3;

import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.Rect2;

public class RectRecord extends SizedRecord
{
    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int bottom = 0;

    public RectRecord()
    {
    }

    public RectRecord(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Right and bottom are inclusive edges, one less than x plus width: x 10 with width 5 gives
     * right 14, and a zero width gives right = left - 1.
     */
    public RectRecord(Rect2 rectangle)
    {
        this.left = rectangle.getX();
        this.top = rectangle.getY();
        this.right = rectangle.getX() + rectangle.getWidth() - 1;
        this.bottom = rectangle.getY() + rectangle.getHeight() - 1;
    }

    /**
     * Float rectangles go through Rect2.fromRectangleF and then the Rect2 constructor, sharing its
     * inclusive-edge rule.
     */
    public RectRecord(RectangleF2 rectangle)
    {
        this(Rect2.fromRectangleF(rectangle.copy()).copy());
    }

    @Override
    public int byteSize()
    {
        return 16;
    }
}
