/*
 * Stores a record body (type 61455, version 0) of four 32-bit edge coordinates read as left, top,
 * right and bottom, and keeps them as a Rectangle2 with a size of at least zero. readFrom sorts
 * reversed edges, and writeTo rebuilds the edges from the rectangle, so a read followed by a write
 * gives edges in order.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.common.api.slides.ms.System.MathUtil;

public class RectangleRecord extends Record implements RectangleAccessor
{
    public RectangleRecord()
    {
        super(61455, (byte)0);
    }
    
    private Rectangle2 bounds = new Rectangle2(0,0,0,0);
    
    @Override protected void readFrom(BinaryReader reader)
    {
        int l = reader.readInt32();
        int t = reader.readInt32();
        int r = reader.readInt32();
        int b = reader.readInt32();
    
        // For example, left 10 and right 4 give x 4 and width 6, and writeTo then emits 4 and 10.
        bounds = new Rectangle2(
            MathUtil.min(l, r),
            MathUtil.min(t, b),
            MathUtil.abs(r - l),
            MathUtil.abs(b - t));
    }

    @Override public void writeTo(BinaryWriter writer)
    {
        writer.writeInt(bounds.getX());
        writer.writeInt(bounds.getY());
        writer.writeInt(bounds.getX() + bounds.getWidth());
        writer.writeInt(bounds.getY() + bounds.getHeight());
    }

    @Override public int getSize()
    {
        return 16;
    }
    
    @Override public final int getTop()
    {
        return bounds.getX();
    }
    @Override public final int getLeft()
    {
        return bounds.getY();
    }
    @Override public final int getWidth()
    {
        return bounds.getWidth();
    }
    @Override public final int getHeight()
    {
        return bounds.getHeight();
    }
    
    public final Rectangle2 getBounds()
    {
        return bounds;
    }
    /**
     * Keeps a new Rectangle2 built from clonePoint and cloneSize of rect, not rect itself.
     */
    public final void setBounds(Rectangle2 rect)
    {
        bounds = new Rectangle2(
            rect.getLocation().clonePoint(),
            rect.getSize().cloneSize());
    }
}
