/*
 * Reads and writes a 20-byte version 2 adjustment record. The constructor parses four component
 * shorts, a density int and a luminosity flag only when the color space short at offset 2 equals
 * 7. For any other value it keeps the raw bytes and marks itself inaccessible. That flag steers
 * everything else: the component getters throw when it is false, and read then hands the raw data
 * to the parent class instead of rebuilding the fields.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.bitconversion.BigEndianConverter;
import com.belvovio.signature.internal.c.a.i.internal.codecs.ColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.conversion.ConvertUtils;
import com.belvovio.signature.internal.c.a.i.internal.conversion.StringUtils;
import com.belvovio.signature.internal.c.a.i.internal.conversion.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.resourceutils.ResourceLengthUtils;

public class PhflResourceVersion2 extends PhflResource
{
    private short component1;
    private short component2;
    private short component3;
    private short component4;
    private short colorSpace;
    private boolean accessible;

    public PhflResourceVersion2()
    {
        // A new instance starts with 20 zero bytes, color space 7 and accessible fields, so it is
        // written from its fields rather than from raw data.
        this.setData(new byte[20]);
        this.colorSpace = 7;
        this.accessible = true;
    }

    public PhflResourceVersion2(byte[] data)
    {
        // Any length other than 20 is rejected before anything is parsed.
        if (data.length != 20)
        {
            throw new PsdImageArgumentException(StringUtils.concat(new Object[] { "Invalid ", TypeUtils.getTypeName(this), " data length" }));
        }
        else
        {
            // Starts out inaccessible and becomes accessible only after every field has been read.
            this.accessible = false;
            this.setData(data);
            this.colorSpace = BigEndianConverter.toShort(this.getData(), 2);
            if (this.colorSpace != 7)
            {
                this.setData(data);
            }
            else
            {
                // Components sit at offsets 4, 6, 8 and 10, density at 12 and the luminosity int
                // at 16, all big-endian.
                this.component1 = BigEndianConverter.toShort(this.getData(), 4);
                this.component2 = BigEndianConverter.toShort(this.getData(), 6);
                this.component3 = BigEndianConverter.toShort(this.getData(), 8);
                this.component4 = BigEndianConverter.toShort(this.getData(), 10);
                this.setDensity(BigEndianConverter.toInt(this.getData(), 12));
                this.setPreserveLuminosity(ConvertUtils.intToBoolean(Integer.valueOf(BigEndianConverter.toInt(this.getData(), 16))));
                this.accessible = true;
            }
        }
    }

    public final short getComponent1()
    {
        this.checkAccessible();
        return this.component1;
    }

    public final short getComponent2()
    {
        this.checkAccessible();
        return this.component2;
    }

    public final short getComponent3()
    {
        this.checkAccessible();
        return this.component3;
    }

    public short getVersion()
    {
        return 2;
    }

    @Override
    public int getKey()
    {
        return 1885890156;
    }

    @Override
    public int getLength()
    {
        return 20;
    }

    @Override
    public Color getColor()
    {
        double R = 0.0;
        double G = 0.0;
        double B = 0.0;
        double[] H = new double[] { R };
        double[] S = new double[] { G };
        double[] V = new double[] { B };
        // Throws through getComponent1 when the record was not parsed. Each component is divided
        // by 100, so components 100, 50 and 25 go in as 1.0, 0.5 and 0.25. The one-element arrays
        // act as output parameters, and the fourth component plays no part.
        ColorConverter.convert((double)this.getComponent1() / 100.0D, (double)this.getComponent2() / 100.0D, (double)this.getComponent3() / 100.0D, H, S, V, 0);
        R = H[0];
        G = S[0];
        B = V[0];
        int R1 = 0;
        int G1 = 0;
        int B1 = 0;
        byte[] r = new byte[] { (byte)R1 };
        byte[] g = new byte[] { (byte)G1 };
        byte[] b = new byte[] { (byte)B1 };
        // A second conversion turns those doubles into three bytes, and masking with 255 puts each
        // channel in 0 to 255 before the color is built.
        ColorConverter.convert(R, G, B, r, g, b, 0);
        R1 = r[0] & 255;
        G1 = g[0] & 255;
        B1 = b[0] & 255;
        return Color.fromRgb(R1, G1, B1);
    }

    @Override
    public void read(StreamContainer container, int streamVersion)
    {
        if (!this.accessible)
        {
            // The fields were never parsed, so the stored bytes are written instead.
            super.read(container, streamVersion);
        }
        else
        {
            this.writeSignedHeader(container);
            // Marks where the content starts so writeLength can fill in the length field before it
            // once all fields are written.
            long num = container.getPosition();
            container.write(BigEndianConverter.getShortBytes(this.getVersion()));
            container.write(BigEndianConverter.getShortBytes(this.colorSpace));
            container.write(BigEndianConverter.getShortBytes(this.component1));
            container.write(BigEndianConverter.getShortBytes(this.component2));
            container.write(BigEndianConverter.getShortBytes(this.component3));
            container.write(BigEndianConverter.getShortBytes(this.component4));
            container.write(BigEndianConverter.getIntBytes(this.getDensity()));
            container.write(new byte[] { ConvertUtils.toByte(Boolean.valueOf(this.isPreserveLuminosity())) });
            ResourceLengthUtils.writeLength(container, num);
        }
    }

    private void checkAccessible()
    {
        // Guards the component getters for records whose color space was not parsed.
        if (!this.accessible)
        {
            throw new NotImplementedException("Read or write of property not supported for this color space or resource version");
        }
    }
}
