package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.helpers.MathHelper;

/** 
 Gets or sets the data for the layer's mask.
*/
public abstract class LayerMaskData
{
    /** 
     Size of the data: 0, 20 or 36.
    */
    private final int dataSize;
    /** 
     Top of the mask rectangle.
    */
    private int top;
    /** 
     Left of the mask rectangle.
    */
    private int left;
    /** 
     Bottom of the mask rectangle.
    */
    private int bottom;
    /** 
     Right of the mask rectangle.
    */
    private int right;
    /** 
     Flags.
    */
    private byte flags;
    /** 
     Default color
    */
    private byte defaultColor;
    /** 
     Layer's mask data
    */
    private byte[] maskBytes;
    /** 
     Layer's real mask data
    */
    private byte[] realMaskBytes;

    /** 
     Initializes a new instance of the {@link com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerMaskData} class.
    */
    protected LayerMaskData(int dataSize)
    {
        // Only the three known record lengths are accepted. Any other value throws before a
        // subclass can set a field.
        if (dataSize != 0 && dataSize != 20 && dataSize != 36)
            throw new ArgumentOutOfRangeException("dataSize");
        this.dataSize = dataSize;
    }

    /** 
     Gets the size of the data.
    */
    public int getDataSize()
    {
        return dataSize;
    }

    /** 
     Gets or sets the top of the mask rectangle.
    */
    public int getTop()
    {
        return top;
    }

    public void setTop(int value)
    {
        top = value;
    }

    /** 
     Gets or sets the left of the mask rectangle.
    */
    public int getLeft()
    {
        return left;
    }

    public void setLeft(int value)
    {
        left = value;
    }

    /** 
     Gets or sets the bottom of the mask rectangle.
    */
    public int getBottom()
    {
        return bottom;
    }

    public void setBottom(int value)
    {
        bottom = value;
    }

    /** 
     Gets or sets the right of the mask rectangle.
    */
    public int getRight()
    {
        return right;
    }

    public void setRight(int value)
    {
        right = value;
    }

    /** 
     Gets or sets the flags.
    */
    public byte getFlags()
    {
        return flags;
    }

    public void setFlags(byte value)
    {
        flags = value;
    }

    /** 
     Gets or sets the default color.
    */
    public byte getDefaultColor()
    {
        return defaultColor;
    }

    public void setDefaultColor(byte value)
    {
        defaultColor = value;
    }

    /** 
     Gets or sets the layer's mask data
    */
    public byte[] getMaskBytes()
    {
        return maskBytes;
    }

    public void setMaskBytes(byte[] value)
    {
        maskBytes = value;
    }

    public void setRealMaskBytes(byte[] value)
    {
        realMaskBytes = value;
    }

    /** 
     Gets the width of mask data.
    */
    public final int getWidth()
    {
        // The absolute value keeps width non-negative even when right is less than left.
        return MathHelper.absInt(right - left);
    }

    /** 
     Gets the height of mask data.
    */
    public final int getHeight()
    {
        // The absolute value keeps height non-negative even when bottom is less than top.
        return MathHelper.absInt(bottom - top);
    }

    /**
     * Unlike getWidth and getHeight, no absolute value is taken, so reversed edges give a negative
     * width or height here.
     */
    public final Rectangle getBounds()
    {
        return new Rectangle(left, top, right - left, bottom - top);
    }

    /**
     * The rectangle's edges are stored directly, so a later getBounds returns the same rectangle.
     */
    public final void setBounds(Rectangle value)
    {
        left = value.getLeft();
        top = value.getTop();
        right = value.getRight();
        bottom = value.getBottom();
    }

    public abstract void write(StreamContainer writer);

    /** 
     Write base class to stream
    */
    void writeHeader(StreamContainer writer)
    {
        // The size field is followed by 4 ints and 2 bytes, 18 bytes in all. A subclass must add
        // exactly dataSize minus 18 bytes so the record matches the size it declares: 20 leaves 2,
        // and 36 leaves 18.
        writer.write(ByteConverter.intToBytes(dataSize));
        writer.write(ByteConverter.intToBytes(top));
        writer.write(ByteConverter.intToBytes(left));
        writer.write(ByteConverter.intToBytes(bottom));
        writer.write(ByteConverter.intToBytes(right));
        writer.writeByte(flags);
        writer.writeByte(defaultColor);
    }
}
