/*
 * A Lab color record read from or written as a 20-byte block, with lightness and the two chroma
 * axes stored as shorts in hundredths next to a tint, opacity and visibility. Fields are parsed
 * only when the stored color-space id is 7. Otherwise the parsed flag stays false, the component
 * getters and setters throw, and writeRecord falls back to the base writer. toColor and fromColor
 * convert through XYZ using ColorConversion.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;

public class LabColorResource extends ColorSpaceResource
{
    /**
     * Gates every component accessor through checkSupported, and also the field-by-field write
     * path.
     */
    private boolean parsed;
    private short colorSpaceId;
    private short lightness;
    private short greenRed;
    private short blueYellow;
    private short tint;

    public LabColorResource()
    {
        // A new instance starts as zeroed data with id 7, so it counts as parsed and its accessors
        // work.
        setData(new byte[20]);
        colorSpaceId = 7;
        parsed = true;
    }

    public LabColorResource(byte[] data)
    {
        // Anything other than exactly 20 bytes is rejected before any field is read.
        if (data.length != 20)
            throw new AdjustmentException(StringFormatter.concat(new Object[] { "Invalid ", TypeUtils.getType(this), " data length" }));
        parsed = false;
        setData(data);
        colorSpaceId = BitConverter2.readShort(getData(), 2);
        // For any other color-space id, the raw bytes are kept and the component fields stay at
        // zero.
        if (colorSpaceId != 7)
        {
            setData(data);
            return;
        }

        // Layout after the type and id shorts: L at 4, a at 6, b at 8, tint at 10, the opacity int
        // at 12 and the visibility int at 16.
        lightness = BitConverter2.readShort(getData(), 4);
        greenRed = BitConverter2.readShort(getData(), 6);
        blueYellow = BitConverter2.readShort(getData(), 8);
        tint = BitConverter2.readShort(getData(), 10);
        setOpacity(BitConverter2.readInt(getData(), 12));
        setVisible(Convert2.toBoolean(Integer.valueOf(BitConverter2.readInt(getData(), 16))));
        parsed = true;
    }

    public final short getColorSpaceId()
    {
        return colorSpaceId;
    }

    public final short getLightness()
    {
        checkSupported();
        return lightness;
    }

    public final void setLightness(short value)
    {
        checkSupported();
        // Stored in hundredths, so 10000 means L = 100 and 5000 means L = 50.
        if (value < 0 || value > 10000)
            throw new AdjustmentException("L Color must be in range from 0 to 10000");
        lightness = value;
    }

    public final short getGreenRed()
    {
        checkSupported();
        return greenRed;
    }

    public final void setGreenRed(short value)
    {
        checkSupported();
        // Also in hundredths: -12800 to 12700 is -128 to 127 on the a axis.
        if (value < -12800 || value > 12700)
            throw new AdjustmentException("A Color must be in range -12800 >= a <= 12700");
        greenRed = value;
    }

    public final short getBlueYellow()
    {
        checkSupported();
        return blueYellow;
    }

    public final void setBlueYellow(short value)
    {
        checkSupported();
        if (value < -12800 || value > 12700)
            throw new AdjustmentException("B Color must be in range -12800 >= b <= 12700");
        blueYellow = value;
    }

    @Override
    public short getColorSpaceType()
    {
        // XyzColorResource reports the same id but returns 3 here, so this type code tells the two
        // apart when written.
        return 2;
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
        double x = 0.0;
        double y = 0.0;
        double z = 0.0;

        double[] l = new double[] { x };
        double[] a = new double[] { y };
        double[] b = new double[] { z };

        // Stored hundredths are divided by 100, so lightness 5000, a -2500 and b 1200 enter as 50,
        // -25 and 12. These getters throw when the record is unparsed.
        ColorConversion.labToXyz(getLightness() / 100.0, getGreenRed() / 100.0, getBlueYellow() / 100.0, l, a, b, 0);

        x = l[0];
        y = a[0];
        z = b[0];

        int r = 0;
        int g = 0;
        int bValue = 0;

        byte[] rByte = new byte[] { (byte)r };
        byte[] gByte = new byte[] { (byte)g };
        byte[] bByte = new byte[] { (byte)bValue };
        ColorConversion.xyzToRgb(x, y, z, rByte, gByte, bByte, 0);

        // Masking turns the signed output bytes into channel values from 0 to 255.
        return Color.fromArgb(rByte[0] & 0xFF, gByte[0] & 0xFF, bByte[0] & 0xFF);
    }

    @Override
    public void fromColor(Color value)
    {
        double x = 0.0;
        double y = 0.0;
        double z = 0.0;

        double[] xs = new double[] { x };
        double[] ys = new double[] { y };
        double[] zs = new double[] { z };
        ColorConversion.rgbToXyz(value.getR() & 0xFF, value.getG() & 0xFF, value.getB() & 0xFF, xs, ys, zs, 0);

        x = xs[0];
        y = ys[0];
        z = zs[0];

        double[] l = new double[] { 0.0 };
        double[] a = new double[] { 0.0 };
        double[] b = new double[] { 0.0 };
        ColorConversion.xyzToLab(x, y, z, l, a, b, 0);

        // Components are scaled to hundredths and rounded, so L = 53.24 becomes 5324. Unlike the
        // setters, no range check or parsed check applies here.
        lightness = TypeHelper.toShort(MathUtils.round(100.0 * l[0]));
        greenRed = TypeHelper.toShort(MathUtils.round(100.0 * a[0]));
        blueYellow = TypeHelper.toShort(MathUtils.round(100.0 * b[0]));
    }

    @Override
    public void writeRecord(StreamContainer stream, int version)
    {
        // Unparsed records are written by the base class rather than field by field.
        if (!parsed)
        {
            super.writeRecord(stream, version);
            return;
        }

        writeHeader(stream);

        // Padding is measured from the first byte after the header.
        long lenPos = stream.getPosition();
        stream.write(BitConverter2.shortToBytes(getColorSpaceType()));
        stream.write(BitConverter2.shortToBytes(colorSpaceId));
        stream.write(BitConverter2.shortToBytes(lightness));
        stream.write(BitConverter2.shortToBytes(greenRed));
        stream.write(BitConverter2.shortToBytes(blueYellow));
        stream.write(BitConverter2.shortToBytes(tint));
        stream.write(BitConverter2.intToBytes(getOpacity()));
        stream.write(new byte[] { Convert2.toByte(Boolean.valueOf(isVisible())) });
        PsdAlignment.writePadding(stream, lenPos);
    }

    private void checkSupported()
    {
        if (!parsed)
            throw new NotImplementedException("Read or write of property not supported for this color space or resource version");
    }
}
