package com.belvovio.signature.internal.c.a.i.internal.reader;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class BigEndianReader implements com.belvovio.signature.internal.c.a.i.internal.reader.DataReader {
    private final Stream stream;

    public BigEndianReader(Stream stream) {
        this.stream = stream;
    }

    @Override
    public final boolean isBigEndian() {
        return true;
    }

    @Override
    public final byte readByte() {
        return (byte) stream.readByte();
    }

    @Override
    public final int readUInt16() {
        byte[] buffer = new byte[2];
        stream.read(buffer, 0, 2);
        return ((buffer[1] & 255) << 8) + (buffer[0] & 255);
    }

    @Override
    public final int readInt32() {
        byte[] buffer = new byte[4];
        stream.read(buffer, 0, 4);
        return ((buffer[3] & 255) << 24) + ((buffer[2] & 255) << 16) + ((buffer[1] & 255) << 8) + (buffer[0] & 255);
    }

    @Override
    public final int decodeInt(byte[] data, int dataLength) {
        int value = dataLength == 2
                ? ((data[3] & 255) << 8) + (data[2] & 255)
                : ((data[3] & 255) << 24) + ((data[2] & 255) << 16) + ((data[1] & 255) << 8) + (data[0] & 255);
        return value;
    }

    @Override
    public final String readString(int number) {
        byte[] buffer = new byte[number];
        stream.read(buffer, 0, number);
        return StringFormatter.replace(Encoding2.getDefaultEncoding().getString(buffer, 0, buffer.length), "\u0000", StringFormatter.EMPTY);
    }

    @Override
    public final byte[] readBytes(int number) {
        byte[] buffer = new byte[number];
        stream.read(buffer, 0, number);
        return buffer;
    }

    @Override
    public final byte[] readWords(int length) {
        byte[] result;
        if ((length & 1) != 0) {
            // An odd length is consumed as a string and yields no words
            readString(length);
            result = null;
        } else {
            int count = length / 2;
            result = new byte[count];

            for (int index = 0; index < count; ++index) {
                result[index] = Convert2.toByte(readUInt16() >> 8);
            }
        }

        return result;
    }
}
