package com.belvovio.signature.internal.c.a.i.internal.reader;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class LittleEndianReader implements com.belvovio.signature.internal.c.a.i.internal.reader.DataReader {
    private final Stream stream;

    public LittleEndianReader(Stream streamSource) {
        this.stream = streamSource;
    }

    @Override
    public final boolean isBigEndian() {
        return false;
    }

    @Override
    public final byte readByte() {
        return (byte)this.stream.readByte();
    }

    @Override
    public final int readUInt16() {
        byte[] buffer = new byte[2];
        this.stream.read(buffer, 0, 2);
        return ((buffer[0] & 255) << 8) + (buffer[1] & 255);
    }

    @Override
    public final int readInt32() {
        byte[] buffer = new byte[4];
        this.stream.read(buffer, 0, 4);
        return ((buffer[0] & 255) << 24) + ((buffer[1] & 255) << 16) + ((buffer[2] & 255) << 8) + (buffer[3] & 255);
    }

    @Override
    public final int decodeInt(byte[] buffer, int length) {
        int value = length == 2
                ? ((buffer[2] & 255) << 8) + (buffer[3] & 255)
                : ((buffer[0] & 255) << 24) + ((buffer[1] & 255) << 16) + ((buffer[2] & 255) << 8) + (buffer[3] & 255);
        return value;
    }

    @Override
    public final String readString(int length) {
        byte[] buffer = new byte[length];
        this.stream.read(buffer, 0, length);
        return StringFormatter.replace(Encoding2.getDefaultEncoding().getString(buffer, 0, buffer.length), "\u0000", StringFormatter.EMPTY);
    }

    @Override
    public final byte[] readBytes(int length) {
        byte[] buffer = new byte[length];
        this.stream.read(buffer, 0, length);
        return buffer;
    }

    @Override
    public final byte[] readWords(int length) {
        byte[] result;
        if ((length & 1) != 0) {
            // An odd length is consumed as a string and yields no words
            this.readString(length);
            result = (byte[]) null;
        } else {
            int count = length / 2;
            result = new byte[count];

            for (int index = 0; index < count; ++index) {
                result[index] = (byte) (this.readUInt16() >> 8);
            }

        }

        return result;
    }
}
