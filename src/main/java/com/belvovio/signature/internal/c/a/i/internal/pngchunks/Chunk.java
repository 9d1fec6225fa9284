package com.belvovio.signature.internal.c.a.i.internal.pngchunks;

import com.belvovio.signature.internal.bundled.vendor.imaging.internal.pngerrors.InvalidPngException;
import com.belvovio.signature.internal.c.a.i.internal.png.PngChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngStream;

/**
 Abstract PNG chunk
 */
public abstract class Chunk
{
    /**
     Chunk data length
     */
    protected int length;
    /**
     Type of the chunk
     */
    protected int chunkType;
    /**
     4 bytes CRC value
     */
    private int crc;

    /**
     Gets the chunk data length
     */
    public int getLength()
    {
        return length;
    }

    /**
     Sets the chunk data length
     */
    public void setLength(int value)
    {
        length = value;
    }

    /**
     Returns the type code of this chunk type
     */
    public abstract int getTypeCode();

    /**
     Returns chunk CRC code
     */
    protected int getCrc()
    {
        return crc;
    }

    protected void setCrc(int value)
    {
        crc = value;
    }

    /**
     Verifies the chunk type against this chunk type code
     */
    public boolean verifyType(PngStream stream)
    {
        stream.seek(4, 1); // skip length field
        return stream.readUInt32() == this.getTypeCode();
    }

    /**
     Read the chunk data from stream
     */
    public PngChunk readChunk(PngStream stream)
    {
        // read chunk header
        this.readHeader(stream);
        long start = stream.getPosition();

        PngChunk chunk = this.parseData(stream);

        // read CRC
        stream.setPosition(start + this.length);
        this.setCrc(stream.readUInt32());

        return chunk;
    }

    /**
     Does the chunk data parsing from stream
     */
    protected abstract PngChunk parseData(PngStream stream);

    /**
     Reads the chunk length and type from the stream
     */
    private void readHeader(PngStream stream)
    {
        int chunkLength = stream.readUInt32();
        if (chunkLength < 0)
        {
            throw new InvalidPngException("Corrupt chunk.");
        }

        this.setLength(chunkLength);
        this.chunkType = stream.readUInt32();
    }
}
