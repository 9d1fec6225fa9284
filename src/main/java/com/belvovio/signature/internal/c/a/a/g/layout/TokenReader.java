/*
 * Reads bytes from an in-memory array, tracking a long position that readByte and readChar advance
 * by one. peekUnsigned and readChars look ahead without moving it. Each access first checks the
 * position, so callers must test hasRemaining before reading at the end.
 */
package com.belvovio.signature.internal.c.a.a.g.layout;

import com.belvovio.signature.internal.vendor.imaging.core.impl.exceptions.PclReadException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;

public class TokenReader {
    private byte[] bytes;
    private long position = 0;

    public TokenReader(byte[] bytes) {
        this.bytes = bytes;
        this.position = 0;
    }

    /**
     * Zero at the end and never negative, since the position only advances after a bounds check
     * passes.
     */
    public long remaining() {
        return ((long) this.bytes.length) - this.position;
    }

    public boolean hasRemaining() {
        return remaining() > 0;
    }

    public int peekUnsigned() {
        checkPosition();
        // & 0xff maps the signed byte to 0..255, so -1 becomes 255.
        return this.bytes[(int) this.position] & 0xff;
    }

    public byte readByte() {
        checkPosition();
        byte b = this.bytes[(int) this.position];
        this.position++;
        return b;
    }

    public char readChar() {
        checkPosition();
        byte b = this.bytes[(int) this.position];
        this.position++;
        return ValueConverter.byteToChar(Byte.valueOf(b));
    }

    /**
     * Copies i bytes as chars from the position without moving it. Example: length 10, position 4,
     * readChars(3) returns bytes 4 to 6. At the end even readChars(0) throws, because
     * checkPosition runs first.
     */
    public char[] readChars(int i) {
        checkPosition();
        if (((long) i) > remaining()) {
            throw new PclReadException(StringUtils.format("Can not take {0} bytes from source", new Object[]{Integer.valueOf(i)}));
        }
        char[] chars = new char[i];
        int sourceIndex = (int) this.position;
        for (int targetIndex = 0; sourceIndex < ((int) (this.position + ((long) i))); targetIndex++) {
            chars[targetIndex] = ValueConverter.byteToChar(Byte.valueOf(this.bytes[sourceIndex]));
            sourceIndex++;
        }
        return chars;
    }

    private void checkPosition() {
        if (this.position >= 0 && this.position < ((long) this.bytes.length)) {
            return;
        }
        throw new PclReadException("Can not peek data. Out of bounds");
    }
}
