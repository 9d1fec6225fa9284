package com.belvovio.signature.internal.binary;

public class PixelDataReader
{
    private final com.belvovio.signature.internal.c.a.a.g.records4.Path2 header;

    public PixelDataReader(com.belvovio.signature.internal.c.a.a.g.records4.Path2 header)
    {
        this.header = header;
    }

    //
    // Summary:
    //     Reads the image represented by specified header and pixel data.
    //
    // Parameters:
    //   data:
    //     The stream with pixel data.
    //
    // Returns:
    //     The image replaced by specified header and pixel data.
    //
    // Remarks:
    //     The image readed from pixel data stream with specified header.
    public com.belvovio.signature.internal.c.a.a.g.records4.Buffer readPixelData(com.belvovio.signature.internal.io2.ColorSpace2 data)
    {
        com.belvovio.signature.internal.c.a.a.g.records4.Buffer pattern = new com.belvovio.signature.internal.c.a.a.g.records4.Buffer();
        if (com.belvovio.signature.internal.c.a.a.g.ku.BitFields.isFlagSet(header.getStartY()))
        {
            pattern.setOwner(IntArrayCodec.readIntArray(new com.belvovio.signature.internal.io.DataReader(data)));
        }

        long rowBytes = ((long)com.belvovio.signature.internal.c.a.a.g.ku.BitFields.extractHighByte(header.getStartY()) * header.getSegments() + 7) / 8;
        int startX = header.getStartX();
        if (startX < 0 || rowBytes < 0 || startX * rowBytes > Integer.MAX_VALUE)
            throw new com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException("Invalid bitmap dimensions.");

        int rowLength = (int)rowBytes;
        int skip = header.getEndX() - rowLength;
        byte[] bytes = new byte[startX * rowLength];
        int offset = 0;
        for (int i = 0; i < startX; i++)
        {
            data.read(bytes, offset, rowLength);
            offset += rowLength;
            data.seek(skip, 1);
        }

        pattern.setBytes(bytes);
        return pattern;
    }
}
