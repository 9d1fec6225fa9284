/*
 * Holds a layer mask's rectangle as four edges, together with a default color byte, a flags byte
 * and the mask bytes. It writes the header, the two bytes and the edges to a stream. The bounds
 * accessors convert between edges and a left, top, width and height rectangle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

public final class LayerMaskInfo extends ResourceBlock
{
    
    private int top;
    private int left;
    private int bottom;
    private int right;
    private byte defaultColor;
    private byte flags;
    private byte[] maskData;

    public LayerMaskInfo()
    {
        super(36);
    }

    /**
     The layer mask data.
    */
    public final byte[] getMaskData()
    {
        return maskData;
    }

    public final void setMaskData(byte[] value)
    {
        maskData = value;
    }

    public byte getDefaultColor()
    {
        return defaultColor;
    }

    public void setDefaultColor(byte defaultColor)
    {
        this.defaultColor = defaultColor;
    }

    public byte getFlags()
    {
        return flags;
    }

    public void setFlags(byte flags)
    {
        this.flags = flags;
    }

    public int getTop()
    {
        return top;
    }

    public void setTop(int top)
    {
        this.top = top;
    }

    public int getLeft()
    {
        return left;
    }

    public void setLeft(int left)
    {
        this.left = left;
    }

    public int getBottom()
    {
        return bottom;
    }

    public void setBottom(int bottom)
    {
        this.bottom = bottom;
    }

    public int getRight()
    {
        return right;
    }

    public void setRight(int right)
    {
        this.right = right;
    }

    public final Rectangle2 getBounds()
    {
        // Width and height are derived from the edges: left 10 and right 30 give width 20, and a
        // right edge below the left edge gives a negative width.
        return new Rectangle2(left, top, right - left, bottom - top);
    }

    public final void setBounds(Rectangle2 value)
    {
        // The rectangle is stored as edges, not as a size, so width and height are recomputed on
        // every getBounds call.
        left = value.getLeft();
        top = value.getTop();
        right = value.getRight();
        bottom = value.getBottom();
    }

    /**
     Writes object content to a stream.
     
     @param stream stream that object will write binary data to.
    */
    @Override
    public void write(DataWriter stream)
    {
        this.writeHeader(stream);
        stream.writeByte(flags);
        stream.writeByte(defaultColor);
        stream.write(ByteConverter.toBytes(top));
        stream.write(ByteConverter.toBytes(left));
        stream.write(ByteConverter.toBytes(bottom));
        stream.write(ByteConverter.toBytes(right));
    }

    /**
     Gets a copy of resource block object.
     
     @return Copy of resource block object.
    */
    @Override
    public ResourceBlock copy()
    {
        LayerMaskInfo block = (LayerMaskInfo) super.copy();
        // The mask array is cloned so the copy does not share it with this block; a null mask
        // stays null.
        block.maskData = getMaskData() == null ? null : getMaskData().clone();
        return block;
    }
}
