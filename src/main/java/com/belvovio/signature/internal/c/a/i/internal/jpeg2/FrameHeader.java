/*
 * Holds the parameters of one JPEG frame header segment and converts them to and from bytes.
 * readFrameHeader parses a segment body from a BitReader into a new instance, and writeFrameHeader
 * emits the marker and body through a JpegWriter in the same field order, so reading and then
 * writing reproduces the layout. Callers change fields through the accessors in between; neither
 * method reads or writes the public fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

/**
 * Represents read/written frame header.
 */
public class FrameHeader
{
    private JpegComponentState[] components;
    /**
     * Defaults to 8 bits per sample until setPrecision or readFrameHeader changes it.
     */
    private byte precision = 8;
    /**
     * Second byte of the marker; writeFrameHeader emits it after 0xFF, and isProgressive tests it.
     */
    private byte frameType;
    private int width;
    private int height;
    private int maxSampling;
    private int restartInterval;
    private int quantId;
    public int xDensity;
    public int yDensity;
    public int hSampling = 1;
    public int vSampling = 1;
    public int bitDepth = 8;
    /**
     * Not linked to isProgressive, which derives its answer from frameType alone.
     */
    public boolean progressive = true;
    public int mcuCount;
    public int mcuRows;

    public FrameHeader(byte type, JpegComponentState[] components)
    {
        this.frameType = type;
        this.components = components;
    }

    public byte getPrecision()
    {
        return precision;
    }

    public void setPrecision(byte precision)
    {
        this.precision = precision;
    }

    public JpegComponentState[] getComponents()
    {
        return components;
    }

    private void setComponents(JpegComponentState[] components)
    {
        this.components = components;
    }

    public byte getFrameType()
    {
        return frameType;
    }

    public void setFrameType(byte frameType)
    {
        this.frameType = frameType;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    /**
     * True only for the marker codes 0xC2, 0xC6, 0xCA and 0xCE, the progressive start-of-frame
     * variants in the JPEG standard; any other type, including baseline 0xC0, gives false.
     */
    public boolean isProgressive()
    {
        return frameType == (byte)0xc2 || frameType == (byte)0xc6 || frameType == (byte)0xca ||
                frameType == (byte)0xce;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public int getMaxSampling()
    {
        return maxSampling;
    }

    public void setMaxSampling(int maxSampling)
    {
        this.maxSampling = maxSampling;
    }

    public int getRestartInterval()
    {
        return restartInterval;
    }

    public void setRestartInterval(int restartInterval)
    {
        this.restartInterval = restartInterval;
    }

    public int getQuantId()
    {
        return quantId;
    }

    public void setQuantId(int quantId)
    {
        this.quantId = quantId;
    }

    /**
     * Expects the reader to sit just after the marker bytes. It consumes the 2-byte length, a
     * precision byte, two 16-bit values, a component count and 3 bytes per component, and each
     * read fills a fresh one-element array used as an out parameter.
     */
    public static FrameHeader readFrameHeader(BitReader reader, byte type)
    {
        reader.skip(2); // skip data size
        int[] _sourceDataBuf = new int[]{0};
        reader.readByte(_sourceDataBuf);
        int i = _sourceDataBuf[0];
        _sourceDataBuf = new int[]{0};
        reader.readShort(_sourceDataBuf);
        int i1 = _sourceDataBuf[0];
        _sourceDataBuf = new int[]{0};
        reader.readShort(_sourceDataBuf);
        int i2 = _sourceDataBuf[0];
        _sourceDataBuf = new int[]{0};
        reader.readByte(_sourceDataBuf);
        int c = _sourceDataBuf[0];
        // A count byte of zero yields an empty array, and the loop is skipped.
        JpegComponentState[] states = new JpegComponentState[c];
        int p = 0;
        while (p < c)
        {
            JpegComponentState state = new JpegComponentState();
            int[] data = new int[]{0};
            reader.readByte(data);
            state.setComponentId((byte)data[0]);
            data = new int[]{0};
            reader.readByte(data);
            state.packedBits = (byte)data[0];
            data = new int[]{0};
            reader.readByte(data);
            state.setQuantIndex((byte)data[0]);
            states[p] = state;
            p++;
        }
        FrameHeader header = new FrameHeader(type, states);
        header.setPrecision((byte)i);
        // Masking keeps the low 16 bits, so a short read as -1 is stored as 65535.
        header.setRestartInterval((i2 & 0xffff));
        header.setQuantId((i1 & 0xffff));
        header.setComponents(states);
        return header;
    }

    /**
     * Writes the 0xFF marker prefix itself, so the caller must not emit it first.
     */
    static void writeFrameHeader(JpegWriter writer, FrameHeader header)
    {
        writer.writeByte((byte)0xff);
        writer.writeByte(header.getFrameType());
        // The length counts its own 2 bytes, the precision byte, the two shorts and the count byte
        // (8 in all), plus 3 bytes per component; three components give 8 + 9 = 17.
        writer.writeShort((8 + header.getComponents().length * 3) & 0xffff);
        writer.writeByte(header.precision);
        writer.writeShort(header.getQuantId());
        writer.writeShort(header.getRestartInterval());
        writer.writeByte((byte)header.getComponents().length);
        for (JpegComponentState cmp : header.getComponents())
        {
            writer.writeByte(cmp.getComponentId());
            writer.writeByte(cmp.packedBits);
            writer.writeByte(cmp.getQuantIndex());
        }
    }
}
