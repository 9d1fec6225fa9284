/*
 * A core bitmap header with 16-bit width and height, serialized by write after the base fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.binary.BinaryWriter;

/**
 * Represents the DeviceIndependentBitmapSignature\BitmapInfo\Bmi\BmiHeader\BitmapCoreHeader
 */
public class WmfBitmapCoreHeader extends WmfBitmapBaseHeader
{
    private short width;
    private short height;

    public short getWidth()
    {
        return width;
    }

    public void setWidth(short value)
    {
        width = value;
    }

    public short getHeight()
    {
        return height;
    }

    public void setHeight(short value)
    {
        height = value;
    }

    @Override
    public void write(BinaryWriter writer)
    {
        // The order of these calls is the field order in the output. The header size is written as
        // stored rather than computed from the fields that follow.
        writer.writeInt(getHeaderSize());
        writer.writeShort(width);
        writer.writeShort(height);
        writer.writeShort(getPlanes());
        writer.writeShort(getBitCount());
    }

    /**
     * Initializes a new instance of the {@link WmfBitmapCoreHeader} class.
     */
    public WmfBitmapCoreHeader()
    {
    }
}
