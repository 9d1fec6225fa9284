/*
 * Reads big-endian data from a parent's stream, adding a base offset to every seek so callers
 * address bytes within their own region. Single bytes, 16-bit values, offsets of a given byte size
 * and raw byte runs are read straight from the shared stream. Running out of data raises
 * EndOfStreamException, except in readBytes, which returns a shorter array. dispose closes the
 * shared stream only while the parent reports itself valid.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.EndOfStreamException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;

class CffStreamReader implements IDisposable {
    private Stream2 stream;
    private TableRecord2 parent;
    private long baseOffset;

    public CffStreamReader(TableRecord2 parent, long baseOffset) {
        this.stream = parent.getStream();
        this.parent = parent;
        this.baseOffset = baseOffset;
        // Starts at the base offset, not at the stream's current position.
        seek(0);
    }

    public final Stream2 getStream() {
        return this.stream;
    }

    /**
     * Reports the absolute stream position, while seek adds baseOffset, so a position read here is
     * not a valid seek argument unless baseOffset is zero.
     */
    public final long getPosition() {
        return this.stream.getPosition();
    }

    public final void seek(long offset) {
        this.stream.seek(offset + this.baseOffset, 0);
    }

    public final byte readByte() {
        int readByte = this.stream.readByte();
        if (readByte == -1) {
            throw new EndOfStreamException();
        }
        return (byte) readByte;
    }

    public final int readUInt16() {
        byte[] buffer = new byte[2];
        int read = this.stream.read(buffer, 0, 2);
        if (read == 0 || read < 2) {
            throw new EndOfStreamException();
        }
        // The first byte becomes the high part, so bytes 0x01 0x02 give 258.
        return TypeHelper.castToUInt16(Integer.valueOf((TypeHelper.castToInt32(Byte.valueOf(buffer[0]), 6) << 8) + TypeHelper.castToInt32(Byte.valueOf(buffer[1]), 6)), 9);
    }

    public final int readUShort() {
        byte[] buffer = new byte[2];
        int read = this.stream.read(buffer, 0, 2);
        if (read == 0 || read < 2) {
            throw new EndOfStreamException();
        }
        return TypeHelper.castToUInt16(Integer.valueOf((TypeHelper.castToInt32(Byte.valueOf(buffer[0]), 6) << 8) + TypeHelper.castToInt32(Byte.valueOf(buffer[1]), 6)), 9);
    }

    public final byte readNextByte() {
        int readByte = this.stream.readByte();
        if (readByte == -1) {
            throw new EndOfStreamException();
        }
        return (byte) readByte;
    }

    // Reads a big-endian unsigned value of the given byte size.
    public final int readOffset(int size) {
        // Loops size times, shifting in one byte per pass: size 3 with bytes 0x01 0x00 0x05 gives
        // 65541. A size of zero or less returns 0 without reading.
        int result = 0;
        while (true) {
            int remaining = size;
            size = remaining - 1;
            if (remaining <= 0) {
                return result;
            }
            result = (result << 8) | TypeHelper.castToInt32(Byte.valueOf(readByte()), 6);
        }
    }

    public final byte[] readBytes(int count) {
        byte[] buffer = new byte[count];
        int read = getStream().read(buffer, 0, count);
        // On a short read only the bytes actually read are kept, so callers must check the
        // returned length.
        if (read != count) {
            byte[] truncated = new byte[read];
            SystemArray.copy(SystemArray.wrap(buffer), SystemArray.wrap(truncated), read);
            buffer = truncated;
        }
        return buffer;
    }

    @Override
    public final void dispose() {
        if (this.parent.isValid()) {
            this.stream.close();
        }
    }
}
