/*
 * Holds the 36-byte form of a layer mask record. On top of the base rectangle, flags and default
 * colour, it keeps a second flags byte, a second default colour and a second rectangle. write
 * emits the base header and then these fields.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.conversion.ByteConverter;

public final class LayerMaskDataFull extends LayerMaskData
{
    private int realTop;
    private int realLeft;
    private int realBottom;
    private int realRight;
    private byte realDefaultColor;
    /**
     * Separate from the base class's private flags field. Only setFlags2 sets it, and write emits
     * it right after the base header.
     */
    private byte flags;

    /** 
     Initializes a new instance of the {@link LayerMaskDataFull} class.
    */
    public LayerMaskDataFull()
    {
        super(36);
    }

    public byte getRealDefaultColor()
    {
        return realDefaultColor;
    }

    public void setRealDefaultColor(byte value)
    {
        realDefaultColor = value;
    }

    public void setFlags2(byte value)
    {
        this.flags = value;
    }

    public int getRealTop()
    {
        return realTop;
    }

    public void setRealTop(int value)
    {
        realTop = value;
    }

    public int getRealLeft()
    {
        return realLeft;
    }

    public void setRealLeft(int value)
    {
        realLeft = value;
    }

    public int getRealBottom()
    {
        return realBottom;
    }

    public void setRealBottom(int value)
    {
        realBottom = value;
    }

    public int getRealRight()
    {
        return realRight;
    }

    public void setRealRight(int value)
    {
        realRight = value;
    }

    @Override
    public void write(StreamContainer writer)
    {
        // The byte count after the size field is 16 for the base rectangle, 2 for the base flags
        // and colour, 2 for the two bytes below and 16 for the real rectangle, which gives the 36
        // passed to the base constructor.
        writeHeader(writer);
        writer.writeByte(flags);
        writer.writeByte(realDefaultColor);
        writer.write(ByteConverter.intToBytes(realTop));
        writer.write(ByteConverter.intToBytes(realLeft));
        writer.write(ByteConverter.intToBytes(realBottom));
        writer.write(ByteConverter.intToBytes(realRight));
    }
}
