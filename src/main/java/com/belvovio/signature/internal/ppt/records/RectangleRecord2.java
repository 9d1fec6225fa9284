/*
 * Stores a bounding rectangle record (type 61456) as a normalized Rectangle2. read accepts either
 * four 32-bit or four 16-bit coordinates and converts them to a top-left corner with non-negative
 * width and height. write always emits four 16-bit values, to match getSize of 8.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/** 
 PowerPoint-specific record implementation.
*/
public class RectangleRecord2 extends Record implements RectangleAccessor
{
    /**
     * Starts as an empty rectangle, so getters return 0 before any read or set.
     */
    private Rectangle2 bounds = new Rectangle2(0, 0, 0, 0);

    public RectangleRecord2()
    {
        super(61456, (byte) 0);
    }

    @Override
    protected void read(BinaryReader reader)
    {
        int x1;
        int y1;
        int x2;
        int y2;

        // A size unit of 16 selects 32-bit corners in the order x1, y1, x2, y2. Otherwise the
        // 16-bit form is read in the order y1, x1, x2, y2.
        if (getHeader().getSizeUnit() == 16)
        {
            x1 = reader.readInt32();
            y1 = reader.readInt32();
            x2 = reader.readInt32();
            y2 = reader.readInt32();
        }
        else
        {
            y1 = reader.readInt16();
            x1 = reader.readInt16();
            x2 = reader.readInt16();
            y2 = reader.readInt16();
        }

        // Normalizes the two corners regardless of their order. For example, x1=100 and x2=40 give
        // x=40 and width=60.
        bounds = new Rectangle2(MathUtil.min(x1, x2), MathUtil.min(y1, y2), MathUtil.abs(x2 - x1), MathUtil.abs(y2 - y1));
    }

    @Override
    public void write(BinaryWriter writer)
    {
        // Writes the y, x, right, bottom order used by the 16-bit read. Coordinates outside the
        // short range are truncated by the casts.
        writer.writeInt16((short) bounds.getY());
        writer.writeInt16((short) bounds.getX());
        writer.writeInt16((short) (bounds.getX() + bounds.getWidth()));
        writer.writeInt16((short) (bounds.getY() + bounds.getHeight()));
    }

    @Override
    public int getSize()
    {
        // Always 8, the four 16-bit values write produces, even when read consumed the 32-bit
        // form.
        return 8;
    }

    @Override
    public final int getTop()
    {
         return bounds.getX();
    }
    public final void setX(int value)
    {
         bounds.setX(value);
    }

    @Override
    public final int getLeft()
    {
         return bounds.getY();
    }
    public final void setWidth(int value)
    {
         bounds.setWidth(value);
    }

    @Override
    public final int getWidth()
    {
         return bounds.getWidth();
    }
    public final void setY(int value)
    {
         bounds.setY(value);
    }

    @Override
    public final int getHeight()
    {
         return bounds.getHeight();
    }
    public final void setHeight(int value)
    {
         bounds.setHeight(value);
    }

    public final Rectangle2 getBounds() {
        return bounds;
    }

    public final void setBounds(Rectangle2 value) {
        bounds = new Rectangle2(value.getLocation().getX(), value.getSize().getHeight());
    }
}
