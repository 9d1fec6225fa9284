/*
 * Reads one PNG chunk from a big-endian stream: length, type, data, and the trailing four bytes,
 * which in the PNG layout hold the CRC. Subclasses give the type code and parse the data into a
 * result object. matches is used to pick a reader, and read then consumes the whole chunk.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pngchunks;

import com.belvovio.signature.internal.c.a.pd.internal.png2.BigEndianStream;
import com.belvovio.signature.internal.c.a.pd.internal.imagingexceptions.ImageFormatException;

public abstract class Chunk {

    protected int length;
    protected int start;
    private int dataSize;

    public int getLength() {
        return length;
    }

    public void setLength(int value) {
        length = value;
    }

    public abstract int getChunkType();

    protected int getDataSize() {
        return dataSize;
    }

    protected void setDataSize(int value) {
        dataSize = value;
    }

    /**
     * Reads the type field from the stream's current position and leaves the stream four bytes
     * further along than after the length and type fields; callers reposition it afterwards.
     */
    public boolean matches(final BigEndianStream sourceStream) {
        // skip the length field and compare the chunk type
        sourceStream.seek(4L, 1);
        int type = sourceStream.readInt32();

        return type == this.getChunkType();
    }

    /**
     * Order of steps: readHeader consumes the length and the type, parse reads the data, then the
     * stream is moved to the end of the data and the last four bytes are read, so the stream ends
     * just past this chunk.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.png.Chunk read(final BigEndianStream sourceStream) {
        this.readHeader(sourceStream);

        // This local shadows the start field and holds the stream position where the data begins.
        long start = sourceStream.getPosition();

        com.belvovio.signature.internal.c.a.pd.internal.png.Chunk parsed = this.parse(sourceStream);
        // Repositions from the recorded start, so a subclass that reads fewer or more bytes than
        // the declared length still leaves the stream at the trailing field.
        sourceStream.setPosition(start + this.getLength());

        this.setDataSize(sourceStream.readInt32());

        return parsed;
    }

    protected abstract com.belvovio.signature.internal.c.a.pd.internal.png.Chunk parse(final BigEndianStream sourceStream);

    /**
     * A negative length, that is a value with its top bit set when read as a signed 32-bit int, is
     * rejected before anything else is read.
     */
    private void readHeader(final BigEndianStream sourceStream) {
        int chunkLength = sourceStream.readInt32();
        if (chunkLength < 0) {
            throw new ImageFormatException("Corrupt chunk.");
        }

        this.setLength(chunkLength);
        // The second 32-bit value, the type field, is kept in the start field.
        this.start = sourceStream.readInt32();
    }
}
