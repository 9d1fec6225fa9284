/*
 * Reads big-endian integers and raw bytes from a font source's stream, treating a fixed base
 * offset as position zero for every seek. The constructor moves the stream to that base, each read
 * advances it, and dispose closes the stream only when the source reports owning it.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.bundled.lib.core.internal.Exceptions.IO.EndOfStreamException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.bundled.lib.core.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class BigEndianReader implements IDisposable {
    private FontSource2 source;
    private Stream stream;
    /**
     * Added to every seek target; getPosition and isAtEnd do not subtract it, so they report
     * absolute stream positions.
     */
    private long offset;

    public BigEndianReader(FontSource2 source, long offset) {
        stream = source.getStream();
        this.source = source;
        this.offset = offset;
        // Positions the stream at the base offset so the first read starts there.
        seek(0);
    }

    public Stream getStream() {
        return stream;
    }

    public long getPosition() {
        return stream.getPosition();
    }

    public long getLength() {
        return stream.getLength();
    }

    public boolean isAtEnd() {
        return getPosition() > getLength() - 1;
    }

    public void seek(long pos) {
        // The target is the base offset plus pos, so passing a value from getPosition back in
        // lands the offset further along.
        stream.seek(pos + offset, 0);
    }

    public byte readByte() {
        int value = stream.readByte();
        if (value == -1) {
            throw new EndOfStreamException();
        }
        return (byte) value;
    }

    public int readUInt16() {
        byte[] bytes = new byte[2];
        int r = stream.read(bytes, 0, 2);
        // Any short read throws; bytes 0x12 0x34 give 0x1234 = 4660, so results lie in 0 to 65535.
        if (r == 0 || r < 2) {
            throw new EndOfStreamException();
        }
        int result = (((bytes[0]) & (0xFF)) << (8)) + (((bytes[1]) & (0xFF)));
        return result;
    }

    /**
     * Reads the same bytes and returns the same result as readUInt16.
     */
    public int readUnsignedShort() {
        byte[] bytes = new byte[2];
        int r = stream.read(bytes, 0, 2);
        if (r == 0 || r < 2) {
            throw new EndOfStreamException();
        }
        int result = (((bytes[0]) & (0xFF)) << (8)) + (((bytes[1]) & (0xFF)));
        return result;
    }

    public byte readOctet() {
        int value = stream.readByte();
        if (value == -1) {
            throw new EndOfStreamException();
        }
        return (byte) value;
    }

    public int readUInt(int length) {
        int res = 0;
        int count = length;
        while (count-- > 0) {
            // Each step shifts earlier bytes up by one byte: length 3 with bytes 01 02 03 gives
            // 0x010203 = 66051, and length 0 returns 0.
            res = (res << (8)) | (((readByte()) & (0xFF)));
        }
        return res;
    }

    public byte[] readBytes(int len) {
        byte[] buffer = new byte[len];
        int read = getStream().read(buffer, 0, len);
        // A short read does not throw here; the caller gets an array holding only the bytes
        // actually read.
        if (read != len) {
            byte[] shorterBuffer = new byte[read];
            BaseArray.copy(BaseArray.wrap(buffer), BaseArray.wrap(shorterBuffer), read);
            return shorterBuffer;
        }
        return buffer;
    }

    @Override
    public void dispose() {
        if (source.isStreamOwner()) {
            stream.close();
        }
    }
}
