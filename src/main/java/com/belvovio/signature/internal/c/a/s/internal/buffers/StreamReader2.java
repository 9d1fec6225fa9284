/*
 * Reads big-endian unsigned and signed integers from a ReadableStream one byte at a time,
 * optionally refusing to read once the stream position reaches a fixed limit.
 */
package com.belvovio.signature.internal.c.a.s.internal.buffers;

import com.belvovio.signature.internal.compat.exceptions.ArithmeticException;
import com.belvovio.signature.internal.compat.internal.io.ReadableStream;

public class StreamReader2 {


    private long limit;
    private boolean hasLimit;

    private ReadableStream stream;

    public final ReadableStream getStream() {
        return stream;
    }

    public StreamReader2(ReadableStream stream){
        super();
        this.stream = stream;
    }

    public StreamReader2(ReadableStream stream, int limit){
        this(stream);
        this.limit = limit;
        this.hasLimit = true;
    }

    public final int readByte() {
        // The limit is compared with the absolute stream position, not with a count of bytes read
        // by this reader.
        if (hasLimit && stream.getStream().getPosition() >= limit) return -1;
        return this.getStream().getStream().readByte() & 0xFF;
    }

    public final long getPosition() {
        return stream.getStream().getPosition();
    }

    public final int readUInt16() {
        int h = readByte() << 8;
        int l = readByte();
        // Bytes 0x12 then 0x34 give 0x1234.
        return (h | l) & 0xFFFF;
    }

    public final long readUInt32() {
        // The mask keeps the four bytes unsigned, so FF FF FF FF gives 4294967295 instead of -1.
        return readInt() & 0xFFFFFFFFL;
    }

    public final int readInt32() {
        long value = readUInt32();
        // A value with the top bit set is rejected rather than wrapped to a negative int.
        if ((value & 2147483648L) == 2147483648L)
            throw new ArithmeticException("Long value too large to fit into an integer.");
        return (int)((int)value & 0x7FFFFFFFL & 0xFFFFFFFFL);
    }

    public final int readInt(){
        int b1 = readByte() << 24;
        int b2 = readByte() << 16;
        int b3 = readByte() << 8;
        int b4 = readByte();
        return b1 | b2 | b3 | b4;
    }

    public final int readSignedInt(){
        return readInt();
    }

    public final long skip(long count) {
        // Moves by setting the position directly and returns the requested count unchanged.
        getStream().getStream().setPosition(getStream().getStream().getPosition() + count);
        return count;
    }
}
