/*
 * Reads a byte array through a long cursor that starts at zero. readByte and readChar return the
 * byte under the cursor and advance it by one, while peekByte and readChars look ahead without
 * moving it. Every read first checks that the cursor is inside the array and throws
 * IndexOutOfRangeException if it is not.
 */
package com.belvovio.signature.internal.c.a.i.internal.richtext;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.StringFormatter;

public class ByteReader {
    private byte[] data;
    private long position;

    public ByteReader(byte[] data) {
        this.data = data;
        this.position = 0;
    }

    /**
     * The cursor advances only after checkPosition confirms it is below the length, so it never
     * passes the end and this value is never negative.
     */
    public long remaining() {
        return ((long) this.data.length) - this.position;
    }

    public boolean hasRemaining() {
        return remaining() > 0;
    }

    public int peekByte() {
        checkPosition();
        // Masks to 0..255, so byte 0xFF peeks as 255, whereas readByte returns the same byte
        // signed as -1.
        return this.data[(int) this.position] & 255;
    }

    public byte readByte() {
        checkPosition();
        byte[] bytes = this.data;
        long current = this.position;
        this.position = 1 + current;
        return bytes[(int) current];
    }

    public char readChar() {
        checkPosition();
        byte[] bytes = this.data;
        long current = this.position;
        this.position = 1 + current;
        return Convert2.toChar(Byte.valueOf(bytes[(int) current]));
    }

    // Copies the next count bytes as chars without advancing the position.
    public char[] readChars(int count) {
        // The bounds check runs before count is considered, so at the end of the data even
        // readChars(0) throws. At position 3, a count of 2 copies data[3] and data[4] into
        // result[0] and result[1].
        checkPosition();
        if (((long) count) > remaining()) {
            throw new IndexOutOfRangeException(StringFormatter.format("Can not take {0} bytes from source", new Object[]{Integer.valueOf(count)}));
        }
        char[] result = new char[count];
        for (int i = (int) this.position; ((long) i) < this.position + ((long) count); i++) {
            // The byte is masked to 0..255 first, as in readChar, so 0xE9 becomes char 0x00E9.
            result[i - ((int) this.position)] = (char) (this.data[i] & 255);
        }
        return result;
    }

    private void checkPosition() {
        if (this.position < 0 || this.position >= ((long) this.data.length)) {
            throw new IndexOutOfRangeException("Can not peek data. Out of bounds");
        }
    }
}
