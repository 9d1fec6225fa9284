/*
 * Reads values from a ColorSpace2 source through a DataReader and reverses the byte order of each
 * multibyte integer with EndianUtils. Single bytes, byte arrays and chars pass through without any
 * swap.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts3;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class BinaryReader {
    private DataReader reader;

    private BinaryReader() {
    }

    public BinaryReader(ColorSpace2 source) {
        reader = new DataReader(source);
    }

    public final ColorSpace2 getBaseStream() {
        return reader.getBaseStream();
    }

    /**
     * Reverses all four bytes, so if DataReader yields 0x12345678 the caller gets 0x78563412.
     */
    public final int readInt32() {
        return EndianUtils.swapInt32(reader.readInt32());
    }

    public final long readInt64() {
        return EndianUtils.swapInt64(reader.readUInt32());
    }

    public final short readInt16() {
        return EndianUtils.swapInt16(reader.readInt16());
    }

    /**
     * The two bytes trade places, so 0x1234 from DataReader comes back as 0x3412.
     */
    public final int readUInt16() {
        return EndianUtils.swapUInt16(reader.readUInt16());
    }

    public final byte readByte() {
        return reader.readByte();
    }

    public final byte[] readBytes(int count) {
        return reader.readBytes(count);
    }
    public final char [] readChars(int count) {
        char [] chars = new char[count];
        for(int i=0; i<chars.length; i++) {
            // Masking with 0xFF keeps each byte in 0..255, so byte -23 becomes char 233 rather
            // than a sign-extended value.
            chars[i] = (char) (reader.readByte() & 0xFF);
        }
        return chars;
    }
}
