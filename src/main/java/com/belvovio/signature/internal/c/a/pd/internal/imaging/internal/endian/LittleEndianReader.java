/*
 * Reads little-endian numbers, strings and byte runs from a BaseStream, each call consuming the
 * next bytes in order with the least significant byte first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.endian;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class LittleEndianReader implements EndianReader {
    private final BaseStream stream;

    public LittleEndianReader(BaseStream stream) {
        this.stream = stream;
    }

    @Override
    public final boolean isLittleEndian() {
        return true;
    }

    @Override
    public final byte readByte() {
        return (byte)stream.readByte();
    }

    @Override
    public final int readUInt16() {
        byte[] bytes = new byte[2];
        stream.read(bytes, 0, 2);
        // Bytes 0x34 0x12 read as 0x1234; the sum always stays in 0..65535.
        return ((bytes[1] & 0xFF) << 8) + (bytes[0] & 0xFF);
    }

    @Override
    public final int readInt32() {
        byte[] bytes = new byte[4];
        stream.read(bytes, 0, 4);
        // The last byte read becomes the top byte, so a value of 0x80 or more there makes the
        // result negative.
        return ((bytes[3] & 0xFF) << 24) + ((bytes[2] & 0xFF) << 16) + ((bytes[1] & 0xFF) << 8) + (bytes[0] & 0xFF);
    }

    @Override
    public final int bytesToInt(byte[] bytes, int bytes2) {
        // When bytes2 is 2, bytes[2] is the low byte and bytes[3] the high byte; any other value
        // combines bytes[0] (lowest) through bytes[3] (highest).
        return bytes2 == 2
                       ? ((bytes[3] & 0xFF) << 8) + (bytes[2] & 0xFF)
                       : ((bytes[3] & 0xFF) << 24) + ((bytes[2] & 0xFF) << 16) + ((bytes[1] & 0xFF) << 8) + (bytes[0] & 0xFF);
    }

    @Override
    public final String readString(int length) {
        byte[] bytes = new byte[length];
        stream.read(bytes, 0, length);
        // Decodes with Encoding2's default encoding, then passes the text to trimChars with "\0".
        return StringFormatter.trimChars(Encoding2.getDefault().getString(bytes, 0, bytes.length), "\0", StringFormatter.DEFAULT);
    }

    @Override
    public final byte[] readWordBytes(int length) {
        // An odd length still consumes length bytes, keeping the stream position in step, but
        // returns null.
        if ((length & 1) != 0) {
            readString(length);
            return null;
        }

        int length2 = length / 2;
        byte[] bytes = new byte[length2];

        for (int i = 0; i < length2; i++) {
            // In little-endian order a word's high byte is the second of its two stream bytes:
            // 0x00 0x41 yields 0x41.
            bytes[i] = Converter.toByte(readUInt16() >> 8);
        }

        return bytes;
    }

}
