/*
 * Reads bytes and big-endian unsigned integers from a font's shared stream. Every seek is shifted
 * by a base offset, so callers address positions relative to a table start, and the constructor
 * moves to that base at once. Reads that fall short throw EndOfStreamException, except readBytes,
 * which returns a shorter array. getPosition reports absolute stream positions, so a value taken
 * from it must have the base removed before being passed back to seek.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.EndOfStreamException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

class OffsetStreamReader implements Disposable {
    
    private Stream stream;

    private CffFont table;

    /**
     * Added to every seek offset; position and length are still read raw from the stream.
     */
    private long baseOffset;

    public OffsetStreamReader(CffFont font, long offset) {
        this.stream = font.getStream();
        this.table = font;
        this.baseOffset = offset;
        this.seek(0);
    }
    
    public Stream getStream() {
        return this.stream;
    }

    public long getPosition() {
        return this.stream.getPosition();
    }

    public long getLength() {
        return this.stream.getLength();
    }

    public boolean isAtEnd() {
        // True once the position passes the last byte of the whole stream, whatever the base
        // offset.
        return this.getPosition() > this.getLength() - 1;
    }

    public void seek(long offset) {
        this.stream.seek(offset + this.baseOffset, 0);
    }

    public byte readByte() {
        int read;

        read = this.stream.readByte();
        if (read == -1) {
            throw new EndOfStreamException();
        }
        return (byte) read;
    }

    public int readUInt16() {
        byte[] buff;
        int read;

        buff = new byte[2];
        read = this.stream.read(buff, 0, 2);
        // Reading fewer than two bytes, including a 0 or -1 result at the end of the stream,
        // throws; bytes 0x01, 0x02 give 0x0102 = 258.
        if ((read == 0) || (read < 2)) {
            throw new EndOfStreamException();
        }
        return ((buff[0] & 0xff) << 8) + (buff[1] & 0xff);
    }

    /**
     * Gives the same result as readUInt16.
     */
    public int readUInt16Value() {
        byte[] data;
        int read;

        data = new byte[2];
        read = this.stream.read(data, 0, 2);
        if ((read == 0) || (read < 2)) {
            throw new EndOfStreamException();
        }
        return ((data[0] & 0xff) << 8) + (data[1] & 0xff);
    }

    public byte readByteValue() {
        int read;

        read = this.stream.readByte();
        if (read == -1) {
            throw new EndOfStreamException();
        }
        return (byte) read;
    }

    public int readUnsigned(int length) {
        int val;

        val = 0;
        // Reads length bytes, most significant first: length 3 over 0x01 0x02 0x03 gives 0x010203.
        // Length 0 returns 0; length 4 with a top byte of 0x80 or more gives a negative int.
        for (int i = length; i-- > 0;) {
            val = (val << 8) | (this.readByte() & 0xff);
        }
        return val;
    }

    public byte[] readBytes(int size) {
        byte[] buff;
        int read;
        byte[] newBuff;

        buff = new byte[size];
        read = getStream().read(buff, 0, size);
        // A short read returns only the bytes obtained, so callers must check the returned array's
        // length.
        if (read != size) {
            newBuff = new byte[read];
            ArrayHelper.copy(
                    ArrayHelper.wrap(buff),
                    ArrayHelper.wrap(newBuff), read);
            return newBuff;
        }
        return buff;
    }

    @Override
    public void dispose() {
        // The stream belongs to the CffFont, so it is closed only when that font reports owning
        // it.
        if (this.table.ownsStream()) {
            this.stream.close();
        }
    }
    
}
