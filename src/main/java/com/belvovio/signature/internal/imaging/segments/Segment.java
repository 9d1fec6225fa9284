/*
 * Base for all chunk parsers. matches peeks at a chunk's type field, and read consumes one full
 * chunk laid out as a 4-byte length, a 4-byte type, the body and a 4-byte trailer. Subclasses
 * supply only the type id and the body parsing, and they rely on the length that readHeader sets
 * before parseBody runs.
 */
package com.belvovio.signature.internal.imaging.segments;

import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.exceptions.DataException;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;

public abstract class Segment {
    protected int length;
    /**
     * Holds the second header word, the same word that matches compares with getTypeId.
     */
    protected int flags;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public abstract int getTypeId();

    private int state;

    protected int getState() {
        return state;
    }

    protected void setState(int state) {
        this.state = state;
    }

    /**
     * Advances the reader by eight bytes, so callers must rewind before reading the chunk again.
     */
    public boolean matches(BigEndianStream reader) {
        int typeId;
        // skip the 4-byte length; origin 1 is the current position
        reader.seek(4, 1);
        typeId = reader.readInt32();
        return typeId == getTypeId();
    }

    public Chunk read(BigEndianStream reader) {
        readHeader(reader);
        Chunk result = null;
        long currentPosition = reader.getPosition();
        result = parseBody(reader);
        // Seeking from the saved body start puts the stream on the trailer no matter how many
        // bytes parseBody consumed, including none.
        reader.setPosition(currentPosition + length);
        // The trailer word, the CRC in the PNG chunk layout, is kept in state.
        int crc = reader.readInt32();
        setState(crc);
        return result;
    }

    protected abstract Chunk parseBody(BigEndianStream reader);

    private void readHeader(BigEndianStream reader) {
        int segmentLength = reader.readInt32();
        // A negative length would make the repositioning in read move backwards, so it is rejected
        // before being stored.
        if (segmentLength < 0)
            throw new DataException("Corrupt chunk.");
        setLength(segmentLength);
        flags = reader.readInt32();
    }
}
