/*
 * Writes big-endian values to a ColorSpace2 stream and closes it on dispose unless built with
 * closeStream false. Unlike StreamReader2, seek takes absolute positions with no base offset.
 */
package com.belvovio.signature.internal.font.parsing;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class StreamWriter2 implements Disposable {

    private ColorSpace2 stream;
    private boolean closeStream;


    public StreamWriter2(ColorSpace2 stream) {
        this(stream, true);
    }

    public StreamWriter2(ColorSpace2 stream, boolean closeStream) {
        this.stream = stream;
        this.closeStream = closeStream;
    }


    public final void seek(long offset) {
        // origin 0: from the beginning of the stream
        this.stream.seek(offset, 0);
    }

    public final void writeByte(byte data) {
        this.stream.writeByte(data);
    }

    /**
     * Writes the low 16 bits high byte first: 0x1234 becomes 0x12 then 0x34.
     */
    public final void writeUInt16(int data) {
        this.stream.writeByte((byte) ((data & 0xFFFF) >> 8));
        this.stream.writeByte((byte) data);
    }

    public final void writeSByte(byte data) {
        this.stream.writeByte(data);
    }

    /**
     * Writes the low byteSize bytes of data, most significant first: size 3 with 0x010203 writes
     * 01, 02, 03.
     */
    public final void writeInt(int byteSize, int data) {
        while (byteSize-- > 0) {
            this.stream.writeByte((byte) (data >> (8 * byteSize)));
        }
    }

    public final void writeBytes(byte[] data) {
        this.stream.write(data, 0, data.length);
    }

    @Override
    public final void dispose() {
        if (this.closeStream) {
            this.stream.close();
        }
    }
}
