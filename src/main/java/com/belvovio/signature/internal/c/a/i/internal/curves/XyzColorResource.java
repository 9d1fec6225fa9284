/*
 * An XYZ color record over a 20-byte block. The byte-array constructor parses the three float
 * components, opacity and visibility up front and keeps them in fields; the setters change only
 * those fields, and writeRecord emits them after the header. The fields named red, green and blue
 * hold the X, Y and Z values passed to and from ColorConversion.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;

public class XyzColorResource extends ColorSpaceResource
{
    private short colorSpaceId;
    private float red;
    private float green;
    private float blue;

    public XyzColorResource()
    {
        // The default block is all zeros, so X, Y and Z start at zero, while opacity and
        // visibility keep the base defaults of 100 and true.
        setData(new byte[20]);
    }

    public XyzColorResource(byte[] data)
    {
        // Exactly 20 bytes are required. The floats sit at offsets 2, 6 and 10, opacity at 14, and
        // visibility as a short at 18.
        if (data.length != 20)
            throw new AdjustmentException(StringFormatter.concat(new Object[] { "Invalid ", TypeUtils.getType(this), " data length" }));
        setData(data);
        red = BitConverter2.readFloat(data, 2);
        green = BitConverter2.readFloat(data, 6);
        blue = BitConverter2.readFloat(data, 10);
        setOpacity(BitConverter2.readInt(data, 14));
        setVisible(Convert2.toBoolean(Short.valueOf(BitConverter2.readShort(getData(), 18))));
    }

    public final short getColorSpaceId()
    {
        return colorSpaceId;
    }

    public final float getRed()
    {
        return red;
    }

    public final void setRed(float value)
    {
        red = value;
    }

    public final float getGreen()
    {
        return green;
    }

    public final void setGreen(float value)
    {
        green = value;
    }

    public final float getBlue()
    {
        return blue;
    }

    public final void setBlue(float value)
    {
        blue = value;
    }

    @Override
    public short getColorSpaceType()
    {
        // This class and LabColorResource report the same id, so this type code, written first in
        // writeRecord, tells the two apart.
        return 3;
    }

    @Override
    public final void setColorSpaceType(short value)
    {
        throw new NotImplementedException();
    }

    @Override
    public int getId()
    {
        return RESOURCE_ID;
    }

    @Override
    public int getVersion2()
    {
        return 4;
    }

    @Override
    public int getLength()
    {
        return 20;
    }

    @Override
    public Color toColor()
    {
        int r = 0, g = 0, b = 0;

        byte[] rByte = new byte[] { (byte)r }, gByte = new byte[] { (byte)g }, bByte = new byte[] { (byte)b };
        // The float components go straight into xyzToRgb, and masking the output bytes yields
        // channels from 0 to 255.
        ColorConversion.xyzToRgb(red, green, blue, rByte, gByte, bByte, 0);

        return Color.fromArgb(rByte[0] & 0xFF, gByte[0] & 0xFF, bByte[0] & 0xFF);
    }

    @Override
    public void fromColor(Color value)
    {
        double x = 0.0,
                y = 0.0,
                z = 0.0;
        double[] xs = new double[] { x }, ys = new double[] { y }, zs = new double[] { z };
        ColorConversion.rgbToXyz(value.getR() & 0xFF, value.getG() & 0xFF, value.getB() & 0xFF, xs, ys, zs, 0);
        // The double results are narrowed to float, so converting back may differ in the last
        // bits.
        red = Convert2.toFloat(Double.valueOf(xs[0]));
        green = Convert2.toFloat(Double.valueOf(ys[0]));
        blue = Convert2.toFloat(Double.valueOf(zs[0]));
    }

    @Override
    public void writeRecord(StreamContainer stream, int version)
    {
        writeHeader(stream);

        // Padding is measured from the first payload byte after the header.
        long lenPos = stream.getPosition();

        // Payload order: the type short, the X, Y and Z floats, the opacity int, then one
        // visibility byte.
        stream.write(BitConverter2.shortToBytes(getColorSpaceType()));
        stream.write(BitConverter2.floatToBytes(red));
        stream.write(BitConverter2.floatToBytes(green));
        stream.write(BitConverter2.floatToBytes(blue));
        stream.write(BitConverter2.intToBytes(getOpacity()));
        stream.write(new byte[] { Convert2.toByte(Boolean.valueOf(isVisible())) });
        PsdAlignment.writePadding(stream, lenPos);
    }
}
