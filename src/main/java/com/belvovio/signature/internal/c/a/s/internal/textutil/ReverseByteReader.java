/*
 * Reads values from a stream with their byte order reversed relative to what BinaryReader returns,
 * passing each value through EndianSwap. Single bytes and byte arrays are read unchanged.
 * readChars treats each byte as one character.
 */
package com.belvovio.signature.internal.c.a.s.internal.textutil;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class ReverseByteReader {
    private BinaryReader reader;

    private ReverseByteReader() {
    }

    public ReverseByteReader(final Stream2 stream2) {
        this.reader = new BinaryReader(stream2);
    }

    public final Stream2 getStream() {
        return this.reader.getBaseStream();
    }

    public final int readReversedInt() {
        return EndianSwap.swapInt(this.reader.readInt32());
    }

    public final long readReversedLong() {
        // The unsigned 32-bit read is swapped as a long, so the result stays non-negative. A value
        // read as 0x000000FF returns 0xFF000000, which is 4278190080.
        return EndianSwap.swapLong(this.reader.readUInt32());
    }

    public final short readReversedShort() {
        // In this signed variant a swapped value above 0x7FFF becomes negative, so 0x0080 comes
        // back as (short)0x8000, which is -32768.
        return EndianSwap.swapShort(this.reader.readInt16());
    }

    public final int readReversedUnsignedShort() {
        return EndianSwap.swapUnsignedShort(this.reader.readUInt16());
    }

    public final byte readByte() {
        return this.reader.readByte();
    }

    public final byte[] readBytes(final int n) {
        return this.reader.readBytes(n);
    }

    public final char[] readChars(final int n) {
        final char[] array = new char[n];
        for (int i = 0; i < array.length; ++i) {
            // Each byte is masked to 0..255 before widening, so byte 0xE9 gives U+00E9 rather than
            // a negative value.
            array[i] = (char) (this.reader.readByte() & 0xFF);
        }
        return array;
    }
}
