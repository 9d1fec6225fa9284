package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.bitconversion.BigEndianConverter;
import com.belvovio.signature.internal.c.a.i.internal.conversion.StringUtils;
import com.belvovio.signature.internal.c.a.i.internal.psdstrings.PsdStringUtils;
import com.belvovio.signature.internal.c.a.i.internal.resourceutils.PatternData;
import com.belvovio.signature.internal.c.a.i.internal.resourceutils.ResourceLengthUtils;

public class PattResource extends LayerResource
{
    private int totalLength;
    private int version;
    private short colorMode;
    private short pointVertical;
    private short pointHorizontal;
    private String name;
    private String patternId;
    private PatternData pattern;
    private boolean empty;

    public PattResource()
    {
        this.empty = true;
    }

    public PattResource(byte[] data)
    {
        if (data.length == 0)
        {
            this.empty = true;
        }
        else
        {
            this.totalLength = BigEndianConverter.toInt(data, 0);
            this.version = BigEndianConverter.toInt(data, 4);
            this.colorMode = (short)BigEndianConverter.toInt(data, 8);
            if (this.colorMode != 3)
            {
                throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Unsupported color mode for PattResource.");
            }
            else
            {
                this.pointVertical = BigEndianConverter.toShort(data, 12);
                this.pointHorizontal = BigEndianConverter.toShort(data, 14);
                this.setName(PsdStringUtils.readUnicodeString(data, 16));
                int num = PsdStringUtils.getUnicodeStringLength(this.name) + 1;
                this.setPatternId(PsdStringUtils.readPascalString(data, 16 + num));
                int num2 = PsdStringUtils.getPascalStringLength(this.patternId);
                int num3 = 16 + num + (num2 + num2 % 2);
                if (this.totalLength < num3 || this.totalLength > data.length)
                {
                    throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Invalid PattResource data length.");
                }

                byte[] buffer = new byte[this.totalLength - num3];
                System.arraycopy(data, num3, buffer, 0, buffer.length);
                this.pattern = new PatternData(buffer);
            }
        }
    }

    public final int[] getPixelData()
    {
        return this.pattern.getPixels();
    }

    public final String getPatternId()
    {
        return this.patternId;
    }

    public final void setPatternId(String value)
    {
        this.patternId = StringUtils.trimEnd(value, new char[] { '\u0000' });
    }

    public final String getName()
    {
        return this.name;
    }

    public final void setName(String value)
    {
        this.name = StringUtils.trimEnd(value, new char[] { '\u0000' });
    }

    public final short getPointHorizontal()
    {
        return this.pointHorizontal;
    }

    public final short getPointVertical()
    {
        return this.pointVertical;
    }

    @Override
    public int getSignature()
    {
        return 943868237;
    }

    @Override
    public int getKey()
    {
        return 1348564084;
    }

    @Override
    public int getLength()
    {
        int num = 0;
        if (this.empty)
        {
            return num;
        }
        else
        {
            num = this.computeLength();
            return ResourceLengthUtils.alignLength(num);
        }
    }

    @Override
    public void read(StreamContainer stream, int version)
    {
        this.writeSignedHeader(stream);
        if (!this.empty)
        {
            long num = stream.getPosition();
            stream.write(BigEndianConverter.getIntBytes(this.totalLength));
            stream.write(BigEndianConverter.getIntBytes(this.version));
            stream.write(BigEndianConverter.getIntBytes((int)this.colorMode));
            stream.write(BigEndianConverter.getShortBytes(this.pointVertical));
            stream.write(BigEndianConverter.getShortBytes(this.pointHorizontal));
            String value = StringUtils.concat(this.name, Character.valueOf('\u0000'));
            PsdStringUtils.writeUnicodeString(stream, value);
            String value2 = this.patternId;
            PsdStringUtils.writePascalString(stream, value2);
            stream.write(this.pattern.toBytes());
            stream.write(new byte[4]);
            ResourceLengthUtils.writeLength(stream, num);
        }
    }

    private int computeLength()
    {
        int num = 16;

        num += PsdStringUtils.getUnicodeStringLength(StringUtils.concat(this.name, Character.valueOf('\u0000')));
        num += PsdStringUtils.getPascalStringLength(this.patternId);
        num += this.pattern.getDataLength();
        num += 4;
        return num;
    }
}
